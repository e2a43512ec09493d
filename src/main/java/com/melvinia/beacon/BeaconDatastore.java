package com.melvinia.beacon;

import com.melvinia.beacon.internal.core.model.BeaconAuthType;
import com.melvinia.beacon.internal.core.model.BeaconConfig;
import com.melvinia.beacon.internal.core.model.BeaconContactForm;
import com.melvinia.beacon.model.BeaconUser;
import com.melvinia.beacon.model.PreFilledForm;
import com.melvinia.beacon.model.SuggestedArticle;

import java.util.List;

/**
 * What the SDK keeps between runs: the host's set-up, the user, the last config and the form
 * drafts. A Java interface, so Kotlin callers may use both {@code x.beaconId} and
 * {@code getBeaconId()}.
 */
public interface BeaconDatastore {

    /**
     * Set through Beacon.setup; this interface offers no setter for it.
     */
    String getBeaconId();

    /**
     * Made once per install and kept.
     */
    String getDeviceId();

    String getPushAppId();

    /**
     * The identified user's email, else the one the user typed in and the SDK stored.
     */
    String getEmail();

    void setEmail(String email);

    boolean hasEmail();

    /**
     * True while the host has not identified the user, so a typed email is worth keeping.
     */
    boolean shouldStoreEmail();

    /**
     * The identified user's name, else the one the SDK stored.
     */
    String getName();

    void setName(String name);

    String getSignature();

    BeaconAuthType getAuthType();

    /**
     * Beacon.isIdentified and BeaconSession read this.
     */
    boolean isCustomerIdentified();

    boolean hasLoggedInUser();

    /**
     * Beacon.getUser returns this.
     */
    BeaconUser currentUser();

    void setCustomerNotCreated(boolean notCreated);

    String getConversationAccessToken();

    /**
     * An empty, invalid config until one was saved.
     */
    BeaconConfig getConfig();

    void saveConfig(BeaconConfig config);

    /**
     * The id of the config saved for the current user; cleared when the user or the beacon
     * changes, so the next config fetch is not served from the cache.
     */
    String getLastUserId();

    BeaconContactForm getContactForm();

    /**
     * Holds what Beacon.setScreen stored; the screen and its arguments are kept together.
     */
    BeaconScreenRequest getScreenRequest();

    /**
     * Holds what Beacon.setSuggestedArticles stored.
     */
    List<SuggestedArticle> getSuggestedArticles();

    /**
     * The form the host pre-filled.
     */
    PreFilledForm preFilledForm();

    /**
     * The draft the user left in the contact form.
     */
    PreFilledForm fallbackPreFilledForm();

    void storeDraft(PreFilledForm draft);

    void onMessageSent();

    int unreadCount();

    boolean isAuthenticated();

    boolean isMessagingAvailable();
}
