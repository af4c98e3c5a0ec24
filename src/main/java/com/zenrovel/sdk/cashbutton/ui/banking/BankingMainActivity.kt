/*
 * Fetches banking products from ApiBanking and shows them in a ComplexListView. The list shows a
 * loading status until the request returns, then either an error status or a product adapter; the
 * retry action sends the same request again. If the response's inspect block is not available, a
 * maintenance popup covers the list, and its close text finishes the activity. Tapping a row packs
 * the product and its chosen icon background into a BankingProductParcel and opens
 * BankingConfirmActivity, with a shared-element transition on API 21 and later. A non-cancelled
 * result for request code 30001 finishes this screen.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResProductEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.ProductItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BankingProductParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiBanking
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

internal class BankingMainActivity : AppBaseActivity() {

    companion object {
        const val CODE = "00000"
        const val NAME = "BankingMainActivity"

        /**
         * With CLEAR_TOP, if this activity is already in the task, the activities above it are
         * cleared and that instance is reused instead of a second copy being stacked.
         */
        internal fun start(activity: Activity) {
            val intent = Intent(activity, BankingMainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(intent, ActivityTransitionType.NONE.value)
        }
    }

    /**
     * This is assigned only in onSuccess, so reading it before a successful response throws
     * UninitializedPropertyAccessException. Each later success replaces it with a new adapter.
     */
    private lateinit var productListAdapter: ProductListAdapter

    /**
     * nextWorker runs first on both outcomes, before any view is updated. Both callers here use it
     * to dismiss loadingDialog.
     */
    private fun requestProductList(nextWorker: () -> Unit) {
        ApiBanking.getProduct(object : IEnvelopeCallback<ResProductEntity> {
            override fun onFailure(failure: EnvelopeFailure) {
                nextWorker.invoke()
                // On failure only the status changes, and any adapter from an earlier success
                // stays attached.
                findViewById<ComplexListView>(R.id.avt_cp_bla_banking_item_list).setStatus(ComplexListView.ComplexStatus.ERROR)
            }

            override fun onSuccess(success: ResProductEntity) {
                nextWorker.invoke()
                productListAdapter = ProductListAdapter(success.productList)
                findViewById<ComplexListView>(R.id.avt_cp_bla_banking_item_list).setListAdapter(productListAdapter)
                // Only an unavailable inspect shows the popup. An available one leaves the
                // container hidden, as onCreate set it.
                success.inspect.let {
                    if (it.available.not()) {
                        findViewById<TextView>(R.id.avt_cp_bla_iv_inspect_text).text = it.maintenanceMsg
                        findViewById<FrameLayout>(R.id.avt_cp_bla_ly_inspect_popup_container).toVisible(true)
                        // Closing the maintenance popup finishes the whole activity, not just the
                        // overlay.
                        findViewById<TextView>(R.id.avt_cp_bla_tv_inspect_close).setOnClickListener {
                            finish()
                        }
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result other than RESULT_CANCELED falls through, so RESULT_OK or any custom code
        // for request 30001 finishes this screen.
        if (resultCode == Activity.RESULT_CANCELED) return
        when (requestCode) {
            30001 -> {
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_banking_list_activity)
        findViewById<ComplexListView>(R.id.avt_cp_bla_banking_item_list).let {
            it.setListLayoutManager(LinearLayoutManager(this))
            it.setListHasFixedSize(true)
            // LOADING is shown before the first request. The retry handler sends the request again
            // with the same dismiss callback and does not set LOADING itself.
            it.setStatus(ComplexListView.ComplexStatus.LOADING)
            it.actionRetry {
                requestProductList {
                    loadingDialog.dismiss()
                }
            }
        }
        // The popup container starts hidden and is shown only from onSuccess.
        findViewById<FrameLayout>(R.id.avt_cp_bla_ly_inspect_popup_container).toVisible(false)
        findViewById<HeaderBaseView>(R.id.avt_cp_bla_header).actionClose {
            finish()
        }
        // This is the first load. The loadingDialog from the base activity is dismissed on either
        // outcome.
        requestProductList {
            loadingDialog.dismiss()
        }
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        if (actionName == Flower.ACTION_NAME_CASH_UPDATE) {
            findViewById<HeaderBaseView>(R.id.avt_cp_bla_header)?.refreshBalance()
        }
    }

    internal inner class ProductListAdapter(private val productList: List<ProductItemEntity>) :
        RecyclerView.Adapter<ProductListAdapter.ItemViewHolder>() {

        override fun getItemCount(): Int {
            return productList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val rowView = LayoutInflater.from(parent.context)
                .inflate(R.layout.avtcb_ly_list_row_banking_product, parent, false)
            return ItemViewHolder(rowView)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(position, productList[position])
        }

        internal inner class ItemViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
            fun bindView(position: Int, entity: ProductItemEntity) {
                // glider and getString belong to the enclosing activity, which this inner class
                // can reach.
                glider.load(entity.iconUrl).into(itemView.findViewById<ImageView>(R.id.avt_cp_lrbpl_iv_icon))
                itemView.findViewById<TextView>(R.id.avt_cp_lrbpl_tv_won).text = entity.name
                itemView.findViewById<AppCompatTextView>(R.id.avt_cp_lrbpl_tv_cash).let {
                    // The cash value is put into the format string from resources.
                    it.text = String.format(getString(R.string.zenrovel_string_banking_product_cash), entity.cash)
                }
                // Icon background depends on the product's won amount.
                val drawableBg: Int = when {
                    // Bounds are exclusive: won 4999 gives t03, 5000 and 9999 give t02, and 10000
                    // or more gives t04.
                    entity.won < 5000 -> R.drawable.avtcb_shp_rt_pick_item_t03
                    entity.won < 10000 -> R.drawable.avtcb_shp_rt_pick_item_t02
                    else -> R.drawable.avtcb_shp_rt_pick_item_t04
                }
                // The same drawable id is sent in the parcel as iconBgResId, so the next screen
                // can show the same background.
                itemView.findViewById<ImageView>(R.id.avt_cp_lrbpl_iv_icon)
                    .setBackgroundResource(drawableBg)
                itemView.setOnClickListener {
                    var options: ActivityOptions? = null
                    // Below Lollipop, options stays null, so options?.toBundle() passes null and
                    // the next screen opens without shared elements.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Each pair links a row view to a transition name from string resources.
                        // The matching views on the target screen must use the same names for the
                        // shared-element animation to connect them.
                        options = ActivityOptions.makeSceneTransitionAnimation(
                            this@BankingMainActivity,
                            Pair.create<View, String>(
                                itemView.findViewById(R.id.avt_cp_lrbpl_iv_icon),
                                getString(R.string.zenrovel_transition_name_banking_image)
                            ),
                            Pair.create<View, String>(
                                itemView.findViewById(R.id.avt_cp_lrbpl_tv_won),
                                getString(R.string.zenrovel_transition_name_banking_won)
                            ),
                            Pair.create<View, String>(
                                itemView.findViewById(R.id.avt_cp_lrbpl_tv_cash),
                                getString(R.string.zenrovel_transition_name_banking_cash)
                            )
                        )
                    }
                    // All product fields are taken from the row entity that was bound when the
                    // listener was set.
                    BankingConfirmActivity.start(
                        this@BankingMainActivity,
                        BankingProductParcel(
                            name = entity.name,
                            won = entity.won,
                            cash = entity.cash,
                            iconUrl = entity.iconUrl,
                            iconBgResId = drawableBg
                        ),
                        options?.toBundle()
                    )
                }
            }
        }
    }
}
