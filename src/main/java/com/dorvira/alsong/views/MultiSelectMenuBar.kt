/*
 * A horizontal bar, hidden until show() is called, that turns a list of MenuItem2 entries into
 * equal-width menu cells. setMenuList rebuilds the container on each call and tags every cell with
 * its list index. A click reads that tag back in onItemClick and hands the index and the item to
 * that item's own listener. Each MenuItem2 resolves its icon and title once, when it is
 * constructed.
 */
package com.dorvira.alsong.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat


import unnamed.AppContextProvider
import unnamed.MultiSelectMenuBarBinding
import unnamed.MultiSelectMenuItemBinding

class MultiSelectMenuBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: MultiSelectMenuBarBinding

    init {
        val inflater = LayoutInflater.from(context)
        // attachToParent is true, so the inflated bar layout is added as a child of this view
        // straight away.
        binding = MultiSelectMenuBarBinding.inflate(inflater, this, true)

        // default visibility
        this.visibility = View.GONE
    }

    fun hide() {
        this.visibility = View.GONE
    }

    fun show() {
        this.visibility = View.VISIBLE
    }

    fun setMenuList(menuList: List<MenuItem2>) {
        binding.menuContainer.removeAllViews()
        for (i in menuList.indices) {
            val item = menuList[i]
            // The cell is inflated without a parent, so its layout params are set below. Its root
            // tag holds index i, which onItemClick casts back to Int to pick the entry.
            val menuItemBinding = MultiSelectMenuItemBinding.inflate(LayoutInflater.from(context))
            // list index
            menuItemBinding.root.tag = i
            menuItemBinding.icon.setImageDrawable(item.icon)
            menuItemBinding.title.text = item.title
            menuItemBinding.root.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    this@MultiSelectMenuBar.onItemClick(menuList, v)
                }
            })
            // A width of 0 with weight 1 splits the container evenly, e.g. three items each get a
            // third of the width.
            val params = LayoutParams(
                0,
                LayoutParams.MATCH_PARENT
            )
            params.weight = 1f
            menuItemBinding.root.layoutParams = params
            binding.menuContainer.addView(menuItemBinding.root)
        }
    }

    private fun onItemClick(menuList: List<MenuItem2>, v: View) {
        // The tag cast expects a cell built by setMenuList. The list used is the one captured when
        // that cell was built.
        val index: Int = v.tag as Int
        menuList[index].listener.onMenuItemClick(index, menuList[index])
    }

    class MenuItem2(
        context: Context?,
        @DrawableRes iconRes: Int,
        @StringRes titleRes: Int,
        val listener: OnMenuItemClickListener
    ) {
        val icon: Drawable?
        val title: String

        init {
            // With a null context the icon comes from the application context, while the title is
            // always resolved through AppContextProvider.getAppContext().
            icon =
                ContextCompat.getDrawable(context ?: AppContextProvider.getApplicationContext(), iconRes)
            title = AppContextProvider.getAppContext().getString(titleRes)
        }
    }

    interface OnMenuItemClickListener {
        fun onMenuItemClick(index: Int, item: MenuItem2)
    }
}
