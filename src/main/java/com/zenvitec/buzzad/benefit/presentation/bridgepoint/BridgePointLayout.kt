/*
 * Draws the point icons as a vertical stack of inflated rows. setTotal rebuilds the rows for a
 * given amount, applyCustomRewardIcon gives every icon its own copy of a state drawable, and
 * markPointsActive drives that drawable by setting the selected and activated flags. The last
 * applied drawable is kept, so a rebuild in setTotal applies it again.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.zenvitec.buzzad.benefit.base.R

class BridgePointLayout : LinearLayout {
    private var customRewardIcon: StateListDrawable? = null

    constructor(context: Context) : super(context) {
        setVertical()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setVertical()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        setVertical()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes,
    ) {
        setVertical()
    }

    private fun setVertical() {
        this.orientation = VERTICAL
    }

    /**
     * Every child LinearLayout is treated as a row whose children must all be ImageViews,
     * otherwise the cast throws. Creating a new drawable from the shared constant state gives each
     * icon independent state.
     */
    fun applyCustomRewardIcon(stateListDrawable: StateListDrawable) {
        customRewardIcon = stateListDrawable

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is LinearLayout) {
                for (j in 0 until child.childCount) {
                    (child.getChildAt(j) as ImageView).apply {
                        setImageDrawable(stateListDrawable.mutate().constantState?.newDrawable())
                    }
                }
            }
        }
    }

    /**
     * Icons are counted across rows in order, so the first numbers icons become selected. Only the
     * final icon of the last row is activated, whatever the count.
     */
    fun markPointsActive(numbers: Int) {
        var count = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is LinearLayout) {
                for (j in 0 until child.childCount) {
                    child.getChildAt(j).apply {
                        isSelected = count++ < numbers
                    }

                    child.getChildAt(j).apply {
                        isActivated = i == childCount - 1 && j == child.childCount - 1
                    }
                }
            }
        }
    }

    fun setTotal(
        context: Context,
        amount: Int,
    ) {
        this.removeAllViews()

        val inflater = LayoutInflater.from(context)
        // Each full row stands for five points, and the remainder row drops its first children.
        // For amount 12 this gives two full rows plus one row with 3 views removed, leaving 2
        // icons, provided the row layout holds five icons.
        val redeemableSets = amount / 5
        for (i in 1..redeemableSets) {
            inflater.inflate(R.layout.bz_bridge_point_layout, this)
        }

        // If point limit is not divisible by 5 add a remainder layout
        val redeemableRemainder = amount % 5
        if (redeemableRemainder > 0) {
            val layout = inflater.inflate(R.layout.bz_bridge_point_layout, this, false) as LinearLayout

            // Remove extra views in remainder layout
            val viewsToRemove = 5 - redeemableRemainder
            for (i in 1..viewsToRemove) {
                layout.removeViewAt(0)
            }
            this.addView(layout)
        }

        // Apply icons again
        customRewardIcon?.let { stateListDrawable ->
            applyCustomRewardIcon(stateListDrawable)
        }
    }
}
