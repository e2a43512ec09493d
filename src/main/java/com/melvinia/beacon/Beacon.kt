package com.melvinia.beacon

import android.annotation.SuppressLint
import android.content.Context
import com.melvinia.beacon.internal.core.api.ApiAddress
import com.melvinia.beacon.internal.core.data.BeaconPreferencesDatastore
import com.melvinia.beacon.internal.domain.home.BeaconActivity
import com.melvinia.beacon.internal.push.PushTokenRegistration
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.model.BeaconUser
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.SuggestedArticle
import org.koin.core.context.GlobalContext
import timber.log.Timber

/**
 * The host's set-up of the SDK. The values are kept in the datastore, so a process started by a
 * push or a reply action still finds them; only the logs flag and the API address live here.
 */
object Beacon {

    /**
     * The address every API call is made against; the production address unless set.
     */
    @JvmStatic
    var apiBaseUrl: String
        get() = ApiAddress.url
        set(value) {
            // Kept in ApiAddress, not here, so calls made after the change use the new address.
            ApiAddress.url = value
        }

    /**
     * Held only in memory, so a process in which setup was not called reports false.
     */
    private var logsEnabled = false

    /**
     * setup stores the application context, not the caller's, so no screen is kept alive by this
     * object.
     */
    @SuppressLint("StaticFieldLeak")
    private var appContext: Context? = null
    private var datastore: BeaconPreferencesDatastore? = null

    /**
     * Sets the SDK up for the given beacon, with the host's context. With logs on, the SDK logs its
     * requests and errors to Logcat.
     */
    @JvmStatic
    @JvmOverloads
    fun setup(context: Context, beaconId: String, logsEnabled: Boolean = false) {
        // The application context, so a passed Activity is not held here after it finishes.
        appContext = context.applicationContext
        // Dropped so the next requireDatastore builds one on the new context.
        datastore = null
        this.logsEnabled = logsEnabled
        // A tree is planted only when none is, so repeated setup calls do not log every line
        // twice.
        if (logsEnabled && Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
        // Written through the datastore, so a later process without setup still finds the id.
        requireDatastore().setBeaconId(beaconId)
    }

    /**
     * Identifies the user; a signature makes the API trust the email without asking the user.
     */
    @JvmStatic
    @JvmOverloads
    fun login(
        email: String,
        name: String = "",
        signature: String = "",
        attributes: Map<String, String> = emptyMap()
    ) {
        requireDatastore().setUser(BeaconUser(name, email, attributes), signature)
    }

    /**
     * Forgets the identified user and what the SDK stored for it.
     */
    @JvmStatic
    fun logout() {
        requireDatastore().clearUser()
    }

    /**
     * The screen the SDK opens first: a search takes the query and an article its id as args.
     */
    @JvmStatic
    fun setScreen(screen: BeaconScreens, vararg args: String) {
        requireDatastore().setScreenRequest(BeaconScreenRequest(screen, args.toList()))
    }

    @JvmStatic
    fun setSuggestedArticles(articles: List<SuggestedArticle>) {
        requireDatastore().setSuggestedArticles(articles)
    }

    @JvmStatic
    fun setPreFilledForm(form: PreFilledForm) {
        requireDatastore().setPreFilledForm(form)
    }

    /**
     * Opens the SDK's first screen.
     */
    @JvmStatic
    fun open(context: Context) {
        // Called for its check: without setup or Koin this throws BeaconException before the
        // activity starts.
        requireContext()
        BeaconActivity.start(context)
    }

    /**
     * The SDK's datastore. A process the SDK's own components started finds the context in the
     * SDK's Koin when the host has not set it up in that process.
     */
    @JvmStatic
    fun datastore(): BeaconDatastore = requireDatastore()

    @JvmStatic
    fun getUser(): BeaconUser = requireDatastore().currentUser()

    @JvmStatic
    fun isIdentified(): Boolean = requireDatastore().isCustomerIdentified

    @JvmStatic
    fun logsEnabled(): Boolean = logsEnabled

    /**
     * Registers the device's push token with the API, so the SDK's pushes reach this device.
     */
    @JvmStatic
    fun registerPushToken(token: String) {
        // Uses the stored context, so setup must have run or Koin must hold a Context.
        PushTokenRegistration.register(requireContext(), token)
    }

    /**
     * Own field first, then the Context from Koin, cached for next time; with neither, this
     * throws.
     */
    private fun requireContext(): Context =
        appContext
            ?: GlobalContext.getOrNull()?.get<Context>()?.also { appContext = it }
            ?: throw BeaconException("Beacon is not set up: call Beacon.setup(context, beaconId) first")

    /**
     * Synchronized so two threads asking at once share one datastore instead of each building one.
     */
    @Synchronized
    private fun requireDatastore(): BeaconPreferencesDatastore =
        datastore ?: BeaconPreferencesDatastore(requireContext()).also { datastore = it }
}
