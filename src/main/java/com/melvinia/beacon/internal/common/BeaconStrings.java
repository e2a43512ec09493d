/*
 * Supplies user-facing texts for the support UI. Some methods read a string resource directly. The
 * others go through resolveLabel, where a non-blank resource beats a label from the datastore's
 * configuration, and a hard-coded default covers the rest. Labels are taken from the config once
 * in the constructor when it is valid, and setLabels can swap them later. Lookups read labels and
 * resources at call time, so no text is cached. The screen-named methods near the end only
 * delegate to these lookups.
 */
package com.melvinia.beacon.internal.common;

import android.content.Context;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.core.model.BeaconConfig;
import com.melvinia.beacon.internal.core.model.Labels;
import com.melvinia.beacon.ui.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

import kotlin.text.StringsKt;

public final class BeaconStrings {
    /**
     * Starts from an empty Labels, so the label getters have an object to read even when the
     * config is invalid. A valid config then replaces it with its own labels.
     */
    public BeaconStrings(Context context, BeaconDatastore datastore) {
        this.context = context;
        this.labels = new Labels();
        BeaconConfig config = datastore.getConfig();
        if (config.isValid()) {
            setLabels(config.getLabels());
        }
    }

    // A non-blank string resource wins; otherwise the configured label, then the default text.
    private final String resolveLabel(String label, int stringId, String defaultValue) {
        // For example, a whitespace-only resource with the label "Ask us" yields "Ask us". The
        // same resource with a null or blank label yields defaultValue. A resource reading "Send"
        // yields "Send" whatever the label holds.
        String resourceText = this.context.getString(stringId);
        if (resourceText == null || StringsKt.isBlank(resourceText)) {
            if (label == null || StringsKt.isBlank(label)) {
                return defaultValue;
            }
        } else {
            return resourceText;
        }
        // Reached only when the resource is blank and the label is non-blank.
        return label;
    }

    public final String attachmentErrorText() {
        return resolveLabel(this.labels.getAttachmentErrorText(),
                R.string.hs_beacon_sorry_attachment_failed,
                "There was a problem uploading your attachment. Please try again in a moment."
        );
    }

    public final String attachmentSizeErrorText() {
        return resolveLabel(this.labels.getAttachmentSizeErrorText(),
                R.string.hs_beacon_message_error_attachment_too_large,
                "Attachments may be no larger than 10MB"
        );
    }

    public final String tooManyFilesError() {
        // Read straight from resources with no label or default fallback, so configured labels
        // cannot change this text. genericError and attachmentErrorMessage both return it as well.
        String text = this.context.getString(R.string.hs_beacon_message_error_too_many_files);
        return text;
    }

    public final String configError() {
        String text = this.context.getString(R.string.hs_beacon_error_config);
        return text;
    }

    public final String confirmEmailToViewConversations() {
        String text = this.context.getString(R.string.hs_beacon_confirm_email_address_to_view_conversations);
        return text;
    }

    public final String continueEditing() {
        return resolveLabel(this.labels.getContinueEditing(),
                R.string.hs_beacon_continue_writing,
                "Continue writing…"
        );
    }

    public final String continueTo() {
        String text = this.context.getString(R.string.hs_beacon_continue_to);
        return text;
    }

    public final String discard() {
        String text = this.context.getString(R.string.hs_beacon_discard);
        return text;
    }

    public final String docsArticleErrorText() {
        return resolveLabel(this.labels.getDocsArticleErrorText(),
                R.string.hs_beacon_error_article,
                "There was a problem retrieving this article. Please double-check your internet connection and try again."
        );
    }

    public final String articleNotFoundError() {
        String text = this.context.getString(R.string.hs_beacon_error_article_not_found);
        return text;
    }

    /**
     * Shares its resource with nothingFound. When that resource is non-blank, both methods return
     * the same text. Their different labels and defaults only matter when it is blank.
     */
    public final String docsSearchEmptyText() {
        return resolveLabel(this.labels.getDocsSearchEmptyText(),
                R.string.hs_beacon_nothing_found,
                "We couldn't find any articles that match your search."
        );
    }

    public final String emailLabel() {
        return resolveLabel(this.labels.getEmailLabel(), R.string.hs_beacon_email_address,
                "Email address");
    }

    public final String emailValidationLabel() {
        return resolveLabel(this.labels.getEmailValidationLabel(),
                R.string.hs_beacon_email_not_valid,
                "Please use a valid email address");
    }

    public final String fieldRequiredError() {
        // messageValidationError returns this same text, so changing the resource changes both.
        String text = this.context.getString(R.string.hs_beacon_error_field_required);
        return text;
    }

    public final String noResultsFoundError() {
        String text = this.context.getString(R.string.hs_beacon_message_error_no_results_found);
        return text;
    }

