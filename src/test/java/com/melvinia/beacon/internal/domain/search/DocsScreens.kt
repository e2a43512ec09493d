package com.melvinia.beacon.internal.domain.search

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The screen [start] opens from a host activity, created and shown. */
internal inline fun <reified T : Activity> launch(start: (Activity) -> Unit): T {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    start(host)
    // Robolectric records the host's start request without creating the screen. The screen is
    // built from that recorded intent.
    return Robolectric.buildActivity(T::class.java, shadowOf(host).nextStartedActivity).setup().get()
}

/** Runs the main looper (the screens' UI context) until [done], while the calls run on IO. */
internal fun waitUntil(done: () -> Boolean) {
    // Waits at most 10 seconds. The final assertion fails the test if done never became true.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Gives the IO threads time to run between main-looper steps.
        Thread.sleep(10)
    }
    assertTrue(done())
}
