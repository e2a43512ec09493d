/*
 * Reserves a strip below each list item as tall as the divider's intrinsic height and paints the
 * divider into it, skipping the item at the end of the list. The divider is read once from the
 * theme's listDivider; if it is missing, no space is reserved and nothing is drawn. getItemOffsets
 * and drawDividers both use isLastChild, so reserved space and drawn dividers match.
 */
package com.melvinia.beacon.internal.common.widget.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the theme's list divider below every item except the last one.
 */
internal class HideLastDivDecoration(
    context: Context
) : RecyclerView.ItemDecoration() {

    private val tempRect = Rect()
    private var divider: Drawable? = null

    init {
        // The attribute array holds only listDivider, so index 0 is that drawable; the array is
        // recycled right after reading.
        val array = context.obtainStyledAttributes(attrs)
        divider = array.getDrawable(0)

        if (divider == null) {
            Log.w(
                "HideLastDivDecoration",
                "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()"
            )
        }
        array.recycle()
    }

    private fun drawDividers(c: Canvas, parent: RecyclerView) {
        val left: Int
        val right: Int

        // The save/restore pair keeps the padding clip from affecting later drawing on this
        // canvas.
        c.save()
        // When clipping to padding, dividers span only between the side paddings; otherwise they
        // cover the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            if (!isLastChild(child, parent)) {
                parent.getDecoratedBoundsWithMargins(child, tempRect)

                // Adding translationY makes dividers follow items as they animate; e.g. decorated
                // bottom 200, translation 0 and intrinsic height 2 draw the divider from 198 to
                // 200.
                val bottom = tempRect.bottom + Math.round(child.translationY)
                val top = bottom - (divider?.intrinsicHeight ?: 0)

                divider?.setBounds(left, top, right, bottom)
                divider?.draw(c)
            }
        }

        c.restore()
    }

    // With a reversed layout the last item is shown at adapter position 0.
    private fun isLastChild(child: View, parent: RecyclerView): Boolean {
        val adapter = parent.adapter
        val childPosition = parent.getChildAdapterPosition(child)
        val layoutManager = parent.layoutManager

        // Any layout manager other than a reversed LinearLayoutManager treats the highest adapter
        // position as last.
        return if (layoutManager is LinearLayoutManager && layoutManager.reverseLayout) {
            childPosition == 0
        } else {
            adapter != null && childPosition == adapter.itemCount - 1
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }

        if (isLastChild(view, parent)) {
            outRect.set(0, 0, 0, 0)
        } else {
            // Only the bottom offset is set, matching where drawDividers paints.
            outRect.set(0, 0, 0, divider?.intrinsicHeight ?: 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a layout manager nothing is drawn.
        if (parent.layoutManager != null && divider != null) {
            drawDividers(c, parent)
        }
    }

    companion object {
        private val attrs = intArrayOf(android.R.attr.listDivider)
    }
}
