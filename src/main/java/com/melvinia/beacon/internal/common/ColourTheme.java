/*
 * Holds the theme's primary colour and keeps two derived values in step with it: a darker shade,
 * and a toolbar text colour chosen by luminance. The primary colour comes from the configured
 * display colour when the config is valid, otherwise from a default colour resource.
 */
package com.melvinia.beacon.internal.common;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.melvinia.beacon.BeaconDatastore;
import com.melvinia.beacon.internal.core.model.BeaconConfig;
import com.melvinia.beacon.internal.extensions.StringExtensionsKt;
import com.melvinia.beacon.internal.extensions.ViewExtensionsKt;
import com.melvinia.beacon.ui.R;

public final class ColourTheme implements BeaconColours {
    public ColourTheme(Context context, BeaconDatastore datastore) {
        this.context = context;
        BeaconConfig config = datastore.getConfig();
        // Goes through the setter so the derived colours are set from the start.
        this.setPrimaryColor(
            config.isValid() ? StringExtensionsKt.parseColor(config.getDisplay().getColor())
                : ContextCompat.getColor(this.context, R.color.hs_beacon_default_color_primary));
    }

    @Override
    public int getToolbarTextColor() {
        return this.toolbarTextColor;
    }

    @Override
    public void setPrimaryColor(int value) {
        // All three fields are assigned together here. Writing primaryColor anywhere else would
        // leave the dark shade and text colour stale.
        this.primaryColor = value;
        this.darkPrimaryColor = this.darken(value);
        this.toolbarTextColor = this.toolbarTextColorFor(value);
    }

    @Override
    public int getDarkPrimaryColor() {
        return this.darkPrimaryColor;
    }

    // Lowers each RGB channel by 30, clamped at 0; alpha is kept.
    private final int darken(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        // For example, red 26, green 128, blue 192 becomes 0, 98, 162.
        int darkenRed = red - 30;
        int darkenGreen = green - 30;
        int darkenBlue = blue - 30;
        return Color.argb(alpha,
            darkenRed < 0 ? 0 : darkenRed,
            darkenGreen < 0 ? 0 : darkenGreen,
            darkenBlue < 0 ? 0 : darkenBlue);
    }

    public final int toolbarTextColorFor(int color) {
        // A colour above the luminance threshold gets the dark text colour; any other colour gets
        // the light one.
        return ViewExtensionsKt.isLuminanceMoreThanVisualThreshold(color) ?
            ContextCompat.getColor(this.context, R.color.hs_beacon_toolbar_text_dark) :
            ContextCompat.getColor(this.context, R.color.hs_beacon_toolbar_text_light);
    }

    @Override
    public int getPrimaryColor() {
        return this.primaryColor;
    }

    private final Context context;
    private int primaryColor;
    private int darkPrimaryColor;
    private int toolbarTextColor;
}
