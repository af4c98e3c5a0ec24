/*
 * Draws the feed's category filter as a single RecyclerView row of text labels, one per
 * FeedCategory. The label at the selected index gets the selected colours. setCategories replaces
 * the list and resets the selection to the first label, but calls no notify method, so the labels
 * change only on the next bind. A click stores the clicked index, rebinds the same holder in place
 * and then tells the listener.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.category

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.feed.R

/**
 * The filter row of the feed: one label per category, the chosen one in the selected colours. A tap
 * on another label chooses it and tells the listener.
 */
class CategoryAdapter(
    private val context: Context,
    private val textSelectedColor: Int,
    private val textDefaultColor: Int,
    private val backgroundSelectedColor: Int,
    private val backgroundDefaultColor: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var categories: List<FeedCategory> = emptyList()
    /**
     * An index into categories, not a category. It is set back to 0 on each setCategories; with an
     * empty list no label matches it.
     */
    private var selected = 0
    private var listener: OnCategoryChangedListener? = null

    fun setCategories(categories: List<FeedCategory>) {
        this.categories = categories
        selected = 0
    }

    fun setOnCategoryChangedListener(listener: OnCategoryChangedListener) {
        this.listener = listener
    }

    /**
     * All labels sit in one horizontal row, so the adapter has exactly one item whatever the
     * number of categories.
     */
    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        // Every bind rebuilds all labels from scratch, so the rebind after a tap repaints the old
        // and the new selection together.
        row.removeAllViews()
        val padding = context.resources.getDimensionPixelSize(R.dimen.bzv_space_8)
        categories.forEachIndexed { index, category ->
            row.addView(TextView(row.context).apply {
                text = category.name
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                setTextColor(if (index == selected) textSelectedColor else textDefaultColor)
                setBackgroundColor(if (index == selected) backgroundSelectedColor else backgroundDefaultColor)
                setOnClickListener {
                    selected = index
                    // The rebind runs before the listener. A tap on the label that is already
                    // selected still rebinds and still notifies the listener.
                    onBindViewHolder(holder, position)
                    listener?.onCategoryChanged(category)
                }
            })
        }
    }
}