    public final String getInTouch() {
        return resolveLabel(this.labels.getGetInTouch(), R.string.hs_beacon_get_in_touch,
                "Get in touch");
    }

    public final String homeTitle() {
        String text = this.context.getString(R.string.hs_beacon_home_title);
        return text;
    }

    public final String howCanWeHelp() {
        return resolveLabel(this.labels.getHowCanWeHelp(), R.string.hs_beacon_what_help_with,
                "How can we help?");
    }

    public final String justNow() {
        return resolveLabel(this.labels.getJustNow(), R.string.hs_beacon_just_now, "Just Now");
    }

    /**
     * The default ends with a space, so a value appended directly after it stays separated. A
     * resource or label must carry its own spacing.
     */
    public final String lastUpdated() {
        return resolveLabel(this.labels.getLastUpdated(), R.string.hs_beacon_last_updated,
                "Last updated ");
    }

    public final String leaveBlank() {
        String text = this.context.getString(R.string.hs_beacon_leave_blank);
        return text;
    }

    public final String loadingMoreError() {
        String text = this.context.getString(R.string.hs_beacon_error_loading_more);
        return text;
    }

    public final String messageConfirmationText() {
        return resolveLabel(this.labels.getMessageConfirmationText(),
                R.string.hs_beacon_estimated_usually_response,
                "You'll receive an email reply within a few hours."
        );
    }

    public final String messageLabel() {
        // Has the same default as howCanWeHelp but its own resource and label, so the two can
        // differ once either is configured.
        return resolveLabel(this.labels.getMessageLabel(), R.string.hs_beacon_message,
                "How can we help?");
    }

    /**
     * getString(int, Object...) formats the resource with the count as its argument, so the
     * resource needs a matching placeholder.
     */
    public final String messageAttachments(int totalAttachments) {
        String text = this.context.getString(R.string.hs_beacon_message_attachments, totalAttachments);
        return text;
    }

    public final String downloadingAttachment(String filename) {
        // Takes the same formatting path as messageAttachments, with the filename as the single
        // argument. uploadingAttachmentError, customFieldsRequired and invalidAttachmentExtension
        // work the same way.
        String text = this.context.getString(R.string.hs_beacon_attachment_downloading_please_wait, filename);
        return text;
    }

    public final String errorMessageFor(Throwable exception) {
        String message;
        // SocketTimeoutException extends IOException, so it must be tested first; otherwise
        // timeouts would get the network message. HttpException is not an IOException and reaches
        // the third branch. A null argument fails every instanceof test and gets the unknown-error
        // text.
        if (exception instanceof SocketTimeoutException) {
            message = this.context.getString(R.string.hs_beacon_error_timeout);
        } else if (exception instanceof IOException) {
            message = this.context.getString(R.string.hs_beacon_error_network);
        } else if (exception instanceof HttpException) {
            message = this.context.getString(R.string.hs_beacon_error_server);
        } else {
            message = this.context.getString(R.string.hs_beacon_error_unknown);
        }

        return message;
    }

    /**
     * Replaces the whole label set at once. Later lookups see the new labels because no resolved
     * text was stored.
     */
    public final void setLabels(Labels labels) {
        this.labels = labels;
    }

    public final String messageSubmitLabel() {
        return resolveLabel(this.labels.getMessageSubmitLabel(), R.string.hs_beacon_send, "Send");
    }

    public final String uploadingAttachmentError(String filename) {
        String text = this.context.getString(R.string.hs_beacon_message_error_uploading_attachment, filename);
        return text;
    }

    public final String nameLabel() {
        return resolveLabel(this.labels.getNameLabel(), R.string.hs_beacon_name, "Name");
    }

    public final String customFieldsRequired(String fieldName) {
        String text = this.context.getString(R.string.hs_beacon_custom_fields_required, fieldName);
        return text;
    }

    public final String openActivityNotFound() {
        String text = this.context.getString(R.string.hs_beacon_error_open_activity_not_found);
        return text;
    }

    public final String invalidAttachmentExtension(String ext) {
        String text = this.context.getString(R.string.hs_beacon_message_error_invalid_attachment_extension, ext);
        return text;
    }

    /**
     * Uses the same resource as docsSearchEmptyText, so it only shows its own label or default
     * while that resource is blank.
     */
    public final String nothingFound() {
        return resolveLabel(this.labels.getNothingFound(), R.string.hs_beacon_nothing_found,
                "Hmm…");
    }

    public final String openUnknownError() {
        String text = this.context.getString(R.string.hs_beacon_error_open_unknown);
        return text;
    }

    public final String previousMessages() {
        return resolveLabel(this.labels.getPreviousMessages(), R.string.hs_beacon_previous_messages,
                "Previous messages");
    }

