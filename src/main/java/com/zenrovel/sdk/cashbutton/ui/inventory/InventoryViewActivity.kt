/*
 * Shows the detail screen for one inventory voucher: it reads an InventoryDetailParcel from the
 * launch intent, loads the item by storeID and binds the result into the layout. The barcode area
 * moves through a fixed order of states: a cover is shown while the item is not yet used, and
 * tapping it verifies the account, marks the item used and reloads it, so the second bind shows
 * the barcode and PIN. The confirm button then marks use as complete and finishes with RESULT_OK.
 * Every network failure shows a dialog whose action finishes the screen, and loadingDialog is
 * shown before each request and dismissed when its callback arrives.
 */
package com.zenrovel.sdk.cashbutton.ui.inventory

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.VerifyAccountLinkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.VerifyAccountActionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResInventoryItem
import com.zenrovel.sdk.cashbutton.core.entity.parcel.InventoryDetailParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInventory
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

internal class InventoryViewActivity : AppBaseActivity() {

    companion object {
        const val REQUEST_CODE = 20001
        const val NAME = "InventoryViewActivity"
        const val CODE = "00000"

        /**
         * Launches the screen for a result under REQUEST_CODE with no transition.
         * FLAG_ACTIVITY_CLEAR_TOP means that if an instance is already in the task, the activities
         * above it are cleared.
         */
        fun start(activity: Activity, parcel: InventoryDetailParcel, options: Bundle? = null) {
            val intent = Intent(activity, InventoryViewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // This key must match the one onCreate and bindView pass to extraParcel, or they read
            // null and fall back to their defaults.
            intent.putExtra("parcel:inventory-view", parcel)
            activity.startResult(
                intent = intent, requestCode = REQUEST_CODE, activityTransitionType = ActivityTransitionType.NONE.value
                , options = options
            )
        }
    }

    override val activityTransitionType: ActivityTransitionType
        get() = ActivityTransitionType.NONE

    /**
     * Starts empty and is set once in onCreate; the item requests send it as the store ID, and an
     * empty value stops the screen before any request is made.
     */
    var storeID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_inventory_view_activity)

        // A missing parcel or a null title falls back to the generic detail title string.
        val title = this.extraParcel<InventoryDetailParcel>("parcel:inventory-view")?.title
            ?: getString(R.string.zenrovel_string_inventory_detail_title)

        this@InventoryViewActivity.storeID = this.extraParcel<InventoryDetailParcel>("parcel:inventory-view")?.storeID
            ?: ""

        this.findViewById<HeaderSmallView>(R.id.avt_cp_iva_header)
            .updateTitleText(title)
        this.findViewById<HeaderSmallView>(R.id.avt_cp_iva_header)
            .actionBack { this@InventoryViewActivity.onBackPressed() }

        // With no ID there is nothing to fetch, so the user only sees a confirm dialog that
        // finishes the activity; the early return keeps requestInventoryItem from running.
        if (this@InventoryViewActivity.storeID.isEmpty()) {
            val confirmDialog = MessageDialogHelper.confirm(activity = this@InventoryViewActivity,
                message = getString(R.string.zenrovel_string_inventory_detail_id_is_null),
                action = { this@InventoryViewActivity.finish() })
            confirmDialog.show()
            return
        }

