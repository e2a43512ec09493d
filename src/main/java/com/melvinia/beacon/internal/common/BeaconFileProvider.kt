/*
 * FileProvider subclass whose companion supplies the attachments authority suffix.
 */
package com.melvinia.beacon.internal.common

import androidx.core.content.FileProvider

class BeaconFileProvider : FileProvider() {

    companion object {
        fun getAuthoritySuffix(): String = ".hs.beacon.attachmentsProvider"
    }
}
