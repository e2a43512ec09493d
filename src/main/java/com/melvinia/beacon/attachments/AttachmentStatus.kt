/*
 * Status markers for attachment work: four stateless singletons, and an error type that logs its
 * throwable through Timber as soon as it is built.
 */
package com.melvinia.beacon.attachments

import com.melvinia.beacon.BeaconException
import timber.log.Timber

internal interface AttachmentStatus {
  object Idle : AttachmentStatus
  object Loading : AttachmentStatus
  object Downloading : AttachmentStatus
  object Done : AttachmentStatus

  open class AttachmentError(exception: Throwable) : AttachmentStatus {
    // The error is logged as soon as the state is created
    val error: Throwable = exception.apply { Timber.e(this) }

    /**
     * True only when the stored throwable is a BeaconException or a subclass of it.
     */
    val isBeaconException: Boolean
      get() = error is BeaconException
  }

  /**
   * Adds nothing to AttachmentError except a separate type that callers can check for.
   */
  class AttachmentFailure(error: Throwable) : AttachmentError(error)
}
