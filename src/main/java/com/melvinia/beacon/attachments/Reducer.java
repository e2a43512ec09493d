/*
 * Takes each Action with the current AttachmentStatus and publishes view states as LiveData.
 */
package com.melvinia.beacon.attachments;

import androidx.lifecycle.LiveData;

public interface Reducer extends StateSource {
   void dispatch(Action action, AttachmentStatus viewState);

   LiveData<AttachmentStatus> getViewState();
}