    /**
     * Like lastUpdated, the default keeps a trailing space for text that follows it directly.
     */
    public final String received() {
        return resolveLabel(this.labels.getReceived(), R.string.hs_beacon_received,
                "Received. ");
    }

    public final String relatedArticles() {
        return resolveLabel(this.labels.getRelatedArticles(), R.string.hs_beacon_related_articles,
                "Related Articles");
    }

    public final String replySent() {
        String text = this.context.getString(R.string.hs_beacon_reply_sent);
        return text;
    }

    public final String responseTime() {
        return resolveLabel(this.labels.getResponseTime(),
                R.string.hs_beacon_respond_within_hours,
                "We usually respond in a few hours");
    }

    public final String searchLabel() {
        return resolveLabel(this.labels.getSearchLabel(), R.string.hs_beacon_search, "Search");
    }

    public final String selectOption() {
        String text = this.context.getString(R.string.hs_beacon_select_option);
        return text;
    }

    public final String sendAMessage() {
        return resolveLabel(this.labels.getSendAMessage(), R.string.hs_beacon_send_a_message_title,
                "Send a message");
    }

    public final String sendMessage() {
        return resolveLabel(this.labels.getSendMessage(), R.string.hs_beacon_send_message,
                "Send message");
    }

    public final String subjectLabel() {
        return resolveLabel(this.labels.getSubjectLabel(), R.string.hs_beacon_subject, "Subject");
    }

    public final String suggestedForYou() {
        return resolveLabel(this.labels.getSuggestedForYou(),
                R.string.hs_beacon_suggested_for_you,
                "Suggested for you");
    }

    public final String tryAgain() {
        return resolveLabel(this.labels.getTryAgain(), R.string.hs_beacon_try_again, "Try again");
    }

    public final String tryBroaderTerm() {
        return resolveLabel(this.labels.getTryBroaderTerm(),
                R.string.hs_beacon_article_search_empty_try_broader_term,
                "Try searching a broader term, or");
    }

    public final String viewAndUpdateMessage() {
        return resolveLabel(this.labels.getViewAndUpdateMessage(),
                R.string.hs_beacon_view_and_update,
                "You can view and update your message in");
    }

    public final String waitingForAnswer() {
        return resolveLabel(this.labels.getWaitingForAnAnswer(),
                R.string.hs_beacon_waiting_answer,
                "Waiting for an answer");
    }

    public final String weAreOnIt() {
        return resolveLabel(this.labels.getWeAreOnIt(), R.string.hs_beacon_we_are_on_it,
                "We're on it!");
    }

    public final String you() {
        return resolveLabel(this.labels.getYou(), R.string.hs_beacon_you, "You");
    }

    public final String addReply() {
        return resolveLabel(this.labels.getAddReply(), R.string.hs_beacon_reply, "Add a reply");
    }

    public final String addYourMessageHere() {
        return resolveLabel(this.labels.getAddYourMessageHere(),
                R.string.hs_beacon_add_your_message_here,
                "Add your message here...");
    }

    public final String answers() {
        return resolveLabel(this.labels.getAnswer(), R.string.hs_beacon_answers, "Answers");
    }

    /**
     * The contact form screen's title.
     */
    public final String title() {
        return sendAMessage();
    }

    /**
     * These screen-named methods only delegate. Each one keeps its target's resource, label and
     * default order, and changing a target changes every alias that uses it.
     */
    public final String toolbarTitle() {
        return howCanWeHelp();
    }

    public final String toolbarSubtitle() {
        return responseTime();
    }

    public final String sentTitle() {
        return weAreOnIt();
    }

    public final String sentDescriptionPrefix() {
        return messageConfirmationText();
    }

    public final String sentDescriptionDetail() {
        return viewAndUpdateMessage();
    }

    /**
     * The message of a failed upload names the file.
     */
    public final String errorMessage(String filename) {
        return uploadingAttachmentError(filename);
    }

    /**
     * Shown when an attachment is added past the limit.
     */
    public final String genericError() {
        return tooManyFilesError();
    }

    public final String attachmentErrorMessage() {
        return tooManyFilesError();
    }

    public final String messageHint() {
        // Goes through addYourMessageHere, so a configured label can replace the hint when the
        // resource is blank.
        return addYourMessageHere();
    }

    public final String replyHeading() {
        return addReply();
    }

    public final String messageValidationError() {
        // Reads the plain required-field resource, so unlike most message texts it has no label
        // override.
        return fieldRequiredError();
    }

    /**
     * Used for every resource lookup in this class.
     */
    private final Context context;
    /**
     * Not final because setLabels replaces it. Each label-backed getter reads it at call time.
     */
    private Labels labels;
}
