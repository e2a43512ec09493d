/*
 * Shows a loading indicator by inflating a progress-bar layout into itself once its own XML
 * inflation finishes, then tinting the bar with the injected colours.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.melvinia.beacon.di.koin.BeaconKoinComponent
import com.melvinia.beacon.di.koin.inject
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.ui.R

internal class BeaconLoadingView : LinearLayout, BeaconKoinComponent {

    private val colours: BeaconColours by inject()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This runs in onFinishInflate, so the child layout is added only when this view is
        // inflated from XML.
        View.inflate(context, R.layout.hs_beacon_view_loading, this)

        val progressBar = findViewById<ProgressBar>(R.id.beacon_data_loading_view)
        // The layout editor's preview skips the tint, so the colours are read only at run time.
        if (!isInEditMode) {
            progressBar.applyBeaconColor(colours)
        }
    }
}
