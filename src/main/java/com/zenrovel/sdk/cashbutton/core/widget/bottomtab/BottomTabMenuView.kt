/*
 * Draws a five-tab bottom menu in which the selected tab shows its "on" icon and a darker label,
 * and each tab can show a "new" marker driven by flags persisted in PrefRepository.IsNew. The init
 * block inflates the layout and makes this view the click listener for all five tab containers. It
 * then draws the markers and the initial state, where no tab is selected. A click clears that
 * tab's marker flag if it is set, assigns currentTab, whose setter redraws the selection, and then
 * reports the tab to callback.
 */
package com.zenrovel.sdk.cashbutton.core.widget.bottomtab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * Both constructor parameters are accepted, so the view can be inflated from XML with attributes
 * or created in code with attrs left null; onClick ignores any view id other than the five tab
 * containers.
 */
internal class BottomTabMenuView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), View.OnClickListener {
    /**
     * Gets the tab on every tab click, even a repeat click on the tab already selected; while it
     * is null, clicks still update the view but notify nothing.
     */
    var callback: IBottomTabCallback? = null

    /**
     * Labels use the grey colour when their tab is unselected and the dark colour below when it is
     * selected.
     */
    private val tabTextColorOff = Color.parseColor("#757575")
    private val tabTextColorOn = Color.parseColor("#212121")

    /**
     * The setter redraws only when the value changes, so assigning OFFERWALL twice redraws once;
     * assigning NONE after a tab was selected turns every tab off, because no when branch matches
     * NONE.
     */
    var currentTab: BottomTabMenuType = BottomTabMenuType.NONE
        set(value) {
            if (field != value) {
                field = value
                bindTabMenuStatus(value)
            }
        }