        requestInventoryItem(prevWork = { loadingDialog.show() }, nextWork = { loadingDialog.dismiss() })
    }

    /**
     * Finishes through supportFinishAfterTransition so that any shared-element return transition
     * runs; the header back action also routes here.
     */
    override fun onBackPressed() {
        this@InventoryViewActivity.supportFinishAfterTransition()
    }

    /**
     * Wraps ApiInventory.getItem. prevWork runs before the request and nextWork runs first in both
     * callbacks, so a caller that has already shown the loading dialog can pass only nextWork, as
     * requestInventoryUseItem does.
     */
    private fun requestInventoryItem(prevWork: () -> Unit = {}, nextWork: () -> Unit = {}) {
        prevWork()

        ApiInventory.getItem(storeID = storeID, callback = object : IEnvelopeCallback<ResInventoryItem> {
            override fun onSuccess(success: ResInventoryItem) {
                nextWork()
                // Binding happens after nextWork, so the loading dialog is already gone when the
                // views fill in.
                bindView(success)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                nextWork()
                showDialog(failure = failure, activity = this@InventoryViewActivity,
                    action = { finish() })
            }
        })
    }

    /**
     * Fills the views from one response. It runs again after a successful putItemUse, and each
     * setOnClickListener call replaces the previous listener, so rebinding does not stack
     * handlers.
     */
    private fun bindView(entity: ResInventoryItem) {
        this@InventoryViewActivity.glider.load(entity.imageUrl)
            .into(this@InventoryViewActivity.findViewById<ImageView>(R.id.avt_cp_iva_iv_image))

        val tvTitle = this@InventoryViewActivity.findViewById<TextView>(R.id.avt_cp_iva_tv_title)
        tvTitle.text = entity.name


        // Without a voucherEntity the usage, description, confirm-button state and alpha fading
        // are all skipped and keep their layout defaults.
        entity.voucherEntity?.let { voucherEntity ->
            val tvItemShop = this@InventoryViewActivity.findViewById<TextView>(R.id.avt_cp_iva_tv_item_shop)
            tvItemShop.text = voucherEntity.usage

            this@InventoryViewActivity.findViewById<TextView>(R.id.avt_cp_iva_tv_detail_description).also { textView ->
                textView.text = voucherEntity.description
                // Lets a long description scroll inside its TextView instead of being cut off.
                textView.movementMethod = ScrollingMovementMethod()
            }

            val btConfirm = this@InventoryViewActivity.findViewById<Button>(R.id.avt_cp_iva_button_confirm)
            // Enabled only for an unused voucher; the else branch of isUsed below disables the
            // button again whatever this line set.
            btConfirm.isEnabled = !voucherEntity.voucherUsed

            // a used voucher is shown greyed out and faded
            val alpha = if (voucherEntity.voucherUsed) {
                val matrix = ColorMatrix()
                // Saturation 0 turns the image into grayscale.
                matrix.setSaturation(0F)

                val filter = ColorMatrixColorFilter(matrix)

                this@InventoryViewActivity.findViewById<ImageView>(R.id.avt_cp_iva_iv_image)
                    .colorFilter = filter

                this@InventoryViewActivity.findViewById<ImageView>(R.id.avt_cp_iva_iv_image)
                    .setBackgroundResource(R.drawable.avtcb_shp_rt_pick_item_gray)

                0.2f
            } else {
                this@InventoryViewActivity.findViewById<ImageView>(R.id.avt_cp_iva_iv_image)
                    .colorFilter = null

                // The list position picks one of two alternating backgrounds: position 3 is odd
                // and gets t02, and a missing parcel gives 0, which is even and gets t01.
                val position =
                    this@InventoryViewActivity.extraParcel<InventoryDetailParcel>("parcel:inventory-view")?.adapterPosition
                        ?: 0
                this@InventoryViewActivity.findViewById<ImageView>(R.id.avt_cp_iva_iv_image)
                    .setBackgroundResource(if (position % 2 == 0) R.drawable.avtcb_shp_rt_pick_item_t01 else R.drawable.avtcb_shp_rt_pick_item_t02)

                1F
            }

            // The same alpha, 0.2 for a used voucher and 1 otherwise, goes to the image, barcode
            // views, title, expiry and usage text, so the whole card fades together.
            this@InventoryViewActivity.findViewById<ImageView>(R.id.avt_cp_iva_iv_image).alpha = alpha
            this@InventoryViewActivity.findViewById<ImageView>(R.id.avt_cp_iva_iv_barcode_big_open).alpha = alpha
            this@InventoryViewActivity.findViewById<TextView>(R.id.avt_cp_iva_tv_barcode_pin_big_number).alpha = alpha
            this@InventoryViewActivity.findViewById<RelativeLayout>(R.id.avt_cp_iva_ly_barcode).alpha = alpha
            tvTitle.alpha = alpha
            this@InventoryViewActivity.findViewById<TextView>(R.id.avt_cp_iva_tv_expire_datetime).alpha = alpha
            tvItemShop.alpha = alpha

        }

        // A null expiry leaves the layout's default text; the date is formatted with a pattern
        // taken from string resources.
        entity.expireDateTime?.let {
            this@InventoryViewActivity.findViewById<TextView>(R.id.avt_cp_iva_tv_expire_datetime).text =
                it.toString(getString(R.string.zenrovel_string_inventory_expire_datetime_pattern))
        }

        // isUsed decides what the barcode area shows: true shows the barcode, false shows the
        // tappable cover.
        if (entity.isUsed) {
            var pinNumber = ""
            var pinNumberSubString = ""

            val tvBarcodeCover =
                this@InventoryViewActivity.findViewById<TextView>(R.id.avt_cp_iva_tv_barcode_cover)
            this@InventoryViewActivity.visibleAnim(visibleView = tvBarcodeCover, visible = false)

            val barcodeOpen =
                this@InventoryViewActivity.findViewById<ImageView>(R.id.avt_cp_iva_iv_barcode_open)
            this@InventoryViewActivity.visibleAnim(visibleView = barcodeOpen, visible = true)

            entity.voucherEntity?.let {
                pinNumber = it.pinNumber
                // pin number is displayed in groups separated by spaces
                val one = pinNumber.substring(0, 3)
                val two = pinNumber.substring(3, 6)
                val three = pinNumber.substring(6, 9)
                // The groups assume a PIN of at least nine characters, since a shorter one makes
                // substring throw. For example, 123456789012 becomes "123   456   789   012", and
                // the last group takes whatever remains after the ninth character.
                val four = pinNumber.substring(9, it.pinNumber.length)

                pinNumberSubString = "$one   $two   $three   $four"
                // The barcode is encoded from the raw PIN without the spaces that are added only
                // for display.
                this@InventoryViewActivity.createBarCode(pinNumber, barcodeOpen)
                this@InventoryViewActivity.findViewById<TextView>(R.id.avt_cp_iva_tv_barcode_pin_number).text =
                        pinNumberSubString
            }

            // Tapping the small barcode fades in the full-size overlay with the grouped PIN. The
            // captured pinNumber stays empty if voucherEntity was null.
            this@InventoryViewActivity.findViewById<ImageView>(R.id.avt_cp_iva_iv_barcode_open)
                .setOnClickListener {
                    this@InventoryViewActivity.findViewById<TextView>(R.id.avt_cp_iva_tv_barcode_pin_big_number).text =
                        pinNumberSubString

                    this@InventoryViewActivity.visibleAnim(
                        visibleView = this@InventoryViewActivity.findViewById<RelativeLayout>(R.id.avt_cp_iva_ly_big_barcode),
                        visible = true, animationListener = object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation?) {
                            }

                            // The big barcode is drawn only after the fade-in ends and is posted
                            // to the layout's queue, so it renders once the overlay is visible.
                            override fun onAnimationEnd(animation: Animation?) {
                                this@InventoryViewActivity.findViewById<RelativeLayout>(R.id.avt_cp_iva_ly_big_barcode)
                                    .post {
                                        this@InventoryViewActivity.createBarCode(
                                            pinNumber,
                                            this@InventoryViewActivity.findViewById(R.id.avt_cp_iva_iv_barcode_big_open)
                                        )
                                    }
                            }

                            override fun onAnimationStart(animation: Animation?) {
                            }
                        })
                }
        } else {

            // While the item is not yet used, use cannot be completed, so the confirm button is
            // off in this branch.
            this@InventoryViewActivity.findViewById<Button>(R.id.avt_cp_iva_button_confirm).isEnabled = false

            val tvBarcodeCover =
                this@InventoryViewActivity.findViewById<TextView>(R.id.avt_cp_iva_tv_barcode_cover)

            this@InventoryViewActivity.visibleAnim(visibleView = tvBarcodeCover, visible = true)

            val barcodeOpen =
                this@InventoryViewActivity.findViewById<ImageView>(R.id.avt_cp_iva_iv_barcode_open)
            this@InventoryViewActivity.visibleAnim(visibleView = barcodeOpen, visible = false)

            tvBarcodeCover.text = getString(R.string.zenrovel_string_inventory_barcode_cover)
            // The tap swaps the cover text to the checking message and starts the use flow; a
            // successful use reloads the item, and the next bind hides this cover.
            this@InventoryViewActivity.findViewById<TextView>(R.id.avt_cp_iva_tv_barcode_cover)
                .setOnClickListener {
                    (it as TextView).text = getString(R.string.zenrovel_string_inventory_barcode_check)
                    this@InventoryViewActivity.requestInventoryUseItem()
                }
        }

        // Tapping anywhere on the big overlay fades it out again, and visibleAnim sets it to GONE
        // when the animation ends.
        this@InventoryViewActivity.findViewById<RelativeLayout>(R.id.avt_cp_iva_ly_big_barcode)
            .setOnClickListener {
                this@InventoryViewActivity.visibleAnim(
                    visibleView = it,
                    visible = false
                )
            }

        this@InventoryViewActivity.findViewById<Button>(R.id.avt_cp_iva_button_confirm)
            .setOnClickListener {
                // entity is the one captured at bind time; after a reload, the new bind installs a
                // listener that holds the fresh entity.
                if (entity.isUsed) {
                    MessageDialog.create(activity = this@InventoryViewActivity).also { dialog ->
                        dialog.cancelable(false)
                        dialog.message(getString(R.string.zenrovel_string_inventory_voucher_use_complete_info))
                        dialog.positive(textRes = R.string.zenrovel_string_button_confirm,
                            callback = object : MessageDialog.IDialogEvent {
                                override fun onCallback(dialog: DialogInterface) {
                                    dialog.dismiss()
                                    // The dialog is dismissed before the request so that the
                                    // loading dialog is the only one on screen.
                                    this@InventoryViewActivity.requestInventoryUseCompleted()
                                }
                            })
                        dialog.negative(textRes = R.string.zenrovel_string_button_cancel,
                            callback = object : MessageDialog.IDialogEvent {
                                override fun onCallback(dialog: DialogInterface) {
                                    dialog.dismiss()
                                }
                            })
                        dialog.show()
                    }
                } else {
                    this@InventoryViewActivity.showToast(getString(R.string.zenrovel_string_inventory_use_confirm_info))
                }
            }
    }

    /**
     * Runs account verification for the BARCODE action, and only its afterWork callback sends
     * putItemUse. The loading dialog shown here stays up through the follow-up reload and is
     * dismissed only by that reload's nextWork.
     */
    private fun requestInventoryUseItem() {
        VerifyAccountLinkHelper.verifyAccount(activity = this@InventoryViewActivity,
            actionType = VerifyAccountActionType.BARCODE,
            afterWork = {
                this@InventoryViewActivity.loadingDialog.show()
                ApiInventory.putItemUse(storeID = this@InventoryViewActivity.storeID, callback = object :
                    IEnvelopeCallback<ResVoid> {
                    override fun onSuccess(success: ResVoid) {
                        // RESULT_OK is set at once, so the caller sees a change even if the user
                        // backs out before completing use.
                        this@InventoryViewActivity.setResult(RESULT_OK)

                        this@InventoryViewActivity.requestInventoryItem(nextWork = {
                            this@InventoryViewActivity.loadingDialog.dismiss()
                        })
                    }

                    override fun onFailure(failure: EnvelopeFailure) {
                        this@InventoryViewActivity.loadingDialog.dismiss()
                        showDialog(failure = failure,
                            activity = this@InventoryViewActivity, action = { finish() })
                    }
                })
            })
    }

    /**
     * Marks use as complete, then returns RESULT_OK and closes the screen; on failure the error
     * dialog also closes it.
     */
    internal fun requestInventoryUseCompleted() {
        this@InventoryViewActivity.loadingDialog.show()
        ApiInventory.putItemUseComplete(storeID = this@InventoryViewActivity.storeID, callback = object :
            IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                this@InventoryViewActivity.loadingDialog.dismiss()
                this@InventoryViewActivity.setResult(RESULT_OK)
                this@InventoryViewActivity.finish()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                this@InventoryViewActivity.loadingDialog.dismiss()
                showDialog(failure = failure,
                    activity = this@InventoryViewActivity,
                    action = { this@InventoryViewActivity.finish() })
            }
        })
    }

    /**
     * Fades a view in or out over 100 ms. The view is made VISIBLE before starting either way so
     * the fade-out can be seen, and the final visibility is set only when the animation ends; the
     * optional listener receives every callback after that internal handling.
     */
    internal fun visibleAnim(
        visibleView: View,
        visible: Boolean,
        animationListener: Animation.AnimationListener? = null
    ) {

        // Fading in goes from 0 to 1 and fading out goes from 1 to 0.
        val alpha1 = visible.let { if (it) 0F else 1F }
        val alpha2 = visible.let { if (it) 1F else 0F }

        val alphaAni = AlphaAnimation(alpha1, alpha2)
        alphaAni.duration = 100
        // When fading in, the view's own alpha is set to 1 at once; the AlphaAnimation only changes
        // how it is drawn while running, so the view stays at this alpha after the animation ends.
        if (visible) visibleView.alpha = 1F
        visibleView.visibility = View.VISIBLE
        visibleView.startAnimation(alphaAni)
        alphaAni.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
                animationListener?.onAnimationRepeat(animation)
            }

            override fun onAnimationEnd(animation: Animation?) {
                // A fade-out ends as GONE, so the hidden view takes no space and gets no taps.
                visibleView.visibility = visible.let { if (it) View.VISIBLE else View.GONE }
                animationListener?.onAnimationEnd(animation)
            }

            override fun onAnimationStart(animation: Animation?) {
                animationListener?.onAnimationStart(animation)
            }
        })
    }

    /**
     * BarCodeRunnable is posted to the view's own queue, so it runs on the UI thread after the
     * current work instead of inside this call.
     */
    fun createBarCode(barcodeStr: String, imageView: ImageView) {
        imageView.post(BarCodeRunnable(barcodeStr = barcodeStr, targetView = imageView))
    }
}
