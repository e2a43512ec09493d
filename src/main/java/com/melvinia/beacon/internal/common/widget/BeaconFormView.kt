/*
 * Hosts the contact form of a conversation screen: it inflates its own layout once XML inflation
 * finishes, then takes a ConversationUiState.Form through bindState and spreads it over the name,
 * subject, message and email fields, a custom-fields child view and an attachments child view. The
 * view keeps the last contact form, pre-filled form, missing-field flags and attachment map it
 * applied, and redraws each part only when the incoming value is unequal to the stored one.
 * Because the child views are looked up lazily by id, onFinishInflate must run before bindState or
 * any query. isFormValid and collectFormData read the live widget text rather than the bound
 * state.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputLayout
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.di.KoinComponentExtensions
import com.melvinia.beacon.di.koin.inject
import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.attachments.defaultMissingFields
import com.melvinia.beacon.attachments.AttachmentsViewState
import com.melvinia.beacon.attachments.ConversationUiState
import com.melvinia.beacon.attachments.FormFieldValues
import com.melvinia.beacon.attachments.MissingFields
import com.melvinia.beacon.internal.common.BeaconStrings
import com.melvinia.beacon.internal.common.widget.customfields.BeaconFormCustomFieldsView
import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.core.model.invalidBeaconContactForm
import com.melvinia.beacon.internal.extensions.afterTextChanged
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.isValidForEmail
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.emptyPreFilledForm
import com.melvinia.beacon.ui.R

/**
 * Also serves as a Koin component so it can inject its string source.
 */
internal class BeaconFormView : LinearLayout, KoinComponentExtensions {

    /**
     * Supplies every hint, the required-field error and the email-format error shown by this form.
     */
    private val stringResolver: BeaconStrings by inject()

    /**
     * Each lazy lookup resolves on first use and is cached from then on, so none may be touched
     * before onFinishInflate has inflated the layout into this view.
     */
    private val name by lazy { findViewById<EditText>(R.id.message_name) }
    private val subject by lazy { findViewById<EditText>(R.id.message_subject) }
    private val message by lazy { findViewById<EditText>(R.id.message_message) }
    private val email by lazy { findViewById<EditText>(R.id.message_email) }
    private val nameInputLayout by lazy { findViewById<TextInputLayout>(R.id.message_name_input_layout) }
    private val subjectInputLayout by lazy {
        findViewById<TextInputLayout>(R.id.message_subject_input_layout)
    }
    private val messageInputLayout by lazy {
        findViewById<TextInputLayout>(R.id.message_message_input_layout)
    }
    private val emailInputLayout by lazy {
        findViewById<TextInputLayout>(R.id.message_email_input_layout)
    }
    private val customFields: BeaconFormCustomFieldsView by lazy {
        findViewById<BeaconFormCustomFieldsView>(R.id.message_custom_fields)
    }
    private val attachments: BeaconAttachmentsView by lazy {
        findViewById<BeaconAttachmentsView>(R.id.message_attachments)
    }