    init {
        // Inflating with this as the parent attaches the children, which the findViewById lookups
        // below and in later methods need.
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_bottom_menu, this)
        this.findViewById<LinearLayout>(R.id.avt_cp_cbml_ly_tab_menu_offerwall).setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.avt_cp_cbml_ly_tab_menu_news_pick).setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.avt_cp_cbml_ly_tab_menu_pick).setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.avt_cp_cbml_ly_tab_menu_inventory).setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.avt_cp_cbml_ly_tab_menu_more).setOnClickListener(this)

        // Markers are drawn from the stored flags first; currentTab is still NONE here, so the
        // next call draws all five tabs off, because the initializer sets the field without
        // running the setter.
        bindTabOnMark()
        bindTabMenuStatus(currentTab)
    }

    /**
     * Resets all five icons and labels to off, then switches on only the matching tab, so at most
     * one tab ever appears selected.
     */
    private fun bindTabMenuStatus(selectTab: BottomTabMenuType) {
        this.findViewById<ImageView>(R.id.avt_cp_cbml_iv_tab_menu_offerwall).setImageResource(R.drawable.avtcb_vd_tab_menu_offerwall_off)
        this.findViewById<TextView>(R.id.avt_cp_cbml_tv_tab_menu_offerwall).setTextColor(tabTextColorOff)

        this.findViewById<ImageView>(R.id.avt_cp_cbml_iv_tab_menu_news_pick).setImageResource(R.drawable.avtcb_vd_tab_menu_news_pick_off)
        this.findViewById<TextView>(R.id.avt_cp_cbml_tv_tab_menu_news_pick).setTextColor(tabTextColorOff)

        this.findViewById<ImageView>(R.id.avt_cp_cbml_iv_tab_menu_use).setImageResource(R.drawable.avtcb_vd_tab_menu_use_off)
        this.findViewById<TextView>(R.id.avt_cp_cbml_tv_tab_menu_use).setTextColor(tabTextColorOff)

        this.findViewById<ImageView>(R.id.avt_cp_cbml_iv_tab_menu_inventory).setImageResource(R.drawable.avtcb_vd_tab_menu_inventory_off)
        this.findViewById<TextView>(R.id.avt_cp_cbml_tv_tab_menu_inventory).setTextColor(tabTextColorOff)

        this.findViewById<ImageView>(R.id.avt_cp_cbml_iv_tab_menu_more).setImageResource(R.drawable.avtcb_vd_tab_menu_more_off)
        this.findViewById<TextView>(R.id.avt_cp_cbml_tv_tab_menu_more).setTextColor(tabTextColorOff)

        // NONE and any other type reach the else branch and leave every tab off.
        when (selectTab) {
            BottomTabMenuType.OFFERWALL -> {
                this.findViewById<ImageView>(R.id.avt_cp_cbml_iv_tab_menu_offerwall).setImageResource(R.drawable.avtcb_vd_tab_menu_offerwall_on)
                this.findViewById<TextView>(R.id.avt_cp_cbml_tv_tab_menu_offerwall).setTextColor(tabTextColorOn)
            }
            BottomTabMenuType.NEWS -> {
                this.findViewById<ImageView>(R.id.avt_cp_cbml_iv_tab_menu_news_pick).setImageResource(R.drawable.avtcb_vd_tab_menu_news_pick_on)
                this.findViewById<TextView>(R.id.avt_cp_cbml_tv_tab_menu_news_pick).setTextColor(tabTextColorOn)
            }
            // PICK is drawn with the views and drawables whose ids contain "use".
            BottomTabMenuType.PICK -> {
                this.findViewById<ImageView>(R.id.avt_cp_cbml_iv_tab_menu_use).setImageResource(R.drawable.avtcb_vd_tab_menu_use_on)
                this.findViewById<TextView>(R.id.avt_cp_cbml_tv_tab_menu_use).setTextColor(tabTextColorOn)
            }
            BottomTabMenuType.INVENTORY -> {
                this.findViewById<ImageView>(R.id.avt_cp_cbml_iv_tab_menu_inventory).setImageResource(R.drawable.avtcb_vd_tab_menu_inventory_on)
                this.findViewById<TextView>(R.id.avt_cp_cbml_tv_tab_menu_inventory).setTextColor(tabTextColorOn)
            }
            BottomTabMenuType.MORE -> {
                this.findViewById<ImageView>(R.id.avt_cp_cbml_iv_tab_menu_more).setImageResource(R.drawable.avtcb_vd_tab_menu_more_on)
                this.findViewById<TextView>(R.id.avt_cp_cbml_tv_tab_menu_more).setTextColor(tabTextColorOn)
            }
            else -> {}
        }
    }

    /**
     * Public so a caller can refresh markers after the flags change elsewhere; each flag that is
     * true shows its marker, and each flag that is false sets it to GONE so it takes no space; the
     * selection is left unchanged.
     */
    fun bindTabOnMark() {
        val pref = PrefRepository.IsNew
        findViewById<View>(R.id.avt_cp_cbml_vw_tab_menu_offerwall_new).visibility = if (pref.offerwall) View.VISIBLE else View.GONE
        findViewById<View>(R.id.avt_cp_cbml_vw_tab_menu_news_pick_new).visibility = if (pref.newsPick) View.VISIBLE else View.GONE
        findViewById<View>(R.id.avt_cp_cbml_vw_tab_menu_use_new).visibility = if (pref.pick) View.VISIBLE else View.GONE
        findViewById<View>(R.id.avt_cp_cbml_vw_tab_menu_inventory_new).visibility = if (pref.inventory) View.VISIBLE else View.GONE
        findViewById<View>(R.id.avt_cp_cbml_vw_tab_menu_more_new).visibility = if (pref.more) View.VISIBLE else View.GONE
    }

    /**
     * In every branch, a set flag is cleared in storage and its marker is hidden at once, without
     * rereading preferences, so the marker disappears on the first click only; the callback still
     * fires when the tab is unchanged, because the setter only gates the redraw.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_cbml_ly_tab_menu_offerwall -> {
                if (PrefRepository.IsNew.offerwall) {
                    PrefRepository.IsNew.offerwall = false
                    findViewById<View>(R.id.avt_cp_cbml_vw_tab_menu_offerwall_new).visibility = View.GONE
                }
                currentTab = BottomTabMenuType.OFFERWALL
                callback?.onSelected(currentTab)
            }
            R.id.avt_cp_cbml_ly_tab_menu_news_pick -> {
                if (PrefRepository.IsNew.newsPick) {
                    PrefRepository.IsNew.newsPick = false
                    findViewById<View>(R.id.avt_cp_cbml_vw_tab_menu_news_pick_new).visibility = View.GONE
                }
                currentTab = BottomTabMenuType.NEWS
                callback?.onSelected(currentTab)
            }
            // The PICK container clears the pick flag but hides the marker whose id contains
            // "use".
            R.id.avt_cp_cbml_ly_tab_menu_pick -> {
                if (PrefRepository.IsNew.pick) {
                    PrefRepository.IsNew.pick = false
                    findViewById<View>(R.id.avt_cp_cbml_vw_tab_menu_use_new).visibility = View.GONE
                }
                currentTab = BottomTabMenuType.PICK
                callback?.onSelected(currentTab)
            }
            R.id.avt_cp_cbml_ly_tab_menu_inventory -> {
                if (PrefRepository.IsNew.inventory) {
                    PrefRepository.IsNew.inventory = false
                    findViewById<View>(R.id.avt_cp_cbml_vw_tab_menu_inventory_new).visibility = View.GONE
                }
                currentTab = BottomTabMenuType.INVENTORY
                callback?.onSelected(currentTab)
            }
            R.id.avt_cp_cbml_ly_tab_menu_more -> {
                if (PrefRepository.IsNew.more) {
                    PrefRepository.IsNew.more = false
                    findViewById<View>(R.id.avt_cp_cbml_vw_tab_menu_more_new).visibility = View.GONE
                }
                currentTab = BottomTabMenuType.MORE
                callback?.onSelected(currentTab)
            }
        }
    }
}
