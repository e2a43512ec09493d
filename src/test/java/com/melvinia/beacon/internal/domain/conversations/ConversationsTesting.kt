package com.melvinia.beacon.internal.domain.conversations

import android.net.Uri
import android.os.Looper
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.attachment.io.AttachmentUploadUseCase
import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.attachments.ConversationUiState
import com.melvinia.beacon.attachments.FormFieldValues
import com.melvinia.beacon.attachments.MessageIntent
import com.melvinia.beacon.di.KoinBootstrap
import com.melvinia.beacon.di.KoinInitialiser
import com.melvinia.beacon.files.document.AttachmentFile
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.domain.message.CreateConversationUseCase
import com.melvinia.beacon.stubs.BeaconStubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The SDK set up against the API stand-in for the user with this email (none when null). */
internal fun startBeacon(email: String?) {
    // Stops any Koin left from a previous test before setting up again.
    stopBeacon()
    Beacon.apiBaseUrl = BeaconStubServer.shared.url
    Beacon.setup(RuntimeEnvironment.getApplication(), "stub-beacon-1")
    // With null, logging out removes any user left from a previous test.
    if (email != null) Beacon.login(email, "Sam Hill") else Beacon.logout()
    // Koin starts after setup and login.
    KoinBootstrap.start(RuntimeEnvironment.getApplication())
}

/**
 * Stops the SDK's Koin: the SDK starts it once for its process, and each test has an Application
 * of its own.
 */
internal fun stopBeacon() {
    stopKoin()
    // Clears the holder's static koin field, so the next start builds on the new Application
    // instead of keeping the old one.
    KoinInitialiser.KoinHolder::class.java.getDeclaredField("koin").apply { isAccessible = true }.set(null, null)
}

/**
 * Fails with a NullPointerException if startBeacon has not run.
 */
internal inline fun <reified T : Any> sdk(): T = KoinBootstrap.getKoin()!!.koin.get()

/** Sends a message as the contact form does (uploads, then the conversation); returns its id. */
internal fun sendMessage(subject: String, vararg files: File): String = runBlocking {
    // Files are uploaded first; the ids returned go into the form.
    val ids = sdk<AttachmentUploadUseCase>().uploadAttachments(
        files.map { Attachment(Uri.fromFile(it).toString(), AttachmentFile.fromFile(it)) })
    val form = FormFieldValues("Sam Hill", subject, "About $subject", Beacon.getUser().email, emptyMap(), ids)
    // A failed creation fails here, not at a later lookup.
    assertEquals(ConversationUiState.Sent, sdk<CreateConversationUseCase>()(MessageIntent.SendMessage(form)))
    // Page 1 lists newest first, so its first item is the conversation just created.
    sdk<BeaconApi>().fetchConversations(1).items.first().id
}

/** Runs the main looper until the condition holds, while the SDK's I/O runs on its own threads. */
internal fun waitUntil(condition: () -> Boolean) {
    // At most 200 rounds of 25 ms, about 5 seconds.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    fail("timed out")
}
