package com.melvinia.beacon.internal.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.Toast
import androidx.core.app.NavUtils
import com.melvinia.beacon.attachment.io.FileIntentFactory
import com.melvinia.beacon.ui.R
import java.io.File

private const val FILE_SELECTOR_REQUEST_CODE = 1001

/**
 * Returns the watcher, so the caller can remove it again.
 */
fun EditText.afterTextChanged(afterTextChanged: (Editable) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            afterTextChanged.invoke(editable)
        }
    }
    addTextChangedListener(watcher)
    return watcher
}

/**
 * Sets the text with the cursor after its end.
 */
fun EditText.setTextAndSelect(text: String) {
    setText(text)
    // The selection must come after setText: an index past the old text's end would throw.
    setSelection(text.length)
}

/**
 * A missing extra gives an empty string.
 */
fun Activity.getIntentStringExtra(key: String): String = intent.getStringExtra(key) ?: ""

/**
 * Goes up to the parent screen the manifest names, or closes this one when it names none.
 */
fun Activity.handleUpFromSecondary() {
    if (NavUtils.getParentActivityName(this) != null) {
        NavUtils.navigateUpFromSameTask(this)
    } else {
        finish()
    }
}

/**
 * Opens a file the SDK stored (an attachment) in an app that can show it.
 */
fun Activity.openFileFromUri(uri: Uri) {
    try {
        // The Uri must name a local file, since its path is read as one. A Uri with no path throws
        // here; only a missing viewer app is caught.
        startActivity(FileIntentFactory.createViewIntent(this, File(uri.path!!)))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, R.string.hs_beacon_error_open_activity_not_found, Toast.LENGTH_LONG).show()
    }
}

/**
 * Lets the user pick a file of any type; the result comes back to onActivityResult.
 */
fun Activity.openFileSelector() {
    val intent = Intent(Intent.ACTION_GET_CONTENT)
        .setType("*/*")
        .addCategory(Intent.CATEGORY_OPENABLE)
    // Results for this picker come back to onActivityResult with request code 1001.
    startActivityForResult(intent, FILE_SELECTOR_REQUEST_CODE)
}