    /**
     * These hold the last values applied from bindState; comparing against them stops a repeated
     * emission of the same state from resetting text or redrawing errors and attachments.
     */
    private var contactForm: BeaconContactForm = invalidBeaconContactForm()
    private var missingFields: MissingFields = defaultMissingFields()
    private var attachmentItems = mapOf<String, AttachmentsViewState>()
    private var preFilledForm = emptyPreFilledForm()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    )

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Passing this as root attaches the layout's children to this LinearLayout; the two calls
        // below use the lazy views and so must come after it.
        inflate(context, R.layout.hs_beacon_view_form, this)
        setupMessageTouchListener()
        applyHints()
    }

    fun bindState(
        state: ConversationUiState.Form,
        itemClick: (Attachment) -> Unit,
        deleteClick: (String) -> Unit,
        nameDataChanged: () -> Unit,
        subjectDataChanged: () -> Unit,
        messageDataChanged: () -> Unit,
        emailDataChanged: () -> Unit,
        customFieldsDataChanged: (BeaconCustomField, BeaconCustomFieldValue) -> Unit,
        askForContact: Boolean,
        fillFromUser: Boolean
    ) {
        // Runs before fillPreFilledForm, so a name written from the Beacon user here is replaced
        // by a non-empty pre-filled name.
        bindContactForm(
            state.contactForm,
            fillFromUser,
            askForContact,
            nameDataChanged,
            subjectDataChanged,
            messageDataChanged,
            emailDataChanged
        )
        // Filling only on change keeps later binds from overwriting what the user has typed since.
        if (preFilledForm != state.preFilledForm) {
            fillPreFilledForm(state.preFilledForm)
            preFilledForm = state.preFilledForm
        }
        customFields.bindState(state, customFieldsDataChanged)
        // Has its own change guard, so calling it on every bind is cheap.
        showMissingFields(state.missingFields)
        updateAttachments(state, itemClick, deleteClick)
    }

    private fun bindContactForm(
        newContactForm: BeaconContactForm,
        fillFromUser: Boolean,
        askForContact: Boolean,
        nameDataChanged: () -> Unit,
        subjectDataChanged: () -> Unit,
        messageDataChanged: () -> Unit,
        emailDataChanged: () -> Unit
    ) {
        // Visibility, user data and the four text-change callbacks are applied again only when the
        // contact form changes.
        if (contactForm != newContactForm) {
            contactForm = newContactForm

            updateEmailVisibility(askForContact, fillFromUser)
            if (newContactForm.showName) {
                setupNameTextFieldWhenItHasToBeShowedUp(askForContact)
            } else {
                nameInputLayout.hide()
            }
            if (newContactForm.showSubject) {
                subjectInputLayout.show()
            } else {
                subjectInputLayout.hide()
            }
            // Each edit first reports the change, then drops the field's error once text is
            // present; emptying the field again does not bring the error back.
            name.afterTextChanged { nameInputLayout.validateFieldChange(it, nameDataChanged) }
            subject.afterTextChanged {
                subjectInputLayout.validateFieldChange(
                    it,
                    subjectDataChanged
                )
            }
            message.afterTextChanged {
                messageInputLayout.validateFieldChange(
                    it,
                    messageDataChanged
                )
            }
            email.afterTextChanged { emailInputLayout.validateFieldChange(it, emailDataChanged) }
        }
    }

    private fun TextInputLayout.validateFieldChange(
        editable: Editable,
        dataChanged: () -> Unit
    ) {
        dataChanged()
        clearErrorIfFilled(editable)
    }

    private fun TextInputLayout.clearErrorIfFilled(editable: Editable) {
        // Setting error to null removes the error text from the TextInputLayout.
        if (editable.isNotEmpty()) error = null
    }

    /**
     * When askForContact is true, the field shows and is filled from the Beacon user's name. Otherwise
     * it shows only if that name is empty, and stays hidden when a name is already known.
     */
    private fun setupNameTextFieldWhenItHasToBeShowedUp(askForContact: Boolean) {
        when {
            askForContact -> {
                name.show()
                name.setText(Beacon.getUser().name)
            }
            // Reached only without askForContact: the name field appears only when Beacon has no
            // user name to use.
            Beacon.getUser().name.isEmpty() -> {
                name.show()
            }
            else -> {
                name.hide()
            }
        }
    }

    /**
     * Errors are only ever set here: a flag that is false leaves any earlier error in place, and
     * the text callbacks are what clear it.
     */
    fun showMissingFields(missingFields: MissingFields) {
        if (this.missingFields != missingFields) {
            this.missingFields = missingFields

            // The required-field text is fetched once and shared by all four checks.
            stringResolver.fieldRequiredError().let {
                validateName(missingFields.nameMissing, it)
                validateSubject(missingFields.subjectMissing, it)
                validateMessage(missingFields.messageMissing, it)
                validateEmail(missingFields.emailMissing, it)
            }
        }
    }

    /**
     * Checks short-circuit left to right, so custom fields are only asked when all built-in fields
     * pass; for example, an empty subject still passes when the contact form hides the subject.
     */
    fun isFormValid(): Boolean =
        isNameValid() &&
            isSubjectValid() &&
            isMessageNotEmpty() &&
            isEmailValid() &&
            customFields.areRequiredFieldsFilled()

    /**
     * Values come straight from the widgets at call time, with attachments reduced to their
     * original URIs in their current order.
     */
    fun collectFormData(): FormFieldValues = formFieldValues(
        name = name.text.toString(),
        subject = subject.text.toString(),
        message = message.text.toString(),
        email = email.text.toString(),
        customFields = customFields.getFieldValues(),
        attachmentUris = attachments.getAttachments().map { it.originalUri }
    )

    fun getAttachmentCount(): Int = attachments.getAttachmentCount()

    // FormFieldValues is Java, so its constructor takes no named arguments
    private fun formFieldValues(
        name: String,
        subject: String,
        message: String,
        email: String,
        customFields: Map<BeaconCustomField, BeaconCustomFieldValue>,
        attachmentUris: List<String>
    ) = FormFieldValues(name, subject, message, email, customFields, attachmentUris)

    /**
     * Empty pre-filled values are skipped so they do not wipe text already in a field, such as a
     * name set from the Beacon user.
     */
    private fun fillPreFilledForm(preFilledForm: PreFilledForm) {
        if (preFilledForm.name.isNotEmpty()) {
            name.setText(preFilledForm.name)
        }
        if (preFilledForm.subject.isNotEmpty()) {
            subject.setText(preFilledForm.subject)
        }
        if (preFilledForm.message.isNotEmpty()) {
            message.setText(preFilledForm.message)
        }
    }

    /**
     * With the flag set, empty text gets the generic required error, text such as "abc" that fails
     * isValidForEmail gets the email-format error, and valid text gets no error.
     */
    private fun validateEmail(isMissing: Boolean, errorMessage: String) {
        if (isMissing) {
            when {
                email.text.isEmpty() -> emailInputLayout.error = errorMessage
                !email.text.toString().isValidForEmail() -> emailInputLayout.error =
                    stringResolver.emailValidationLabel()
            }
        }
    }

    /**
     * The error is shown only if the field is still empty, so a message typed after the state was
     * built is not flagged.
     */
    private fun validateMessage(isMissing: Boolean, errorMessage: String) {
        if (isMissing && message.text.isEmpty()) {
            messageInputLayout.error = errorMessage
        }
    }

    private fun validateSubject(isMissing: Boolean, errorMessage: String) {
        if (isMissing && subject.text.isEmpty()) {
            subjectInputLayout.error = errorMessage
        }
    }

    private fun validateName(isMissing: Boolean, errorMessage: String) {
        if (isMissing && name.text.isEmpty()) {
            nameInputLayout.error = errorMessage
        }
    }

    /**
     * Hints come from the string resolver rather than the layout, so they follow whatever text it
     * supplies.
     */
    private fun applyHints() {
        nameInputLayout.hint = stringResolver.nameLabel()
        subjectInputLayout.hint = stringResolver.subjectLabel()
        messageInputLayout.hint = stringResolver.messageLabel()
        emailInputLayout.hint = stringResolver.emailLabel()
    }

    /**
     * Lets a long message scroll inside its own field instead of moving an enclosing scrolling
     * parent.
     */
    private fun setupMessageTouchListener() {
        // Line-count threshold read from resources; once the message has more lines than this, the
        // parent is asked not to steal the touch.
        val numberOfLines =
            resources.getInteger(R.integer.hs_beacon_message_number_of_lines)
        message.setOnTouchListener { v, event ->
            if (message.lineCount > numberOfLines) {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            // If the event was up, set the flag on the parent to handle it normally
            if (event.action and MotionEvent.ACTION_UP != 0 &&
                event.actionMasked and MotionEvent.ACTION_UP != 0
            ) {
                // Gives interception back to the parent so later gestures outside the message
                // scroll it again.
                v.parent.requestDisallowInterceptTouchEvent(false)
            }

            // Not consuming the event leaves the EditText's own touch handling, such as cursor
            // placement and scrolling, in effect.
            false
        }
    }

    /**
     * An identified Beacon user always passes this check, whatever the email field holds;
     * otherwise the text must pass isValidForEmail.
     */
    private fun isEmailValid(): Boolean =
        if (!Beacon.isIdentified()) {
            email.text.toString().isValidForEmail()
        } else {
            true
        }

    /**
     * Unlike name and subject, the message is required regardless of the contact form.
     */
    private fun isMessageNotEmpty(): Boolean =
        message.text.isNotEmpty()

    /**
     * Depends on contactForm.showName, so it uses the form stored by the last bindContactForm
     * call.
     */
    private fun isNameValid(): Boolean =
        if (contactForm.showName) {
            name.text.isNotEmpty()
        } else {
            true
        }

    private fun isSubjectValid(): Boolean =
        if (contactForm.showSubject) {
            subject.text.isNotEmpty()
        } else {
            true
        }

    private fun updateEmailVisibility(askForContact: Boolean, fillFromUser: Boolean) {
        // Without askForContact the email layout is hidden. With it the layout is left as is,
        // and the email text is filled from the Beacon user only when fillFromUser is set and
        // Beacon is identified.
        if (askForContact) {
            // Overwrites the email text with the identified user's email on each contact-form
            // change that reaches here.
            if (fillFromUser && Beacon.isIdentified()) email.setText(Beacon.getUser().email)
        } else {
            emailInputLayout.hide()
        }
    }

    private fun updateAttachments(
        state: ConversationUiState.Form,
        itemClick: (Attachment) -> Unit,
        deleteClick: (String) -> Unit
    ) {
        // When the map differs in any entry, every entry is walked again, not just the changed
        // ones.
        if (attachmentItems != state.attachmentItems) {
            attachmentItems = state.attachmentItems
            // Added and deleted entries are both handed to the attachments view with the same
            // click callbacks; any other kind of state is ignored.
            state.attachmentItems.values.forEach {
                when (it) {
                    is AttachmentsViewState.AddedAttachment -> attachments.bindAttachmentState(
                        it.attachmentState,
                        itemClick,
                        deleteClick
                    )
                    is AttachmentsViewState.DeletedAttachment -> attachments.bindAttachmentState(
                        it.attachmentState,
                        itemClick,
                        deleteClick
                    )
                    else -> Unit
                }
            }
        }
    }

}
