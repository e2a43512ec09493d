/*
 * Opens web links in a Custom Tab whose toolbar uses the primary colour, read once when the opener
 * is built.
 */
package com.melvinia.beacon.internal.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsIntent;

public final class LinkOpener {
    public LinkOpener(Context context, BeaconColours beaconColours) {
        this.context = context;
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(beaconColours.getPrimaryColor());
        this.tabsBuilder = builder;
    }

    public final void openLink(String linkUri) {
        CustomTabsIntent customTabsIntent = this.tabsBuilder.build();
        // NEW_TASK lets the tab start from a non-Activity context. setFlags replaces any flags
        // already on the intent.
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Names this app as the referrer on API 22 and later.
            customTabsIntent.intent
                .putExtra(Intent.EXTRA_REFERRER,
                    Uri.parse("android-app://" + this.context.getPackageName()));
        }

        customTabsIntent.launchUrl(this.context, Uri.parse(linkUri));
    }

    private final Context context;
    private final CustomTabsIntent.Builder tabsBuilder;
}
