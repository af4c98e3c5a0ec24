/*
 * Shows the user's inventory as a list of section headers and item rows, and opens a detail screen
 * when an item is tapped. Once the view is created, the header's close action is wired and the
 * list view is put into a loading state with a retry action. Then ApiInventory.getItems is
 * requested. A failure switches the list to its error state; a success installs a new
 * InventoryAdapter. Both paths first check isAvailable and then dismiss the shared loading dialog.
 * The same request runs again on retry, and on a non-cancelled activity result with request code
 * 20001.
 */
package com.zenrovel.sdk.cashbutton.ui.inventory

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResInventoryItems
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item.InventoryItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.InventoryDetailParcel
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInventory
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView
import com.zenrovel.sdk.cashbutton.ui.main.MainBaseFragment

/**
 * Each network callback and row bind checks isAvailable before touching views, because the
 * callbacks can arrive after the fragment has lost its view.
 */
internal class InventoryMainFragment : MainBaseFragment() {

    companion object {
        const val NAME = "InventoryMainFragment"
        const val CODE = "00000"

        /**
         * Returns a fresh fragment with no arguments bundle, so the fragment needs no state from
         * its caller.
         */
        fun createInstance(): InventoryMainFragment {
            val fragment = InventoryMainFragment()
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result never reloads, whatever its request code; only a non-cancelled result
        // with code 20001 reaches the reload below.
        if (resultCode == Activity.RESULT_CANCELED)
            return

        // reload the inventory after returning from the item detail screen
        if (requestCode == 20001) {
            requestInventoryItems()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // header
        requireView().findViewById<HeaderBaseView>(R.id.avt_cp_imf_header).actionClose { parentActivity.actionClose() }

        // list view

        requireView().findViewById<ComplexListView>(R.id.avt_cp_imf_wrap_list).apply {
            // The list uses the parent activity as its context and lays rows out in a single
            // vertical column.
            setListLayoutManager(LinearLayoutManager(parentActivity))
            // The list stays in LOADING until the callback in requestInventoryItems either sets
            // ERROR or installs an adapter.
            status = ComplexListView.ComplexStatus.LOADING
            // Retry may fire after the fragment has gone, so it reloads only while the fragment is
            // still available.
            actionRetry {
                if (this@InventoryMainFragment.isAvailable()) {
                    requestInventoryItems()
                }
            }
        }

        // The first request is made only after the list is configured, so a fast failure still
        // finds the list ready to show its error state.
        requestInventoryItems()
    }

    /**
     * Called on a balance change, this asks the header to redraw the balance it displays.
     */
    override fun receiveBalanceUpdate() {
        val balanceView = requireView().findViewById<HeaderBaseView>(R.id.avt_cp_imf_header)
        balanceView?.refreshBalance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without a parent and returned for the fragment machinery to attach.
        return inflater.inflate(R.layout.avtcb_ly_inventory_main_fragment, null)
    }

    /**
     * Called from onViewCreated, from the list's retry action and after returning from the detail
     * screen. Each call shows the loading dialog before the request starts.
     */
    private fun requestInventoryItems() {
        this.loadingDialog.show()
        ApiInventory.getItems(object : IEnvelopeCallback<ResInventoryItems> {
            override fun onFailure(failure: EnvelopeFailure) {
                // requireView throws when the fragment has no view, so this check has to come
                // before any view lookup.
                if (!this@InventoryMainFragment.isAvailable())
                    return

                requireView().findViewById<ComplexListView>(R.id.avt_cp_imf_wrap_list).status = ComplexListView.ComplexStatus.ERROR
                this@InventoryMainFragment.loadingDialog.dismiss()
            }

            override fun onSuccess(success: ResInventoryItems) {
                if (!this@InventoryMainFragment.isAvailable())
                    return

                // Every success builds a new adapter from the returned list and replaces the old
                // one, so a reload rebinds every row from scratch.
                requireView().findViewById<ComplexListView>(R.id.avt_cp_imf_wrap_list).setListAdapter(InventoryAdapter(success.itemList))
                this@InventoryMainFragment.loadingDialog.dismiss()
            }
        })
    }


    /**
     * Holds the list exactly as the server returned it. Section headers and items share this one
     * list, so positions count both kinds of row.
     */
    inner class InventoryAdapter(private val inventoryList: List<InventoryItemEntity>) : RecyclerView.Adapter<InventoryAdapter.InventoryViewHolder>() {

        override fun getItemCount(): Int = this.inventoryList.size

        /**
         * The view type is the numeric value of the entry's itemType, which lets
         * onCreateViewHolder and onBindViewHolder branch on the same number.
         */
        override fun getItemViewType(position: Int): Int = this.inventoryList[position].itemType.value

        override fun onBindViewHolder(holder: InventoryViewHolder, position: Int) {
            if (!this@InventoryMainFragment.isAvailable())
                return

            // Only SECTION entries get header binding; every other type is bound as an item row.
            when (getItemViewType(position)) {
                InventoryItemType.SECTION.value -> {
                    holder.bindSection()
                }
                else -> {
                    holder.bindContent()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InventoryViewHolder {
            // Each view type gets its own holder pool, so a section layout is never rebound as an
            // item row or the other way round.
            val layout = when (viewType) {
                InventoryItemType.SECTION.value -> R.layout.avtcb_ly_list_row_inventory_section
                else -> R.layout.avtcb_ly_list_row_inventory
            }
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            return InventoryViewHolder(view)
        }


        inner class InventoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val containerView: View? = itemView

            fun bindContent() {
                // The entry is looked up by the holder's current adapter position at bind time.
                val inventoryItemEntity = inventoryList[adapterPosition]
                itemView.findViewById<TextView>(R.id.avt_cp_lri_tv_shop).text = inventoryItemEntity.voucherEntity?.usage
                itemView.findViewById<TextView>(R.id.avt_cp_lri_tv_name).text = inventoryItemEntity.name
                // A missing expiry is shown as "-"; otherwise the value is formatted with the
                // pattern from string resources.
                itemView.findViewById<TextView>(R.id.avt_cp_lri_tv_expire_datetime).text = inventoryItemEntity.expireDateTime
                    ?.toString(this@InventoryMainFragment.getString(R.string.zenrovel_string_inventory_expire_datetime_pattern))
                    ?: "-"
                this@InventoryMainFragment.glider.load(inventoryItemEntity.imageUrl)
                    .into(itemView.findViewById<ImageView>(R.id.avt_cp_lri_iv_image))
                // The barcode is shown only for a VOUCHER whose status is CHECKED or USED. A
                // VOUCHER that is EXPIRED, or any item that is not a voucher, hides it.
                itemView.findViewById<ImageView>(R.id.avt_cp_lri_iv_barcode).visibility = when (inventoryItemEntity.itemType) {
                    InventoryItemType.VOUCHER -> {
                        if (inventoryItemEntity.status == InventoryItemStatusType.CHECKED || inventoryItemEntity.status == InventoryItemStatusType.USED) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    else -> {
                        View.GONE
                    }
                }

                itemView.setOnClickListener {
                    // An expired item only shows a toast and does not open the detail screen; a
                    // USED item still opens it.
                    if (inventoryItemEntity.status == InventoryItemStatusType.EXPIRED) {
                        this@InventoryMainFragment.parentActivity.showToast(getString(R.string.zenrovel_string_inventory_item_used))
                        return@setOnClickListener
                    }

                    // On API 21 and above, the row's views are paired with shared transition names
                    // for the detail screen's animation. Below that the options are null, so start
                    // receives a null bundle.
                    val option: ActivityOptions? = (
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // This reads the visibility set earlier in this bind. The barcode is
                            // paired only when it is on screen, and otherwise only the image,
                            // shop, name and date views are paired.
                            if (itemView.findViewById<ImageView>(R.id.avt_cp_lri_iv_barcode).visibility == View.VISIBLE) {
                                ActivityOptions.makeSceneTransitionAnimation(
                                    this@InventoryMainFragment.parentActivity,
                                    Pair.create(
                                        itemView.findViewById(R.id.avt_cp_lri_iv_image),
                                        this@InventoryMainFragment.getString(R.string.zenrovel_transition_name_inventory_image)
                                    ),
                                    Pair.create(
                                        itemView.findViewById(R.id.avt_cp_lri_tv_shop),
                                        this@InventoryMainFragment.getString(R.string.zenrovel_transition_name_inventory_shop)
                                    ),
                                    Pair.create(
                                        itemView.findViewById(R.id.avt_cp_lri_tv_name),
                                        this@InventoryMainFragment.getString(R.string.zenrovel_transition_name_inventory_name)
                                    ),
                                    Pair.create(
                                        itemView.findViewById(R.id.avt_cp_lri_tv_expire_datetime),
                                        this@InventoryMainFragment.getString(R.string.zenrovel_transition_name_inventory_date)
                                    ),
                                    Pair.create(
                                        itemView.findViewById(R.id.avt_cp_lri_iv_barcode),
                                        this@InventoryMainFragment.getString(R.string.zenrovel_transition_name_inventory_barcode)
                                    ),
                                )
                            } else {
                                ActivityOptions.makeSceneTransitionAnimation(
                                    this@InventoryMainFragment.parentActivity,
                                    Pair.create(
                                        itemView.findViewById(R.id.avt_cp_lri_iv_image),
                                        this@InventoryMainFragment.getString(R.string.zenrovel_transition_name_inventory_image)
                                    ),
                                    Pair.create(
                                        itemView.findViewById(R.id.avt_cp_lri_tv_shop),
                                        this@InventoryMainFragment.getString(R.string.zenrovel_transition_name_inventory_shop)
                                    ),
                                    Pair.create(
                                        itemView.findViewById(R.id.avt_cp_lri_tv_name),
                                        this@InventoryMainFragment.getString(R.string.zenrovel_transition_name_inventory_name)
                                    ),
                                    Pair.create(
                                        itemView.findViewById(R.id.avt_cp_lri_tv_expire_datetime),
                                        this@InventoryMainFragment.getString(R.string.zenrovel_transition_name_inventory_date)
                                    ),
                                )
                            }
                        } else {
                            null
                        }
                        )
                    // adapterPosition is read when the click happens, not when the row was bound,
                    // so the parcel carries the row's position at the moment of the tap.
                    InventoryViewActivity.start(
                        this@InventoryMainFragment.parentActivity,
                        InventoryDetailParcel(inventoryItemEntity.storeID, inventoryItemEntity.name, adapterPosition),
                        option?.toBundle()
                    )
                }

                // Both branches set alpha, filter and background on every bind because holders are
                // recycled; a faded row reused for an active item would otherwise stay grey.
                when (inventoryItemEntity.status) {
                    InventoryItemStatusType.EXPIRED, InventoryItemStatusType.USED -> {
                        this.itemView.alpha = 0.2F
                        this.itemView.findViewById<ImageView>(R.id.avt_cp_lri_iv_image).apply {
                            // A saturation of 0 makes the item image greyscale for EXPIRED and
                            // USED entries.
                            setColorFilter(ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0.0F) }))
                        }
                        this.itemView.findViewById<ImageView>(R.id.avt_cp_lri_iv_image).apply {
                            setBackgroundResource(R.drawable.avtcb_shp_rt_pick_item_gray)
                        }
                    }
                    else -> {
                        this.itemView.alpha = 1.0F
                        this.itemView.findViewById<ImageView>(R.id.avt_cp_lri_iv_image).apply {
                            // Clearing the filter undoes any greyscale left over from an earlier
                            // bind of this holder.
                            colorFilter = null
                        }
                        this.itemView.findViewById<ImageView>(R.id.avt_cp_lri_iv_image).apply {
                            // Active rows alternate backgrounds by position, counting section rows
                            // too. Position 4 gets t01 and position 3 gets t02.
                            setBackgroundResource(if (adapterPosition % 2 == 0) R.drawable.avtcb_shp_rt_pick_item_t01 else R.drawable.avtcb_shp_rt_pick_item_t02)
                        }
                    }
                }
            }

            /**
             * Section rows show only the entry's name and a divider line.
             */
            fun bindSection() {
                val inventoryItemEntity = inventoryList[adapterPosition]
                this.itemView.findViewById<TextView>(R.id.avt_cp_lrisl_tv_name).text = inventoryItemEntity.name
                // The divider is hidden only for a section at position 0, so the top of the list
                // has no line above its first header.
                this.itemView.findViewById<View>(R.id.avt_cp_lrisl_view_line).visibility = if (adapterPosition != 0) View.VISIBLE else View.GONE
            }
        }
    }
}
