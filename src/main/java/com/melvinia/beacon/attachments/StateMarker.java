/*
 * Marker interface with no methods, so implementers need provide nothing.
 */
package com.melvinia.beacon.attachments;

public interface StateMarker {
}
