/*
 * Marker type for the actions BeaconViewModel passes to a Reducer.
 */
package com.melvinia.beacon.attachments;

public interface Action {
}
