package com.melvinia.beacon.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.stubs.BeaconStubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: a short host app that sets the SDK up against the API stand-in in stubs/,
 * opens the SDK's first screen and prints what each screen it reaches shows (with a PNG of it in
 * target/). System properties: beacon.screen (default, search, article, contact), beacon.arg (the
 * query or the article id), beacon.email (an identified user).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleHost {

    @Test
    fun run() {
        val server = BeaconStubServer.shared
        val app = RuntimeEnvironment.getApplication()

        // The host's part: set the SDK up and open it.
        Beacon.apiBaseUrl = server.url
        // apiBaseUrl is assigned before this call, so the SDK is set up against the stub server.
        Beacon.setup(app, "stub-beacon-1")
        // A user is logged in only when beacon.email is given.
        System.getProperty("beacon.email")?.let { Beacon.login(it, "Example User") }
        val arg = System.getProperty("beacon.arg", "")
        when (System.getProperty("beacon.screen", "default")) {
            "search" -> Beacon.setScreen(BeaconScreens.SEARCH_SCREEN, arg)
            "article" -> Beacon.setScreen(BeaconScreens.ARTICLE_SCREEN, arg)
            "contact" -> Beacon.setScreen(BeaconScreens.CONTACT_FORM_SCREEN)
            else -> Beacon.setScreen(BeaconScreens.DEFAULT)
        }
        Beacon.open(app)

        var intent: Intent? = shadowOf(app).nextStartedActivity
        var step = 0
        // At most 5 screens, so a screen that keeps starting others cannot run forever.
        while (intent != null && step < 5) {
            val activity = Robolectric.buildActivity(
                Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent
            ).setup().get()
            settle()
            println("== ${activity.javaClass.simpleName}: ${activity.title}")
            texts(activity.window.decorView).forEach { println("  $it") }
            // ++step numbers the pictures from 1.
            picture(activity, File("target/beacon-screen-${++step}.png"))
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun settle() {
        // 40 rounds 50 ms apart, about 2 seconds, give background work time to post its results to
        // the main looper.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views and everything under them are left out.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun picture(activity: Activity, file: File) {
        val view = activity.window.decorView
        // A view not yet laid out is 0 wide or high, and createBitmap rejects 0, so 1 is the
        // floor.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (picture: $file)")
    }
}
