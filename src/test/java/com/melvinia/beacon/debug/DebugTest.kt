package com.melvinia.beacon.debug

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.internal.domain.conversations.*
import com.melvinia.beacon.internal.domain.conversation.*
import com.melvinia.beacon.internal.core.model.BeaconNotification
import com.melvinia.beacon.ui.R
import com.melvinia.beacon.stubs.BeaconStubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DebugTest {
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.javaClass.simpleName + ":" + view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun debug() {
        ShadowLog.stream = System.out
        startBeacon("sam.${UUID.randomUUID()}@example.com")
        Beacon.setup(RuntimeEnvironment.getApplication(), "stub-beacon-1", true)
        Beacon.login("sam.${UUID.randomUUID()}@example.com", "Sam")
        listOf("Invoice", "Refund", "Delivery").forEach { sendMessage(it) }
        val activity = Robolectric.buildActivity(BeaconConversationsActivity::class.java).setup().get()
        try { waitUntil { false } } catch (e: AssertionError) {}
        println("STATE " + (activity.javaClass.getDeclaredField("viewModel\$delegate").also { it.isAccessible = true }.get(activity) as Lazy<*>).value.let { (it as com.melvinia.beacon.attachments.BeaconViewModel).viewState.value })
        println("TEXTS " + texts(activity.window.decorView))
        val list = activity.findViewById<RecyclerView>(R.id.beacon_conversations_list)
        println("ITEMS " + list.adapter?.itemCount + " shown=" + list.isShown + " h=" + list.height)

        val id = sendMessage("Receipt")
        val c = Robolectric.buildActivity(BeaconConversationActivity::class.java,
            BeaconConversationActivity.newIntent(RuntimeEnvironment.getApplication(), BeaconNotification(id, "", ""))).setup().get()
        try { waitUntil { false } } catch (e: AssertionError) {}
        println("TEXTS2 " + texts(c.window.decorView))
        println("TOKENS " + BeaconStubServer.shared.api.pushTokens)
        Beacon.registerPushToken("tok-5")
        try { waitUntil { false } } catch (e: AssertionError) {}
        println("TOKENS " + BeaconStubServer.shared.api.pushTokens + " " + Beacon.datastore().pushAppId + "/" + Beacon.datastore().deviceId)
    }
}
