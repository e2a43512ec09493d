/*
 * Keeps the SDK's state in one private SharedPreferences file. That state covers the beacon id,
 * device id, the identified user and signature, the email and name typed into forms, the config,
 * screen request, suggested articles, pre-filled form and draft. Objects are written as JSON
 * through Moshi adapters built once and parsed again on every read. A missing key gives an empty
 * default. Writes use apply(), so they show in memory at once and reach disk later. Changing the
 * beacon id or the user removes state tied to the previous one.
 */
package com.melvinia.beacon.internal.core.data

import android.content.Context
import android.content.SharedPreferences
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.BeaconScreenRequest
import com.melvinia.beacon.internal.core.extensions.getStringOrEmpty
import com.melvinia.beacon.internal.core.model.BeaconAuthType
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.model.BeaconUser
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.SuggestedArticle
import com.melvinia.beacon.model.emptyPreFilledForm
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.UUID

/**
 * The datastore kept in SharedPreferences; objects are stored as JSON.
 */
internal class BeaconPreferencesDatastore(context: Context) : BeaconDatastore {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("com.melvinia.beacon.datastore", Context.MODE_PRIVATE)
    /**
     * The host app's package name, fixed for the life of this object.
     */
    private val pushAppId = context.packageName

    /**
     * SuggestedArticleAdapter is added before the reflection factory, so Moshi asks it first for
     * the types it handles.
     */
    private val moshi = Moshi.Builder()
        .add(SuggestedArticleAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()
    private val configAdapter = moshi.adapter(BeaconConfig::class.java)
    private val formAdapter = moshi.adapter(PreFilledForm::class.java)
    private val screenAdapter = moshi.adapter(BeaconScreenRequest::class.java)
    private val userAdapter = moshi.adapter(BeaconUser::class.java)
    private val articlesAdapter = moshi.adapter<List<SuggestedArticle>>(
        Types.newParameterizedType(List::class.java, SuggestedArticle::class.java)
    )

    fun setBeaconId(beaconId: String) {
        // Writes only when the id changes. In that same edit it removes LAST_USER_ID, which
        // saveConfig sets to the config's id.
        if (beaconId != getBeaconId()) {
            prefs.edit().putString(BEACON_ID, beaconId).remove(LAST_USER_ID).apply()
        }
    }

    fun setUser(user: BeaconUser, signature: String) {
        // A different user first goes through clearUser, which drops the old email, name, draft
        // and related keys. The same user only gets the user JSON and signature rewritten. The two
        // edits are applied in order.
        if (user != loggedInUser()) {
            clearUser()
        }
        prefs.edit()
            .putString(USER, userAdapter.toJson(user))
            .putString(SIGNATURE, signature)
            .apply()
    }

    /**
     * Leaves the beacon id, device id, config, screen request, suggested articles and pre-filled
     * form in place.
     */
    fun clearUser() {
        prefs.edit()
            .remove(USER).remove(SIGNATURE).remove(EMAIL).remove(NAME)
            .remove(CUSTOMER_NOT_CREATED).remove(DRAFT).remove(LAST_USER_ID)
            .apply()
    }

    fun setScreenRequest(request: BeaconScreenRequest) {
        prefs.edit().putString(SCREEN, screenAdapter.toJson(request)).apply()
    }

    fun setSuggestedArticles(articles: List<SuggestedArticle>) {
        prefs.edit().putString(SUGGESTED_ARTICLES, articlesAdapter.toJson(articles)).apply()
    }

    fun setPreFilledForm(form: PreFilledForm) {
        prefs.edit().putString(PRE_FILLED_FORM, formAdapter.toJson(form)).apply()
    }

    private fun loggedInUser(): BeaconUser? =
        prefs.getString(USER, null)?.let { userAdapter.fromJson(it) }

    override fun getBeaconId(): String = prefs.getStringOrEmpty(BEACON_ID)

    /**
     * The first call creates a random UUID and stores it, and later calls return that same value.
     */
    override fun getDeviceId(): String =
        prefs.getString(DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(DEVICE_ID, it).apply() }

    override fun getPushAppId(): String = pushAppId

    /**
     * Prefers a non-empty email from the identified user. Otherwise it falls back to the email
     * saved with setEmail, or an empty string when there is none.
     */
    override fun getEmail(): String =
        loggedInUser()?.email?.takeIf { it.isNotEmpty() } ?: prefs.getStringOrEmpty(EMAIL)

    override fun setEmail(email: String) {
        prefs.edit().putString(EMAIL, email).apply()
    }

    override fun hasEmail(): Boolean = getEmail().isNotEmpty()

    /**
     * An email typed into a form is kept only while no user with an email is identified.
     */
    override fun shouldStoreEmail(): Boolean = !isCustomerIdentified()

    override fun getName(): String =
        loggedInUser()?.name?.takeIf { it.isNotEmpty() } ?: prefs.getStringOrEmpty(NAME)

    override fun setName(name: String) {
        prefs.edit().putString(NAME, name).apply()
    }

    override fun getSignature(): String = prefs.getStringOrEmpty(SIGNATURE)

    override fun getAuthType(): BeaconAuthType = getConfig().messaging.authType

    /**
     * True only when a stored user has a non-empty email. hasLoggedInUser returns the same answer.
     */
    override fun isCustomerIdentified(): Boolean = !loggedInUser()?.email.isNullOrEmpty()

    override fun hasLoggedInUser(): Boolean = isCustomerIdentified()

    override fun currentUser(): BeaconUser =
        BeaconUser(getName(), getEmail(), loggedInUser()?.attributes ?: emptyMap())

    override fun setCustomerNotCreated(notCreated: Boolean) {
        prefs.edit().putBoolean(CUSTOMER_NOT_CREATED, notCreated).apply()
    }

    override fun getConversationAccessToken(): String = prefs.getStringOrEmpty(ACCESS_TOKEN)

    /**
     * A missing key gives BeaconConfig(), which fails isValid because its id is empty.
     */
    override fun getConfig(): BeaconConfig =
        prefs.getString(CONFIG, null)?.let { configAdapter.fromJson(it) } ?: BeaconConfig()

    override fun saveConfig(config: BeaconConfig) {
        // LAST_USER_ID is written with the config and removed by both setBeaconId and clearUser.
        prefs.edit()
            .putString(CONFIG, configAdapter.toJson(config))
            .putString(LAST_USER_ID, config.id)
            .apply()
    }

    override fun getLastUserId(): String = prefs.getStringOrEmpty(LAST_USER_ID)

    override fun getContactForm(): BeaconContactForm = getConfig().messaging.contactForm

    override fun getScreenRequest(): BeaconScreenRequest =
        prefs.getString(SCREEN, null)?.let { screenAdapter.fromJson(it) } ?: BeaconScreenRequest()

    override fun getSuggestedArticles(): List<SuggestedArticle> =
        prefs.getString(SUGGESTED_ARTICLES, null)?.let { articlesAdapter.fromJson(it) } ?: emptyList()

    override fun preFilledForm(): PreFilledForm =
        prefs.getString(PRE_FILLED_FORM, null)?.let { formAdapter.fromJson(it) } ?: emptyPreFilledForm()

    override fun fallbackPreFilledForm(): PreFilledForm =
        prefs.getString(DRAFT, null)?.let { formAdapter.fromJson(it) } ?: emptyPreFilledForm()

    /**
     * fallbackPreFilledForm reads this draft back. onMessageSent and clearUser remove it.
     */
    override fun storeDraft(draft: PreFilledForm) {
        prefs.edit().putString(DRAFT, formAdapter.toJson(draft)).apply()
    }

    override fun onMessageSent() {
        prefs.edit().remove(DRAFT).apply()
    }

    override fun unreadCount(): Int = prefs.getInt(UNREAD_COUNT, 0)

    /**
     * Both this and isMessagingAvailable depend only on an email being known, from the user or
     * from setEmail.
     */
    override fun isAuthenticated(): Boolean = hasEmail()

    override fun isMessagingAvailable(): Boolean = hasEmail()

    private companion object {
        const val BEACON_ID = "beacon_id"
        const val DEVICE_ID = "device_id"
        const val USER = "user"
        const val SIGNATURE = "signature"
        const val EMAIL = "email"
        const val NAME = "name"
        const val CUSTOMER_NOT_CREATED = "customer_not_created"
        const val ACCESS_TOKEN = "conversation_access_token"
        const val CONFIG = "config"
        const val LAST_USER_ID = "last_user_id"
        const val SCREEN = "screen_request"
        const val SUGGESTED_ARTICLES = "suggested_articles"
        const val PRE_FILLED_FORM = "pre_filled_form"
        const val DRAFT = "draft"
        const val UNREAD_COUNT = "unread_count"
    }
}
