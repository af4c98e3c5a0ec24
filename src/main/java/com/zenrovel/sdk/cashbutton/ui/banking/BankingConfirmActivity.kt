/*
 * Runs the screen where a user picks a bank and enters an account number, then spends in-app cash
 * on a bank transfer for the amount carried in the launch parcel. The transfer has four steps:
 * onCreate loads the bank grid, the two input fields open a shared bottom sheet, the transfer
 * button asks the server for the account holder's name, and a confirmation popup posts the
 * transfer. Every step reads and writes the single currentBankEntity: the bank grid, the
 * recent-accounts list, the Next button and the network callbacks all fill it in. The bottom sheet
 * is moved only through setState, and hiding it copies the entity back into the visible labels and
 * the account EditText. Before either field opens the sheet or a transfer starts, the cash in the
 * entity is checked against AppDataStore.Cash.balance.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingRecentlyEntity
import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingTransferEntity
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqRealName
import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqTransfer
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResBanksEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResRealNameEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResTransferEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.BankItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BankingProductParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.itemdecoration.GridItemDecoration
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiBanking
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.FlexImageView
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView
import com.zenrovel.sdk.cashbutton.core.widget.dialog.BankingPopupDialog
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.ArrayList

internal class BankingConfirmActivity : AppBaseActivity(), TextWatcher, TextView.OnEditorActionListener {

    /**
     * Launch helper for this screen, plus the request code and names shared with callers.
     */
    companion object {
        const val NAME = "BankingConfirmActivity"
        const val REQUEST_CODE = 30001
        const val CODE = "00000"
        /**
         * Builds the intent with FLAG_ACTIVITY_CLEAR_TOP and starts it through startResult with
         * REQUEST_CODE and the NONE transition value, so the caller gets a result back. The extra
         * key must match the key that onCreate reads with extraParcel.
         */
        fun start(activity: Activity, parcel: BankingProductParcel, options: Bundle?) {
            Intent(activity, BankingConfirmActivity::class.java).run {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.putExtra("parcel:banking-list", parcel)
                activity.startResult(this, REQUEST_CODE, ActivityTransitionType.NONE.value, options)
            }
        }
    }

    /**
     * The bottom sheet's open or closed state as this screen sees it; getState maps every
     * BottomSheetBehavior state other than STATE_EXPANDED to HIDDEN.
     */
    enum class State { EXPANDED, HIDDEN }

    /**
     * Assigned in onCreate before any click handler is bound, so setState and getState must not
     * run earlier.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>

    /**
     * True while the account number in currentBankEntity came from a tapped recent account rather
     * than from typing.
     */
    private var isSelectRecentlyAccount: Boolean = false
    /**
     * Tracks whether setOnActionKeypad last asked to show the soft keyboard; the background tap
     * handler uses it to decide whether to wait for the keyboard to close before hiding the sheet.
     */
    private var onActionKeypad: Boolean = false

    var bankListAdapter: BankListAdapter? = null
    var recentlyListAdapter: RecentlyListAdapter? = null
    /**
     * Working transfer state that the adapters, button handlers and network callbacks all mutate
     * in place.
     */
    var currentBankEntity: BankingTransferEntity = BankingTransferEntity()

    private var parcel: BankingProductParcel? = null
    /**
     * Read once when the activity is created and handed to RecentlyListAdapter; its emptiness at
     * that time decides whether the recent-accounts section is shown.
     */
    private val recentlyList = PrefRepository.BankTransfer.recentlies
    /**
     * Built with 3, the same count as the three-column GridLayoutManager set on the bank list in
     * onCreate.
     */
    private val gridItemDecoration = GridItemDecoration(3, 8.toPX.toInt(), false, 0)

    /**
     * Returned by getVerifyFieldMessage once bank name and account number are both present; a
     * non-empty value blocks the transfer with a dialog.
     */
    private var verifyFieldMessage: String = ""

    /**
     * Wires the two input rows, the Next button, the dimmed background and the transfer button. It
     * only attaches listeners, so the adapters may still be null here and are reached through safe
     * calls when a click happens.
     */
    private fun bindViewClickEvent() {
        findViewById<LinearLayout>(R.id.avt_cp_bca_ly_input_bank).also {
            it.setOnClickListener {
                // Opening either field is refused when the product's cash price is above the
                // current balance; the popup explains the shortfall instead.
                if (this.currentBankEntity.cash > AppDataStore.Cash.balance) {
                    this.showLackOfCashPopup()
                    return@setOnClickListener
                }
                // The sheet holds two panels, and only the one for this field is made visible
                // before the sheet expands.
                findViewById<LinearLayout>(R.id.avt_cp_bca_ly_dialog_input_account).toVisible(false)
                findViewById<LinearLayout>(R.id.avt_cp_bca_ly_dialog_input_bank).toVisible(true)
                this.setState(State.EXPANDED)
            }
        }
        findViewById<LinearLayout>(R.id.avt_cp_bca_ly_input_account).also {
            it.setOnClickListener {
                if (this.currentBankEntity.cash > AppDataStore.Cash.balance) {
                    this.showLackOfCashPopup()
                    return@setOnClickListener
                }
                findViewById<LinearLayout>(R.id.avt_cp_bca_ly_dialog_input_account).toVisible(true)
                findViewById<LinearLayout>(R.id.avt_cp_bca_ly_dialog_input_bank).toVisible(false)
                this.setState(State.EXPANDED)
                // Moves the cursor to the end of any existing number and focuses the field so the
                // keyboard opens on it.
                findViewById<EditText>(R.id.avt_cp_bca_et_account_number).also { editText ->
                    editText.setSelection(editText.text.toString().length)
                    editText.requestFocus()
                    this.setOnActionKeypad(true)
                }
            }
        }
        findViewById<Button>(R.id.avt_cp_bca_button_next).also {
            it.setOnClickListener {
                // Takes the typed number as the account number, whatever was selected before.
                val number = findViewById<EditText>(R.id.avt_cp_bca_et_account_number).text.toString()
                // When a recent account was chosen but the user then edited its number, the
                // pairing with that recent entry is broken. The recent flag is cleared, which
                // blanks the account number until the next line sets it again, and the recent
                // entry's bank is re-selected in the grid before the recent list is deselected.
                if (this.isSelectRecentlyAccount) {
                    val selectedNumber = this.recentlyListAdapter?.selectItem?.bankAccountNumber
                    if (selectedNumber != number) {
                        this.setSelectRecentlyAccount(false)
                        this.recentlyListAdapter?.selectItem?.bankCode?.also { bankCode ->
                            this.bankListAdapter?.selectItem(bankCode)
                        }
                        this.recentlyListAdapter?.deselect()
                    }
                }
                this.currentBankEntity.accountNumber = number
                // Updates the label right away; setState(HIDDEN) writes the same value again
                // later.
                findViewById<TextView>(R.id.avt_cp_bca_tv_input_bank_account).also { textView ->
                    textView.text = number
                }
                // Hides the keyboard first and delays hiding the sheet by 300 ms, so the two
                // animations do not overlap.
                this.setOnActionKeypad(false)
                Handler(mainLooper).postDelayed({
                    this.setState(State.HIDDEN)
                }, 300)
            }
        }
        // Tapping the dimmed area outside the sheet closes it; if the keyboard was open, the 300
        // ms delay used by the Next button applies here too.
        findViewById<View>(R.id.avt_cp_bca_view_background_action_layer).also {
            it.setOnClickListener {
                if (this.onActionKeypad) {
                    this.setOnActionKeypad(false)
                    Handler(mainLooper).postDelayed({
                        this.setState(State.HIDDEN)
                    }, 300)
                } else {
                    this.setState(State.HIDDEN)
                }
            }
        }
        // The transfer runs three checks in order: enough cash, then the bank and account fields
        // are filled, then the server's account-holder lookup. The transfer popup appears only
        // after the lookup succeeds.
        findViewById<Button>(R.id.avt_cp_bca_button_transfer).setOnClickWithDebounce {
            if (this.currentBankEntity.cash > AppDataStore.Cash.balance) {
                this.showLackOfCashPopup()
                return@setOnClickWithDebounce
            }
            if (this.getVerifyFieldMessage().isNotEmpty()) {
                MessageDialogHelper.confirm(this, this.getVerifyFieldMessage()).show()
                return@setOnClickWithDebounce
            }
            this.requestAccountRealName()
        }
    }

    /**
     * Only STATE_EXPANDED counts as open, so dragging, settling or collapsed states all read as
     * HIDDEN.
     */
    private fun getState(): State {
        return when (bottomSheetBehavior.state) {
            BottomSheetBehavior.STATE_EXPANDED -> State.EXPANDED
            else -> State.HIDDEN
        }
    }

    /**
     * Returns the first problem found: a missing bank name, then a missing account number, then
     * the stored verifyFieldMessage. An empty result means the fields pass.
     */
    private fun getVerifyFieldMessage(): String {
        return when {
            this.currentBankEntity.bankName.isEmpty() -> {
                getString(R.string.zenrovel_string_banking_transfer_bank_is_not_empty)
            }
            this.currentBankEntity.accountNumber.isEmpty() -> {
                getString(R.string.zenrovel_string_banking_transfer_account_is_not_empty)
            }
            else -> {
                this.verifyFieldMessage
            }
        }
    }

    /**
     * Shows the loading dialog and asks the server to look up the holder of bankCode plus
     * accountNumber. Each callback dismisses the dialog first.
     */
    private fun requestAccountRealName() {
        ReqRealName(this.currentBankEntity.bankCode, this.currentBankEntity.accountNumber).also {
            this.loadingDialog.show()
            ApiBanking.getRealName(it, object : IEnvelopeCallback<ResRealNameEntity> {
                override fun onFailure(failure: EnvelopeFailure) {
                    this@BankingConfirmActivity.loadingDialog.dismiss()
                    failure.showDialog(this@BankingConfirmActivity)
                }

                // The server's bank code, account number and holder name overwrite the entity, so
                // the popup and the later transfer use the values the server returned rather than
                // the typed ones.
                override fun onSuccess(success: ResRealNameEntity) {
                    this@BankingConfirmActivity.loadingDialog.dismiss()
                    this@BankingConfirmActivity.currentBankEntity.also { bankingTransferEntity ->
                        bankingTransferEntity.bankCode = success.bankCode
                        bankingTransferEntity.accountNumber = success.accountNumber
                        bankingTransferEntity.accountName = success.accountName
                    }
                    this@BankingConfirmActivity.showTransferPopup()
                }
            })
        }
    }

    /**
     * Fetches the bank grid. nextWorker runs first on both success and failure, and onCreate and
     * the retry action both pass a worker that dismisses the loading dialog. On failure the list
     * shows its error state; on success a new adapter replaces the old one, which drops any
     * previous selection.
     */
    fun requestBankList(nextWorker: () -> Unit) {
        ApiBanking.getBanks(object : IEnvelopeCallback<ResBanksEntity> {
            override fun onFailure(failure: EnvelopeFailure) {
                nextWorker()
                this@BankingConfirmActivity.findViewById<ComplexListView>(R.id.avt_cp_bca_wrap_list).setStatus(ComplexListView.ComplexStatus.ERROR)
            }

            override fun onSuccess(success: ResBanksEntity) {
                nextWorker()
                this@BankingConfirmActivity.bankListAdapter = BankListAdapter(success.bankList)
                this@BankingConfirmActivity.findViewById<ComplexListView>(R.id.avt_cp_bca_wrap_list).setListAdapter(
                    this@BankingConfirmActivity.bankListAdapter
                )
            }
        })
    }

    /**
     * Posts the transfer using the entity exactly as left by the real-name lookup and the product
     * parcel.
     */
    private fun requestTransfer() {
        this.loadingDialog.show()
        ReqTransfer(
            bankCode = currentBankEntity.bankCode,
            bankAccountNumber = currentBankEntity.accountNumber,
            bankAccountName = currentBankEntity.accountName,
            won = currentBankEntity.won,
            cash = currentBankEntity.cash
        ).also {
            ApiBanking.postTransfer(it, object : IEnvelopeCallback<ResTransferEntity> {
                override fun onFailure(failure: EnvelopeFailure) {
                    this@BankingConfirmActivity.loadingDialog.dismiss()
                    failure.showDialog(this@BankingConfirmActivity)
                }

                // On success the local cash balance is replaced by the server's balance, the
                // account is saved to the recent list, and the completion screen is started.
                override fun onSuccess(success: ResTransferEntity) {
                    this@BankingConfirmActivity.loadingDialog.dismiss()
                    AppDataStore.Cash.updateValue(success.balance)
                    this@BankingConfirmActivity.updateRecentlyAccount()
                    BankingCompleteActivity.start(this@BankingConfirmActivity, true)
                }
            })
        }
    }

    /**
     * Shows the keyboard on the account field, or hides it through whichever view currently has
     * focus; if nothing has focus, no hide call is made. The flag is updated either way.
     */
    fun setOnActionKeypad(value: Boolean) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (value) {
            imm.showSoftInput(findViewById(R.id.avt_cp_bca_et_account_number), InputMethodManager.SHOW_IMPLICIT)
        } else {
            this.currentFocus?.let {
                imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        if (this.onActionKeypad != value) {
            this.onActionKeypad = value
        }
    }

    /**
     * Does nothing when the value is unchanged. Switching off a recent-account selection clears
     * the account number, because that number belonged to the recent entry.
     */
    fun setSelectRecentlyAccount(value: Boolean) {
        if (this.isSelectRecentlyAccount == value) {
            return
        }
        this.isSelectRecentlyAccount = value
        if (!value) {
            this.currentBankEntity.accountNumber = ""
        }
    }

    /**
     * HIDDEN first copies the entity's bank name and account number into both labels and the
     * EditText, then closes the sheet. Setting the EditText text fires onTextChanged, which
     * recomputes whether the Next button is enabled.
     */
    fun setState(value: State) {
        when (value) {
            State.HIDDEN -> {
                findViewById<TextView>(R.id.avt_cp_bca_tv_input_bank).also {
                    it.text = this.currentBankEntity.bankName
                }
                findViewById<TextView>(R.id.avt_cp_bca_tv_input_bank_account).also {
                    it.text = this.currentBankEntity.accountNumber
                }
                findViewById<EditText>(R.id.avt_cp_bca_et_account_number).also {
                    it.setText(this.currentBankEntity.accountNumber)
                }
                // Each input row gets one of two outline drawables, chosen by whether its value is
                // empty.
                if (this.currentBankEntity.bankName.isEmpty()) {
                    findViewById<LinearLayout>(R.id.avt_cp_bca_ly_input_bank).setBackgroundResource(R.drawable.avtcb_shp_storke_dfe4e9_rt_r4)
                } else {
                    findViewById<LinearLayout>(R.id.avt_cp_bca_ly_input_bank).setBackgroundResource(R.drawable.avtcb_shp_storke_000000_rt_r4)
                }

                if (this.currentBankEntity.accountNumber.isEmpty()) {
                    findViewById<LinearLayout>(R.id.avt_cp_bca_ly_input_account).setBackgroundResource(R.drawable.avtcb_shp_storke_dfe4e9_rt_r4)
                } else {
                    findViewById<LinearLayout>(R.id.avt_cp_bca_ly_input_account).setBackgroundResource(R.drawable.avtcb_shp_storke_000000_rt_r4)
                }

                this.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }

            State.EXPANDED -> {
                this.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Shows how much cash is missing, for example cash 5000 against a balance of 3000 gives a diff
     * of 2000. The image URL, bank name and description arguments are left empty.
     */
    private fun showLackOfCashPopup() {
        val diff = currentBankEntity.cash - AppDataStore.Cash.balance
        BankingPopupDialog(
            this,
            String.format(
                getString(R.string.zenrovel_string_banking_product_lack_of_cash_description),
                currentBankEntity.won.toLocale,
                currentBankEntity.cash.toLocale,
                diff.toLocale
            ).toHtml,
            "",
            "",
            "",
            getString(R.string.zenrovel_string_button_close),
            getString(R.string.zenrovel_string_button_move_offerwall),
            object : BankingPopupDialog.IPopupAction {
                // Choosing the offerwall marks this screen's result as OK and opens MainActivity
                // on the OFFERWALL tab.
                override fun onAction() {
                    this@BankingConfirmActivity.setResult(Activity.RESULT_OK)
                    MainActivity.start(
                        this@BankingConfirmActivity, MainParcel(BottomTabMenuType.OFFERWALL), true
                    )
                }

                override fun onCancel() {
                }
            }
        ).also {
            it.setCancelable(true)
            it.show()
        }
    }

    private fun showTransferPopup() {
        // isValid is checked on the entity after the lookup has overwritten it. If the check
        // fails, a common error dialog is shown and the screen closes when it is confirmed.
        if (!this@BankingConfirmActivity.currentBankEntity.isValid()) {
            MessageDialogHelper.confirm(this@BankingConfirmActivity, R.string.zenrovel_string_message_error_common) {
                this@BankingConfirmActivity.finish()
            }.show()
            return
        }
        // The confirmation shows the holder name and won amount, the account number, and the bank
        // image and name; confirming starts requestTransfer, and cancelling does nothing.
        BankingPopupDialog(
            this,
            String.format(
                getString(R.string.zenrovel_string_banking_transfer_message),
                currentBankEntity.accountName,
                currentBankEntity.won
            ).toHtml,
            String.format(
                getString(R.string.zenrovel_string_banking_transfer_description),
                currentBankEntity.accountNumber
            ),
            currentBankEntity.imageUrl,
            currentBankEntity.bankName,
            getString(R.string.zenrovel_string_button_cancel),
            getString(R.string.zenrovel_string_button_bank_product_transfer),
            object : BankingPopupDialog.IPopupAction {
                override fun onAction() {
                    requestTransfer()
                }

                override fun onCancel() {
                }
            }
        ).show()
    }

    /**
     * Saves the bank and account from the entity as a recent account through PrefRepository. It
     * runs only after a successful transfer, so only accounts that received money are saved.
     */
    private fun updateRecentlyAccount() {
        PrefRepository.BankTransfer.addRecentlyAccount(
            BankingRecentlyEntity(
                bankCode = this.currentBankEntity.bankCode,
                bankName = this.currentBankEntity.bankName,
                bankIcon = this.currentBankEntity.bankIcon,
                imageUrl = this.currentBankEntity.imageUrl,
                bankAccountName = this.currentBankEntity.accountName,
                bankAccountNumber = this.currentBankEntity.accountNumber
            )
        )
    }

    /**
     * Back closes an open bottom sheet first; only a second press leaves the screen.
     */
    override fun onBackPressed() {
        if (this.getState() == State.EXPANDED) {
            this.setState(State.HIDDEN)
            return
        }
        super.onBackPressed()
    }

    /**
     * Setup order: read the parcel, fill the product header, configure the bottom sheet, hook up
     * the account field, bind the clicks, build the recent list, then show the loading dialog and
     * request the bank grid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_banking_confirm_activity)

        // With no parcel, the block below is skipped and won and cash keep the defaults from
        // BankingTransferEntity().
        this.parcel = this.extraParcel("parcel:banking-list")

        findViewById<HeaderBaseView>(R.id.avt_cp_bca_header).actionClose {
            supportFinishAfterTransition()
        }
        this@BankingConfirmActivity.parcel?.also {
            findViewById<ImageView>(R.id.avt_cp_bca_iv_icon).also { imageView ->
                glider.load(it.iconUrl).into(imageView)
                imageView.setBackgroundResource(it.iconBgResId)
            }
            // Only the amounts come from the parcel; the bank and account are filled in later by
            // the user and the server.
            this@BankingConfirmActivity.currentBankEntity.won = it.won
            this@BankingConfirmActivity.currentBankEntity.cash = it.cash

            findViewById<TextView>(R.id.avt_cp_bca_tv_won).also { textView ->
                textView.text = it.name
            }
            findViewById<AppCompatTextView>(R.id.avt_cp_bca_tv_cash).also { textView ->
                textView.text = String.format(getString(R.string.zenrovel_string_banking_product_cash), it.cash)
            }
            findViewById<Button>(R.id.avt_cp_bca_button_transfer).also { button ->
                button.text = String.format(
                    getString(R.string.zenrovel_string_banking_transfer_amount),
                    it.cash
                )
            }
        }
        // The sheet starts hidden and cannot be dragged, so it opens and closes only through
        // setState.
        this@BankingConfirmActivity.bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.avt_cp_bca_ly_bottom_sheet_container))
        this@BankingConfirmActivity.bottomSheetBehavior.isDraggable = false
        this@BankingConfirmActivity.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        this@BankingConfirmActivity.bottomSheetBehavior.addBottomSheetCallback(BehaviorBottomSheet())
        // This activity is both the text watcher, which enables the Next button, and the editor
        // action listener, which handles the Done key.
        this@BankingConfirmActivity.findViewById<EditText>(R.id.avt_cp_bca_et_account_number).also {
            it.addTextChangedListener(this)
            it.setOnEditorActionListener(this)
        }
        this@BankingConfirmActivity.bindViewClickEvent()
        this@BankingConfirmActivity.recentlyListAdapter = RecentlyListAdapter(this@BankingConfirmActivity.recentlyList)
        this@BankingConfirmActivity.findViewById<RecyclerView>(R.id.avt_cp_bca_rcv_recently).also {
            it.setHasFixedSize(true)
            it.adapter = this@BankingConfirmActivity.recentlyListAdapter
        }
        // The recent-accounts section is hidden when no recent accounts were stored when the
        // screen opened.
        findViewById<LinearLayout>(R.id.avt_cp_bca_ly_recently).also { linearLayout ->
            linearLayout.visibility = if (this.recentlyList.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // The dialog shown here is dismissed by the nextWorker passed to requestBankList once the
        // request succeeds or fails.
        this@BankingConfirmActivity.loadingDialog.show()
        this@BankingConfirmActivity.findViewById<ComplexListView>(R.id.avt_cp_bca_wrap_list).also {
            it.setListHasFixedSize(true)
            it.setListLayoutManager(GridLayoutManager(this, 3))
            it.setListAddItemDecoration(gridItemDecoration)
            it.setStatus(ComplexListView.ComplexStatus.LOADING)
            // Retry issues the same request again and dismisses the dialog the same way.
            it.actionRetry {
                this@BankingConfirmActivity.requestBankList {
                    this@BankingConfirmActivity.loadingDialog.dismiss()
                }
            }
        }
        this@BankingConfirmActivity.requestBankList {
            this@BankingConfirmActivity.loadingDialog.dismiss()
        }
    }

    /**
     * Refreshes the header's balance whenever a cash update action arrives.
     */
    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        when (actionName) {
            Flower.ACTION_NAME_CASH_UPDATE -> {
                findViewById<HeaderBaseView>(R.id.avt_cp_bca_header).also {
                    it?.refreshBalance()
                }
            }
        }
    }

    /** TextWatcher **/
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Enables Next only when the trimmed input is longer than 6 characters, for example "123456"
     * leaves it disabled and "1234567" enables it. The line under the field switches between two
     * colors at the same time.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        if (s.toString().trim().length > 6) {
            findViewById<View>(R.id.avt_cp_bca_line_verify).setBackgroundColor(Color.parseColor("#212121"))
            findViewById<Button>(R.id.avt_cp_bca_button_next).isEnabled = true
        } else {
            findViewById<View>(R.id.avt_cp_bca_line_verify).setBackgroundColor(Color.parseColor("#FF213D"))
            findViewById<Button>(R.id.avt_cp_bca_button_next).isEnabled = false
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Done on the keyboard acts like tapping Next, but only if Next is enabled. Returning false
     * leaves the action to the TextView's own default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                findViewById<Button>(R.id.avt_cp_bca_button_next).also { button ->
                    if (button.isEnabled) {
                        button.performClick()
                    }
                }
            }
        }
        return false
    }

    /**
     * Ties the background overlays to the sheet's movement and state.
     */
    inner class BehaviorBottomSheet : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * While the sheet moves between hidden and collapsed, the offset runs from -1 to 0, so
         * alpha = 1 + offset fades the layer in, for example -0.25 gives 0.75. A NaN offset falls
         * back to fully opaque.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            findViewById<View>(R.id.avt_cp_bca_view_background_layer).also {
                it.alpha = when {
                    slideOffset.isNaN() -> 1f
                    else -> 1f + slideOffset
                }
            }
        }

        /**
         * The clickable background layer exists only while the sheet is expanded, so taps outside
         * an open sheet reach the handler that hides it, and taps on the closed screen do not.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    findViewById<View>(R.id.avt_cp_bca_view_background_action_layer).toVisible(true)
                }
                BottomSheetBehavior.STATE_HIDDEN -> {
                    findViewById<View>(R.id.avt_cp_bca_view_background_action_layer).toVisible(false)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Lists the stored recent accounts as radio rows. Selection is kept in each entity's
     * isSelected flag, and the last tapped entity is kept in selectItem.
     */
    inner class RecentlyListAdapter(private val recentlyList: ArrayList<BankingRecentlyEntity>) :
        RecyclerView.Adapter<RecentlyListAdapter.ItemViewHolder>() {

        /**
         * Set when a row is tapped; deselect clears only the flags and leaves this reference in
         * place.
         */
        var selectItem: BankingRecentlyEntity? = null

        /**
         * Clears every selected flag and redraws only the rows that changed.
         */
        fun deselect() {
            this.recentlyList.forEachIndexed { index, row ->
                if (row.isSelected) {
                    row.isSelected = false
                    this.notifyItemChanged(index)
                }
            }
        }

        override fun getItemCount(): Int = this.recentlyList.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(position, this.recentlyList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.avtcb_ly_list_row_banking_recently_account,
                    parent,
                    false
                )
            )
        }

        /**
         * Binds one recent account row and its tap handler; the position is captured at bind time.
         */
        inner class ItemViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
            fun bindView(position: Int, entity: BankingRecentlyEntity) {
                // A tap leaves only this row selected and fills the entity with its bank, holder
                // name and account number. It then clears the bank grid selection, marks the
                // account as coming from a recent entry, and closes the sheet, which also writes
                // the number into the EditText.
                containerView.setOnClickListener {
                    for (index in 0 until itemCount) {
                        if (this@RecentlyListAdapter.recentlyList[index].isSelected) {
                            this@RecentlyListAdapter.recentlyList[index].isSelected = false
                            this@RecentlyListAdapter.notifyItemChanged(index)
                        }
                        if (index == position) {
                            this@RecentlyListAdapter.recentlyList[index].isSelected = true
                            this@RecentlyListAdapter.selectItem = this@RecentlyListAdapter.recentlyList[index]
                            this@RecentlyListAdapter.notifyItemChanged(index)
                        }
                    }
                    this@BankingConfirmActivity.currentBankEntity.also { currentBank ->
                        currentBank.bankCode = entity.bankCode
                        currentBank.bankName = entity.bankName
                        currentBank.bankIcon = entity.bankIcon
                        currentBank.accountName = entity.bankAccountName
                        currentBank.accountNumber = entity.bankAccountNumber
                        currentBank.imageUrl = entity.imageUrl
                    }
                    this@BankingConfirmActivity.bankListAdapter?.deselect()
                    this@BankingConfirmActivity.setSelectRecentlyAccount(true)
                    this@BankingConfirmActivity.setState(State.HIDDEN)
                }
                containerView.findViewById<TextView>(R.id.avt_cp_lrbra_tv_name).also {
                    it.text = entity.bankAccountName
                }
                containerView.findViewById<TextView>(R.id.avt_cp_lrbra_tv_number).also {
                    // Bank name and account number share one line, separated by a space.
                    it.text = "${entity.bankName} ${entity.bankAccountNumber}"
                }
                when {
                    // The selected row gets a highlight text color and the radio-on icon; other
                    // rows get the default color and the radio-off icon.
                    entity.isSelected -> {
                        containerView.findViewById<TextView>(R.id.avt_cp_lrbra_tv_name).setTextColor(Color.parseColor("#0091EA"))
                        containerView.findViewById<TextView>(R.id.avt_cp_lrbra_tv_number).setTextColor(Color.parseColor("#0091EA"))
                        containerView.findViewById<ImageView>(R.id.avt_cp_lrbra_iv_icon)?.setBackgroundResource(R.drawable.avtcb_ic_banking_radio_on_icon)
                    }
                    else -> {
                        containerView.findViewById<TextView>(R.id.avt_cp_lrbra_tv_name).setTextColor(Color.parseColor("#212121"))
                        containerView.findViewById<TextView>(R.id.avt_cp_lrbra_tv_number).setTextColor(Color.parseColor("#212121"))
                        containerView.findViewById<ImageView>(R.id.avt_cp_lrbra_iv_icon)?.setBackgroundResource(R.drawable.avtcb_ic_banking_radio_off_icon)
                    }
                }
            }
        }
    }

    /**
     * Shows the banks from the server in a three-column grid, with selection kept in each
     * BankItemEntity's isSelected flag.
     */
    inner class BankListAdapter(private val bankList: List<BankItemEntity>) :
        RecyclerView.Adapter<BankListAdapter.ItemViewHolder>() {

        /**
         * Clears every selected flag and redraws only the rows that changed.
         */
        fun deselect() {
            this.bankList.forEachIndexed { index, row ->
                if (row.isSelected) {
                    row.isSelected = false
                    this.notifyItemChanged(index)
                }
            }
        }

        override fun getItemCount(): Int = this.bankList.size

        /**
         * Marks the first bank with a matching code as selected and redraws it; the other rows
         * keep their flags.
         */
        fun selectItem(bankCode: String) {
            this.bankList.firstOrNull {
                it.bankCode == bankCode
            }.also {
                it?.isSelected = true
                this.notifyItemChanged(this.bankList.indexOf(it))
            }
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(position, this.bankList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.avtcb_ly_list_row_banking_bank,
                    parent,
                    false
                )
            )
        }

        /**
         * Binds one bank cell and its tap handler; the position is captured at bind time.
         */
        inner class ItemViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
            fun bindView(position: Int, entity: BankItemEntity) {
                // A tap leaves only this bank selected and copies its code, name, icon and image
                // into the entity, leaving the account fields alone. If a recent account was
                // active, clearing that flag also blanks the account number, so the user has to
                // enter it again for the new bank.
                containerView.setOnClickListener {
                    for (index in this@BankListAdapter.bankList.indices) {
                        if (this@BankListAdapter.bankList[index].isSelected) {
                            this@BankListAdapter.bankList[index].isSelected = false
                            this@BankListAdapter.notifyItemChanged(index)
                        }
                        if (index == position) {
                            this@BankListAdapter.bankList[index].isSelected = true
                            this@BankListAdapter.notifyItemChanged(index)
                        }
                    }
                    this@BankingConfirmActivity.currentBankEntity.also { currentBank ->
                        currentBank.bankCode = entity.bankCode
                        currentBank.bankName = entity.name
                        currentBank.bankIcon = entity.iconUrl
                        currentBank.imageUrl = entity.imageUrl
                    }
                    this@BankingConfirmActivity.recentlyListAdapter?.deselect()
                    this@BankingConfirmActivity.setSelectRecentlyAccount(false)
                    this@BankingConfirmActivity.setState(State.HIDDEN)
                }
                // A bank with an image shows only the logo; a bank without one shows only its name
                // as text.
                if (entity.imageUrl.isNotEmpty()) {
                    containerView.findViewById<TextView>(R.id.avt_cp_lrbb_tv_name).also {
                        it.visibility = View.GONE
                    }
                    containerView.findViewById<FlexImageView>(R.id.avt_cp_lrbb_iv_logo).also {
                        it.visibility = View.VISIBLE
                        glider.load(entity.imageUrl).into(it)
                    }
                } else {
                    containerView.findViewById<TextView>(R.id.avt_cp_lrbb_tv_name).also {
                        it.visibility = View.VISIBLE
                        containerView.findViewById<FlexImageView>(R.id.avt_cp_lrbb_iv_logo).also { flexImageView ->
                            flexImageView.visibility = View.GONE
                        }
                        it.text = entity.name
                    }
                }
                containerView.findViewById<ImageView>(R.id.avt_cp_lrbb_view_is_select).also {
                    // The outline drawable marks whether this bank is the selected one.
                    it.setBackgroundResource(
                        when {
                            entity.isSelected -> R.drawable.avtcb_shp_ol_rect_0091ea
                            else -> R.drawable.avtcb_shp_ol_rect_dfe4e9
                        }
                    )
                }
            }
        }
    }
}
