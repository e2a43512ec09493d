/*
 * Models the beacon config as data classes where every field has a default, so a config built with
 * no arguments, or read from JSON missing some keys, still holds a value everywhere. The only
 * validity check is a non-empty id. The contact form defaults to invalidBeaconContactForm, with
 * every option off. Labels stay null unless set.
 */
package com.melvinia.beacon.internal.core.model

/**
 * The beacon's settings as the API sends them. Every field has a default, so `BeaconConfig()` is
 * the empty config, which is not valid.
 */
data class BeaconConfig(
    val id: String = "",
    val display: Display = Display(),
    val docsEnabled: Boolean = false,
    val messagingEnabled: Boolean = false,
    val messaging: Messaging = Messaging(),
    val labels: Labels = Labels()
) {
    /**
     * Only the id counts. BeaconConfig() is invalid, while any config with an id such as "abc" is
     * valid, whatever the other fields hold.
     */
    fun isValid() = id.isNotEmpty()

    data class Display(val color: String = "")

    /**
     * Defaults are basic auth, chat off, and the contact form with all flags false.
     */
    data class Messaging(
        val authType: BeaconAuthType = BeaconAuthType.basic,
        val chatEnabled: Boolean = false,
        val contactForm: BeaconContactForm = invalidBeaconContactForm()
    )
}

data class BeaconContactForm(
    val showName: Boolean = false,
    val showSubject: Boolean = false,
    val allowAttachments: Boolean = false,
    val customFieldsEnabled: Boolean = false,
    val showGetInTouch: Boolean = false
)

/**
 * Returns BeaconContactForm() with all five flags false. Messaging uses it as its default.
 */
fun invalidBeaconContactForm() = BeaconContactForm()

/**
 * The constant names are lower case, and Moshi reads and writes enums by name.
 */
enum class BeaconAuthType {
    basic, secure
}

/**
 * Texts set in the beacon's config; a null label falls back to the SDK's own text.
 */
data class Labels(
    val addReply: String? = null,
    val addYourMessageHere: String? = null,
    val answer: String? = null,
    val attachmentErrorText: String? = null,
    val attachmentSizeErrorText: String? = null,
    val continueEditing: String? = null,
    val docsArticleErrorText: String? = null,
    val docsSearchEmptyText: String? = null,
    val emailLabel: String? = null,
    val emailValidationLabel: String? = null,
    val getInTouch: String? = null,
    val howCanWeHelp: String? = null,
    val justNow: String? = null,
    val lastUpdated: String? = null,
    val messageConfirmationText: String? = null,
    val messageLabel: String? = null,
    val messageSubmitLabel: String? = null,
    val nameLabel: String? = null,
    val nothingFound: String? = null,
    val previousMessages: String? = null,
    val received: String? = null,
    val relatedArticles: String? = null,
    val responseTime: String? = null,
    val searchLabel: String? = null,
    val sendAMessage: String? = null,
    val sendMessage: String? = null,
    val subjectLabel: String? = null,
    val suggestedForYou: String? = null,
    val tryAgain: String? = null,
    val tryBroaderTerm: String? = null,
    val viewAndUpdateMessage: String? = null,
    val waitingForAnAnswer: String? = null,
    val weAreOnIt: String? = null,
    val you: String? = null
)
