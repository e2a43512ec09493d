/*
 * Runs the screen where a user writes and sends a message, drawing whatever state a screen-scoped
 * view model publishes and turning user edits back into intents for it. onCreate inflates the
 * layout, sets up the collapsing toolbar, colours, keyboard listener and navigation, and
 * dispatches Create only on a fresh start; onPostCreate then observes viewState and screenState,
 * which feed handleState and handleScreenEvent. Render methods hide the other panes before showing
 * one of loading, form, sent or error. Field edits read the form through collectFormData, the
 * draft is saved on every pause, and picked files come back through onActivityResult.
 */
package com.melvinia.beacon.internal.domain.message

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.melvinia.beacon.BeaconSession
import com.melvinia.beacon.di.ScreenKey
import com.melvinia.beacon.internal.common.BaseBeaconActivity
import com.melvinia.beacon.internal.common.widget.BeaconAgentsView
import com.melvinia.beacon.internal.common.widget.BeaconComposerBottomBar
import com.melvinia.beacon.internal.common.widget.BeaconFormView
import com.melvinia.beacon.internal.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.common.widget.BeaconMessageView
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.domain.conversations.BeaconConversationsActivity
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.applyBeaconColorWhenOnLightBackground
import com.melvinia.beacon.internal.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.extensions.cleanUpBeaconFolder
import com.melvinia.beacon.internal.extensions.collapse
import com.melvinia.beacon.internal.extensions.expand
import com.melvinia.beacon.internal.extensions.handleAttachment
import com.melvinia.beacon.internal.extensions.handleUpFromSecondary
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.hideKeyboard
import com.melvinia.beacon.internal.extensions.openFileFromUri
import com.melvinia.beacon.internal.extensions.openFileSelector
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.attachments.AttachmentAction.AttachmentAdded
import com.melvinia.beacon.attachments.AttachmentAction.DeleteAttachment
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.AttachmentsViewState
import com.melvinia.beacon.attachments.BeaconViewModel
import com.melvinia.beacon.attachments.ConversationUiState
import com.melvinia.beacon.attachments.MessageIntent.AddAttachment
import com.melvinia.beacon.attachments.MessageIntent.Create
import com.melvinia.beacon.attachments.MessageIntent.CustomFieldChanged
import com.melvinia.beacon.attachments.MessageIntent.DismissError
import com.melvinia.beacon.attachments.MessageIntent.ResultHandled
import com.melvinia.beacon.attachments.MessageIntent.SaveDraft
import com.melvinia.beacon.attachments.MessageIntent.SendMessage
import com.melvinia.beacon.attachments.MessageIntent.UpdateEmail
import com.melvinia.beacon.attachments.MessageIntent.UpdateMessage
import com.melvinia.beacon.attachments.MessageIntent.UpdateName
import com.melvinia.beacon.attachments.MessageIntent.UpdateSubject
import com.melvinia.beacon.attachments.MissingFields
import com.melvinia.beacon.attachments.ReplyScreenAction
import com.melvinia.beacon.store.state.StoreInitializer
import com.melvinia.beacon.ui.R
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

internal class BeaconSendMessageActivity : BaseBeaconActivity() {

    /**
     * Resolved through Koin with the SEND_MESSAGE qualifier, so this screen gets the view model
     * registered under that key rather than another screen's instance.
     */
    private val viewModel by viewModel<BeaconViewModel>(named(ScreenKey.SEND_MESSAGE.name))

    /**
     * Each view below is looked up once and cached on first access, so none may be touched before
     * setContentView runs in onCreate.
     */
    private val beaconBottomBar: BeaconComposerBottomBar by lazy {
        findViewById<BeaconComposerBottomBar>(R.id.beacon_send_message_bottom_bar)
    }

    private val beaconAgents: BeaconAgentsView by lazy {
        findViewById<BeaconAgentsView>(R.id.beacon_messages_agents)
    }

