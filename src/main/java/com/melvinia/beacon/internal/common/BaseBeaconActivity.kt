/*
 * Shared base for the library's activities: onCreate starts Koin through initDependencies, and
 * only after that can the injected colour and string providers and the lazily cached colours be
 * used. Subclasses set their layout and then call one of the toolbar helpers. initToolbar installs
 * the toolbar, applies the colours and then calls the subclass's setupContent. A close result
 * travels back through onActivityResult, so each activity in the chain finishes in turn.
 */
package com.melvinia.beacon.internal.common

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import com.melvinia.beacon.attachments.StateMarker
import com.melvinia.beacon.di.KoinBootstrap
import com.melvinia.beacon.di.KoinComponentExtensions
import com.melvinia.beacon.internal.extensions.tint
import com.melvinia.beacon.internal.extensions.tintItems
import com.melvinia.beacon.ui.R
import org.koin.android.ext.android.inject

internal abstract class BaseBeaconActivity : AppCompatActivity(),
    StateMarker, KoinComponentExtensions {
    /**
     * Looked up once on first access and then cached, including a null result, so it should first
     * be read only after the layout is set.
     */
    val toolbar: Toolbar? by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    val root: View by lazy {
        findViewById<View>(R.id.beacon_root)
    }

    /**
     * Koin's inject delegate resolves on first use, which has to come after initDependencies has
     * run in onCreate.
     */
    protected val colours: BeaconColours by inject()
    protected val stringResolver: BeaconStrings by inject()

    internal val primaryTextColor: Int by lazy {
        colours.getToolbarTextColor()
    }

    internal val primaryColor: Int by lazy {
        colours.getPrimaryColor()
    }

    internal val primaryColorDark: Int by lazy {
        colours.getDarkPrimaryColor()
    }

    /**
     * Unlike setupToolbarWithHomeUp, this does not apply the toolbar colours and does not call
     * setupContent.
     */
    fun setupBackNavigation() {
        val toolbar = this.toolbar
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            tintBackIcon()
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun setupToolbar() {
        initToolbar()
    }

    fun setupToolbarWithHomeUp() {
        initToolbar()
        tintBackIcon()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun closeWithResult() {
        setResult(resultCodeClose)
        finish()
    }

    fun hideHomeUp() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    abstract fun setupContent()

    open fun initDependencies() {
        KoinBootstrap.start(baseContext)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Pass the close result on so the whole activity stack finishes
        if (resultCode == resultCodeClose) {
            setResult(resultCodeClose)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDependencies()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.tintItems(primaryTextColor)

        return super.onCreateOptionsMenu(menu)
    }

    companion object {
        val sendMessageRequestCode = 1003

        /**
         * Kept distinct from the request code above and from resultCodeDone.
         */
        private val resultCodeClose = 2001
        val resultCodeDone = 2002
    }

    private fun applyColours() {
        toolbar?.setTitleTextColor(primaryTextColor)
        toolbar?.setBackgroundColor(primaryColor)

        window.statusBarColor = primaryColorDark
    }

    private fun tintBackIcon() {
        // The drawable is tinted with the toolbar text colour and set both on the toolbar and as
        // the action bar's up indicator, so the arrow looks the same whichever of the two draws
        // it. If the resource lookup returns null, nothing changes.
        AppCompatResources.getDrawable(this, R.drawable.hs_beacon_ic_back)?.apply {
            tint(primaryTextColor)

            toolbar?.navigationIcon = this
            supportActionBar?.setHomeAsUpIndicator(this)
        }
    }

    private fun initToolbar() {
        toolbar?.let {
            setSupportActionBar(it)
        }
        applyColours()
        // Runs last, so the subclass's content setup finds the action bar installed and the
        // colours applied.
        setupContent()
    }
}
