/*
 * Supplies the ReplyScreenAction events that BeaconViewModel mirrors into its screen state.
 */
package com.melvinia.beacon.attachments;

public interface StateSource {
   SingleEventLiveData<ReplyScreenAction> getStateEvents();
}