    private val beaconForm: BeaconFormView by lazy {
        findViewById<BeaconFormView>(R.id.beacon_message_form)
    }

    private val beaconSent: View by lazy {
        findViewById<View>(R.id.beacon_message_sent_container)
    }

    private val beaconSentTitle: TextView by lazy {
        findViewById<TextView>(R.id.beacon_message_sent_title)
    }

    private val beaconSentDescription: TextView by lazy {
        findViewById<TextView>(R.id.beacon_message_sent_description)
    }

    private val beaconSentIcon: ImageView by lazy {
        findViewById<ImageView>(R.id.beacon_message_sent_icon)
    }

    private val goToPreviousMessagesButton: Button by lazy {
        findViewById<Button>(R.id.message_action_sent_previous_messages)
    }

    private val beaconLoading: BeaconLoadingView by lazy {
        findViewById<BeaconLoadingView>(R.id.beacon_message_loading)
    }

    private val beaconMessage: BeaconMessageView by lazy {
        findViewById<BeaconMessageView>(R.id.beacon_message_error_view)
    }

    private val appBarLayout: AppBarLayout by lazy { findViewById<AppBarLayout>(R.id.appbar_layout) }

    private val collapsingToolbar: CollapsingToolbarLayout by lazy { findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar) }

    private val toolbarExpandedContent: View by lazy { findViewById<View>(R.id.toolbar_expanded_content) }
    private val expandedTitle: TextView by lazy { findViewById<TextView>(R.id.toolbar_expanded_title) }

    private val toolbarHeader: TextView by lazy { findViewById<TextView>(R.id.beacon_message_toolbar_subtitle1) }
    private val toolbarSubtitle: TextView by lazy { findViewById<TextView>(R.id.beacon_message_toolbar_subtitle2) }

    /**
     * Runs when the activity is constructed, before onCreate and therefore before the Create
     * intent is dispatched.
     */
    init {
        StoreInitializer.initialize()
    }

    /** Set once the toolbar has been expanded for the first composing state. */
    private var toolbarExpanded: Boolean = false

    /** Scroll flags applied to the collapsing toolbar after a message was sent. */
    private var scrollFlags: Int = 0

    //
    // #Render
    //
    fun handleScreenEvent(event: ReplyScreenAction) {
        // Only one screen event exists; returned file data is handled separately in
        // onActivityResult.
        when(event) {
            is ReplyScreenAction.OpenFileSelector -> openFileSelector()
        }
    }

    /**
     * Maps each state to one render call. SendFailed retries by re-sending the current form,
     * UploadDismiss offers DismissError as its action, and AttachmentError uses the default with
     * no retry callback.
     */
    fun handleState(state: AttachmentStatus) {
        when(state) {
            is AttachmentStatus.Downloading -> showLoading()
            is ConversationUiState.Form -> showComposing(state)
            is ConversationUiState.Sent -> resetAfterSend()
            is ConversationUiState.SendFailed -> showError(state, { sendMessage() })
            is ConversationUiState.UploadDismiss -> showError(state, { viewModel.dispatch(DismissError) })
            is AttachmentsViewState.Empty -> showGenericError()

            is ConversationUiState.ErrorMessage -> showErrorMessage(state.message)
            is AttachmentStatus.AttachmentError -> showError(state)
        }
    }

    /**
     * The keyboard is hidden first, then every other pane including the bottom bar, so only the
     * spinner stays visible.
     */
    private fun showLoading() {
        beaconLoading.hideKeyboard()

        beaconSent.hide()
        beaconForm.hide()
        beaconMessage.hide()

        beaconLoading.show()
        beaconBottomBar.hide()
    }

    /**
     * Restores the form and bottom bar before the snackbar, so the user can correct input right
     * away.
     */
    private fun showErrorMessage(message: String) {
        showForm()

        Snackbar.make(root, stringResolver.errorMessage(message), Snackbar.LENGTH_LONG).show()
    }

    /**
     * Leaves every pane as it is and only raises a snackbar anchored on the form.
     */
    private fun showGenericError() {
        Snackbar.make(beaconForm, stringResolver.genericError(), Snackbar.LENGTH_LONG).show()
    }

    /**
     * A null onRetry means the message view gets no retry callback.
     */
    private fun showError(state: AttachmentStatus.AttachmentError, onRetry: (() -> Unit)? = null) {
        beaconForm.hideKeyboard()
        beaconSent.hide()
        beaconLoading.hide()
        beaconForm.hide()
        beaconBottomBar.hide()
        beaconMessage.showError(state, onRetry)
    }

    /**
     * Shared by showComposing and showErrorMessage; hides the sent, loading and error panes.
     */
    private fun showForm() {
        beaconSent.hide()
        beaconLoading.hide()
        beaconMessage.hide()

        beaconForm.show()
        beaconBottomBar.show()
    }

    /**
     * Called again for every Form state, so agents, form and bottom bar are rebound from the
     * newest state each time.
     */
    private fun showComposing(state: ConversationUiState.Form) {
        showForm()

        // The flag makes the bar expand only on the first Form state. Later Form states,
        // such as those after each field update, leave the toolbar where the user or keyboard put
        // it.
        if (!toolbarExpanded) {
            toolbarExpanded = true
            setToolbarExpanded(true)
        }

        beaconAgents.bindAgents(state.agents)
        // Opening an attachment parses its stored original URI, deleting dispatches
        // DeleteAttachment, and the four field callbacks send one field each. The ninth argument
        // is true when contact fields are configured or the session is not identified: with
        // showContactFields false, an identified session gives false and an anonymous one true.
        // The tenth passes the config flag alone.
        beaconForm.bindState(
            state,
            { attachment -> openFile(Uri.parse(attachment.originalUri)) },
            { viewModel.dispatch(DeleteAttachment(it)) },
            ::updateName,
            ::updateSubject,
            ::updateMessage,
            ::updateEmail,
            { cfield, selection -> updateCustomField(cfield, selection) },
            BeaconSession.config.showContactFields || !BeaconSession.isIdentified(),
            BeaconSession.config.showContactFields
        )
        // The attachment button stays enabled while the count is below the reducer's limit; for a
        // limit of 3, a count of 2 enables it and 3 disables it. Send is enabled from the form's
        // validity at bind time, so it changes only when a new Form state is rendered.
        beaconBottomBar.bind(
            attachmentsEnabled = state.config.allowAttachments,
            attachmentButtonEnabled = state.attachmentCount < BeaconSendMessageReducer.maxAttachments,
            sendButtonEnabled = beaconForm.isFormValid(),
            attachmentAction = { viewModel.dispatch(AddAttachment) },
            sendButtonAction = ::sendMessage
        )

        // Marks the fields named in the state after the form has been bound.
        showMissingFields(state.missingFields)
    }

    private fun updateName() {
        // Each of these reads the whole form but dispatches just the one field that changed.
        viewModel.dispatch(UpdateName(beaconForm.collectFormData().name))
    }

    private fun updateSubject() {
        viewModel.dispatch(UpdateSubject(beaconForm.collectFormData().subject))
    }

    private fun updateMessage() {
        viewModel.dispatch(UpdateMessage(beaconForm.collectFormData().message))
    }

    private fun updateEmail() {
        viewModel.dispatch(UpdateEmail(beaconForm.collectFormData().email))
    }

    private fun updateCustomField(field: BeaconCustomField, value: BeaconCustomFieldValue) {
        viewModel.dispatch(CustomFieldChanged(field, value))
    }

    private fun sendMessage() {
        // Sends a full snapshot of the form; also used as the retry action for SendFailed.
        viewModel.dispatch(SendMessage(beaconForm.collectFormData()))
    }

    /**
     * Runs on a Sent state: the app bar is collapsed and given the stored scroll flags and a
     * toolbar height before the sent pane is shown.
     */
    private fun resetAfterSend() {
        appBarLayout.collapse()
        setAppBarScrollFlags()

        beaconSent.hideKeyboard()
        beaconSent.show()

        beaconLoading.hide()
        beaconForm.hide()
        beaconMessage.hide()
        beaconBottomBar.hide()

        // Clears the beacon folder under the app's files directory once the message has gone.
        filesDir.cleanUpBeaconFolder()

        // A caller that used startForResult receives RESULT_OK.
        setResult(Activity.RESULT_OK)
    }

    private fun showMissingFields(missingFields: MissingFields) {
        beaconForm.showMissingFields(missingFields)
    }

    private fun openFile(uri: Uri) {
        openFileFromUri(uri)
    }

    //
    // #Init
    //
    @SuppressLint("SetTextI18n")
    override fun setupContent() {
        // The same title string is used for the window, the expanded title and, via onCreate, the
        // collapsed toolbar title.
        title = stringResolver.title()
        toolbarHeader.text = stringResolver.toolbarTitle()
        toolbarSubtitle.text = stringResolver.toolbarSubtitle()

        expandedTitle.text = stringResolver.title()

        goToPreviousMessagesButton.text = stringResolver.previousMessages()

        beaconSentTitle.text = stringResolver.sentTitle()
        // Joins three strings with single spaces; the last part repeats the label on the
        // previous-messages button.
        beaconSentDescription.text = "${stringResolver.sentDescriptionPrefix()} ${stringResolver.sentDescriptionDetail()} ${stringResolver.previousMessages()}"
    }

    private fun setupScreen() {
        applyColourScheme()

        setupContent()

        // Opening the keyboard collapses the toolbar; closing it does nothing, so the bar stays
        // collapsed until the user scrolls it back.
        KeyboardVisibilityEvent.setEventListener(this) { isOpen ->
            if (isOpen) setToolbarExpanded(false)
        }

        beaconAgents.setGravity(Gravity.CENTER)

        // Opens the conversations list and finishes this screen, so back does not return to the
        // sent pane.
        goToPreviousMessagesButton.setOnClickListener {
            BeaconConversationsActivity.start(this)
            finish()
        }
    }

    private fun setupRootNavigation() {
        // Set only by startAsRoot; when absent, false keeps the home-up arrow.
        val isRoot = intent.getBooleanExtra("com.melvinia.beacon.uiSEND_MESSAGE_ACTIVITY_IS_ROOT_KEY", false)
        if (isRoot) {
            hideHomeUp()
        }
    }

    private fun applyColourScheme() {
        expandedTitle.applyBeaconTextColour(colours)
        toolbarHeader.applyBeaconTextColour(colours)
        toolbarSubtitle.applyBeaconTextColour(colours)

        // apply returns the collapsing toolbar, so setContentScrimColor chains onto it; the app
        // bar background is set inside the block as well.
        collapsingToolbar
            .apply {
                setCollapsedTitleTextColor(primaryTextColor)
                setBackgroundColor(primaryColor)
                appBarLayout.setBackgroundColor(primaryColor)
            }
            .setContentScrimColor(primaryColor)

        goToPreviousMessagesButton.apply {
            applyBeaconColor(colours)
            applyBeaconTextColour(colours)
        }

        beaconSentIcon.applyBeaconColorWhenOnLightBackground(colours)

        // The status bar uses the dark variant of the primary colour.
        window.statusBarColor = primaryColorDark
    }

    private fun setupCollapsingToolbar(collapsingTitle: String) {
        // EXPANDED and IDLE both show the header, subtitles and agents, while COLLAPSED shows the
        // title in the bar; a partly scrolled bar therefore still looks expanded.
        appBarLayout.addOnOffsetChangedListener(object : BeaconSendMessageActivity.ScrollStateListener() {
            override fun onScrollStateChanged(appBarLayout: AppBarLayout, state: ScrollState) {
                when (state) {
                    ScrollState.EXPANDED, ScrollState.IDLE -> showExpandedContent()
                    ScrollState.COLLAPSED -> showCollapsedTitle(collapsingTitle)
                }
            }
        })

        collapsingToolbar.title = collapsingTitle

        // Expanded only when a toolbar is present.
        setToolbarExpanded(toolbar != null)
    }

    /**
     * Expanding also makes the expanded content and title visible; collapsing only moves the app
     * bar and leaves visibility to the scroll listener.
     */
    private fun setToolbarExpanded(expanded: Boolean) {
        if (expanded) {
            this.toolbarExpandedContent.show()
            this.expandedTitle.show()
            this.appBarLayout.expand()

        } else {
            this.appBarLayout.collapse()
        }
    }

    private fun showExpandedContent() {
        this.collapsingToolbar.title = " " // a single space keeps the collapsed title blank
        // Mirrors showCollapsedTitle, setting back to VISIBLE the views it made INVISIBLE.
        this.toolbarHeader.visibility = View.VISIBLE
        this.toolbarSubtitle.visibility = View.VISIBLE
        this.beaconAgents.visibility = View.VISIBLE
    }

    private fun showCollapsedTitle(collapsingTitle: String) {
        this.collapsingToolbar.title = collapsingTitle
        // INVISIBLE rather than GONE keeps their space, so the header layout does not shift while
        // collapsed.
        this.toolbarHeader.visibility = View.INVISIBLE
        this.toolbarSubtitle.visibility = View.INVISIBLE
        this.beaconAgents.visibility = View.INVISIBLE
    }

    private fun setAppBarScrollFlags() {
        (collapsingToolbar.layoutParams as AppBarLayout.LayoutParams).apply {
            scrollFlags = this@BeaconSendMessageActivity.scrollFlags
            height = toolbar?.height ?: resources.getDimensionPixelSize(R.dimen.hs_beacon_toolbar_height)
        }.let(collapsingToolbar::setLayoutParams)
    }

    private fun isOpenedFromArticles(): Boolean {
        // Set only by startFromArticles; up navigation then simply finishes.
        return intent.getBooleanExtra("com.melvinia.beacon.uiOPENED_FROM_ARTICLES_SCREEN", false)
    }

    private fun isOpenedFromPreviousMessage(): Boolean {
        // Set only by startFromPreviousMessage; it has the same effect on up navigation.
        return intent.getBooleanExtra("com.melvinia.beacon.uiOPENED_FROM_PREVIOUS_MESSAGE", false)
    }

    //
    // #Android Lifecycle
    //
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.hs_beacon_activity_send_message)

        // The collapsing toolbar is set up before setupScreen, so the keyboard listener finds the
        // offset listener already attached.
        setupCollapsingToolbar(stringResolver.title())
        setupBackNavigation()
        setupScreen()
        setupRootNavigation()

        // Only on a fresh start; after recreation the retained view model already holds state, so
        // Create is not sent again.
        if (savedInstanceState == null) {
            viewModel.dispatch(Create)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Observers are registered after onCreate's setup, so the first delivered state finds
        // every view initialised; null values are ignored.
        viewModel.viewState.observe(this, Observer { state ->
            if (state == null) return@Observer
            handleState(state)
        })

        viewModel.screenState.observe(this, Observer { event ->
            if (event == null) return@Observer
            handleScreenEvent(event)
        })
    }

    override fun onPause() {
        // Dispatched before super.onPause, so the draft is captured every time the screen leaves
        // the foreground, including when the file selector opens.
        viewModel.dispatch(SaveDraft(beaconForm.collectFormData()))
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result with data is turned into an attachment, indexed by the form's
        // current attachment count; failures show a snackbar.
        if (resultCode == Activity.RESULT_OK && data != null) {
            handleAttachment(
                    data.data,
                    { viewModel.dispatch(AttachmentAdded(beaconForm.getAttachmentCount(), Attachment.create(it))) },
                    { Snackbar.make(beaconForm, it, Snackbar.LENGTH_LONG).show() },
                    stringResolver)
        }
        // Sent for every result, including cancelled ones and other request codes.
        viewModel.dispatch(ResultHandled)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // When opened from a previous message or from articles, up just finishes back to
                // that screen; otherwise the shared secondary-screen handling runs.
                if (isOpenedFromPreviousMessage() || isOpenedFromArticles()) {
                    finish()
                } else {
                    handleUpFromSecondary()
                }
                true
            }

            R.id.menu_close -> {
                // The close item defers to the base class's closeWithResult.
                closeWithResult()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    //
    // #Companion
    //
    companion object {
        fun startForResult(context: Activity) {
            // Uses the base class request code, so the caller can recognise this screen's
            // RESULT_OK in its onActivityResult.
            context.startActivityForResult(Intent(context, BeaconSendMessageActivity::class.java), BaseBeaconActivity.sendMessageRequestCode)
        }
        fun start(context: Context) {
            context.startActivity(Intent(context, BeaconSendMessageActivity::class.java))
        }
        fun startAsRoot(context: Context) {
            // The root flag makes setupRootNavigation hide the home-up arrow.
            val intent = Intent(context, BeaconSendMessageActivity::class.java).apply {
                putExtra("com.melvinia.beacon.uiSEND_MESSAGE_ACTIVITY_IS_ROOT_KEY", true)
            }
            context.startActivity(intent)
        }
        fun startFromArticles(context: Context) {
            val intent = Intent(context, BeaconSendMessageActivity::class.java).apply {
                putExtra("com.melvinia.beacon.uiOPENED_FROM_ARTICLES_SCREEN", true)
            }
            context.startActivity(intent)
        }

        fun startFromPreviousMessage(context: Context) {
            val intent = Intent(context, BeaconSendMessageActivity::class.java).apply {
                putExtra("com.melvinia.beacon.uiOPENED_FROM_PREVIOUS_MESSAGE", true)
            }
            context.startActivity(intent)
        }
    }

    //
    // #ScrollStateListener
    //
    internal abstract class ScrollStateListener : AppBarLayout.OnOffsetChangedListener {
        enum class ScrollState {
            EXPANDED,
            COLLAPSED,
            IDLE
        }
        private var currentState = ScrollState.IDLE
        /**
         * Zero offset means fully expanded, an absolute offset at or beyond totalScrollRange means
         * fully collapsed, and anything between is IDLE. With a range of 300, an offset of -150
         * gives IDLE and -300 gives COLLAPSED. The callback fires only when the state changes, and
         * since tracking starts at IDLE, a first mid-way offset fires nothing.
         */
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            val newState = when {
                verticalOffset == 0 -> {
                    if (currentState != ScrollState.EXPANDED) onScrollStateChanged(appBarLayout, ScrollState.EXPANDED)
                    ScrollState.EXPANDED
                }

                Math.abs(verticalOffset) >= (appBarLayout.totalScrollRange) -> {
                    if (currentState != ScrollState.COLLAPSED) onScrollStateChanged(appBarLayout, ScrollState.COLLAPSED)
                    ScrollState.COLLAPSED
                }

                else -> {
                    if (currentState != ScrollState.IDLE) onScrollStateChanged(appBarLayout, ScrollState.IDLE)
                    ScrollState.IDLE
                }
            }
            currentState = newState
        }
        /**
         * Called once per transition with the new state, never again while the state stays the
         * same.
         */
        abstract fun onScrollStateChanged(appBarLayout: AppBarLayout, state: ScrollState)
    }
}
