/*
 * An edit text that shows a tinted close icon as its right compound drawable while it is focused
 * and holds text, and clears the text when the icon is tapped. It registers itself as its own
 * touch listener, focus listener and text watcher. The public listener setters are overridden to
 * store the caller's listener, which runs after the internal handling instead of replacing it.
 * Every constructor calls setupClearIcon, which the other methods depend on because they
 * dereference clearIcon with !!.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.melvinia.beacon.ui.R

class ClearableEditText : AppCompatEditText,
    View.OnTouchListener,
    View.OnFocusChangeListener,
    TextWatcher {

    private var clearIcon: Drawable? = null
    private var externalFocusListener: View.OnFocusChangeListener? = null
    private var externalTouchListener: View.OnTouchListener? = null

    constructor(context: Context) : super(context) {
        setupClearIcon(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupClearIcon(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setupClearIcon(context)
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Text set while unfocused, such as by a programmatic setText, does not show the icon.
        if (isFocused) {
            setClearIconVisible(s.isNotEmpty())
        }
    }

    override fun onFocusChange(
        v: View,
        hasFocus: Boolean
    ) {
        // On gaining focus, text of only spaces keeps the icon hidden, while onTextChanged shows
        // it for any non-empty text.
        setClearIconVisible(hasFocus && !text.isNullOrBlank())
        externalFocusListener?.onFocusChange(v, hasFocus)
    }

    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        val x = event.x.toInt()
        // The hit strip is the icon's width inside the right padding. For example, with width 600,
        // paddingRight 16 and icon width 48, x must be greater than 536. While the icon is
        // visible, every event in that strip is consumed and never reaches the external listener;
        // the text clears only on ACTION_UP.
        if (clearIcon!!.isVisible && x > width - paddingRight - clearIcon!!.intrinsicWidth) {
            if (event.action == MotionEvent.ACTION_UP) {
                error = null
                setText("")
            }
            return true
        }
        externalTouchListener?.let {
            if (it.onTouch(v, event)) {
                return true
            }
        }

        return false
    }

    /**
     * Stores the caller's listener rather than replacing the internal one, which setupClearIcon
     * installed through super.
     */
    override fun setOnTouchListener(l: View.OnTouchListener) {
        externalTouchListener = l
    }

    override fun setOnFocusChangeListener(f: View.OnFocusChangeListener) {
        externalFocusListener = f
    }

    private fun setClearIconVisible(visible: Boolean) {
        // The drawable's visible flag is what onTouch checks. The right slot is swapped while the
        // left, top and bottom drawables are kept.
        clearIcon!!.setVisible(visible, false)
        val compounds = compoundDrawables
        setCompoundDrawables(
            compounds[0], compounds[1], if (visible) clearIcon else null, compounds[3]
        )
    }

    private fun setupClearIcon(context: Context) {
        clearIcon = ContextCompat.getDrawable(context, R.drawable.hs_beacon_ic_close_dark)!!.let { icon ->
            DrawableCompat.wrap(icon).apply {
                DrawableCompat.setTint(this, currentHintTextColor)
                // setCompoundDrawables uses the drawable's existing bounds, so bounds are set here
                // as a square sized by the intrinsic height.
                setBounds(0, 0, intrinsicHeight, intrinsicHeight)
            }
        }
        setClearIconVisible(false)
        // Calls super so the overridden setters do not capture this instance as the external
        // listener.
        super.setOnTouchListener(this)
        super.setOnFocusChangeListener(this)
        addTextChangedListener(this)
    }
}
