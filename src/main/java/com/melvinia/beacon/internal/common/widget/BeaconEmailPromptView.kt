/*
 * Shows an email prompt and turns a save-button press or the keyboard's Done action into a
 * SubmitEmail action carrying the typed text. The layout is inflated in init, which lets the lazy
 * child lookups resolve, and onFinishInflate then colours the button and fills the texts. Callers
 * wire submission through setListener and report validation failures through the two error
 * methods; the error stays until a non-empty value is typed.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melvinia.beacon.di.koin.BeaconKoinComponent
import com.melvinia.beacon.di.koin.inject
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.common.BeaconStrings
import com.melvinia.beacon.internal.extensions.afterTextChanged
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.applyBeaconTextColour
import com.melvinia.beacon.presentation.action.BeaconAction
import com.melvinia.beacon.ui.R

internal class BeaconEmailPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), BeaconKoinComponent {

    /**
     * These are looked up on first access, so they must not be read before init inflates the
     * layout into this view.
     */
    private val saveEmailButton by lazy { findViewById<Button>(R.id.save_email_button) }
    private val emailLayout by lazy { findViewById<TextInputLayout>(R.id.email_prompt_layout) }
    private val email by lazy { findViewById<TextInputEditText>(R.id.email_prompt_email) }
    private val promptTitle by lazy { findViewById<AppCompatTextView>(R.id.email_prompt_text) }

    private val stringResolver: BeaconStrings by inject()
    private val colours: BeaconColours by inject()

    init {
        // The layout must be inflated before the text listener below is set up, because that setup
        // reads the lazy email field.
        LayoutInflater.from(context).inflate(R.layout.hs_beacon_view_email_prompt, this, true)
        email.afterTextChanged { text ->
            clearErrorOf(email, text)
        }
    }

    private fun clearErrorOf(email: EditText, text: Editable) {
        // The error is cleared only for non-empty text, so deleting everything keeps a shown
        // error; for example, the required-field message stays while the field is empty.
        if (text.isNotEmpty()) {
            emailLayout.error = null
        }
    }

    private fun emitSubmit(onAction: (BeaconAction) -> Unit) {
        // The text is sent as typed, with no trimming or validation here.
        val text = email.text.toString()
        onAction(BeaconAction.SubmitEmail(text))
    }

    private fun applyStrings() {
        saveEmailButton.text = stringResolver.continueTo()
        emailLayout.hint = stringResolver.emailLabel()
        promptTitle.text = stringResolver.confirmEmailToViewConversations()
    }

    fun showInvalidEmailError() {
        emailLayout.error = stringResolver.emailValidationLabel()
    }

    fun showEmailMissingError() {
        emailLayout.error = stringResolver.fieldRequiredError()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        saveEmailButton.applyBeaconColor(colours)
        saveEmailButton.applyBeaconTextColour(colours)
        applyStrings()
    }

    fun setListener(buttonClick: (BeaconAction) -> Unit) {
        saveEmailButton.setOnClickListener {
            emitSubmit(buttonClick)
        }
        email.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                emitSubmit(buttonClick)
            }
            // Returning false lets the keyboard still run its own Done handling after the submit.
            false
        }
    }
}
