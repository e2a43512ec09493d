/*
 * Contract for a primary colour and the colours derived from it.
 */
package com.melvinia.beacon.internal.common;

public interface BeaconColours {
    int getToolbarTextColor();

    void setPrimaryColor(int value);

    int getDarkPrimaryColor();

    int getPrimaryColor();
}
