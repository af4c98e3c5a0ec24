/*
 * Shows a list of roulette games, a read-only list of winners, the user's ticket count and two
 * ticket-acquire buttons. onCreate reads ticket figures from AppDataStore, wires the views and
 * then makes two independent ApiRoulette calls: one fills the game list and one fills the winner
 * list. Later changes reach the screen through onReceiveFlower, which reads AppDataStore again and
 * pushes the value through the matching setter. Lifecycle callbacks are forwarded to the banner
 * view. Tapping a game row opens RouletteActivity for that game.
 */
package com.zenrovel.sdk.cashbutton.ui.roulette

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRanking
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRouletteGames
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RouletteGameEntity
import com.zenrovel.sdk.cashbutton.core.extension.extraBoolean
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toLocaleOver
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.itemdecoration.VerticalDividerItemDecoration
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiRoulette
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView
import com.zenrovel.sdk.cashbutton.core.widget.TicketAcquireButtonView
import com.zenrovel.sdk.cashbutton.core.widget.adboard.LinearBannerView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

internal class RouletteListActivity : AppBaseActivity() {
    companion object {
        const val NAME: String = "RouletteListActivity"

        const val CODE: String = "00000"

        // Bundle Keys
        const val extraKeyName: String = "bundle:show-ticket-acquire"

        /**
         * Builds the launch intent and hands it to the start extension with no transition
         * animation; close is passed through unchanged, and showTicketAcquire travels as a boolean
         * extra under extraKeyName.
         */
        fun start(
            activity: Activity,
            showTicketAcquire: Boolean = false,
            close: Boolean = false
        ) {
            Intent(activity, RouletteListActivity::class.java).apply {
                // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward
                // and the activities above it are cleared, rather than a second copy being
                // stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(extraKeyName, showTicketAcquire)
            }.also {
                activity.start(
                    intent = it,
                    close = close,
                    transit = ActivityTransitionType.NONE.value
                )
            }
        }
    }

    private var showTicketAcquire = false
    /**
     * Created in onCreate before the adapter, because the same instance goes both to
     * WinnerDisplayAdapter and to the winner RecyclerView.
     */
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var winnerDisplayAdapter: WinnerDisplayAdapter

    // UI
    private var ticketQuantity: Int = 0
    /**
     * Each receivable count mirrors one acquire button and is written only through its setter, so
     * the field and the button always change together.
     */
    private var ticketReceivableCount: Int = 0
    private var rvTicketReceivableCount: Int = 0

    /**
     * Called once from onCreate and again from the list's retry action. The loading dialog is
     * dismissed on both failure and success, so every show has a matching dismiss. Failure
     * switches the list to its ERROR status; success gives it a new adapter built from the
     * returned games.
     */
    private fun requestRouletteList() {
        loadingDialog.show()
        ApiRoulette.getGames(object : IEnvelopeCallback<ResRouletteGames> {
            override fun onFailure(failure: EnvelopeFailure) {
                findViewById<ComplexListView>(R.id.avt_cp_rla_wrap_list).setStatus(ComplexListView.ComplexStatus.ERROR)
                loadingDialog.dismiss()
            }

            override fun onSuccess(success: ResRouletteGames) {
                findViewById<ComplexListView>(R.id.avt_cp_rla_wrap_list).setListAdapter(RouletteListAdapter(success.rouletteGameList))
                loadingDialog.dismiss()
            }
        })
    }

    /**
     * Shows no loading dialog. Both callbacks do nothing once the activity is finishing, so the
     * adapter is not touched after the screen begins to close. Failure passes null to setWinners.
     */
    private fun requestRouletteWinnerList() {
        ApiRoulette.getRanking(object : IEnvelopeCallback<ResRanking> {
            override fun onFailure(failure: EnvelopeFailure) {
                if (currentActivity.isFinishing.not()) {
                    winnerDisplayAdapter.setWinners(null)
                }
            }

            override fun onSuccess(success: ResRanking) {
                if (currentActivity.isFinishing.not()) {
                    // Any exception thrown while reading the ranking list or handing it to the
                    // adapter is caught here and dropped.
                    try {
                        val dataList = success.rankingList
                        winnerDisplayAdapter.setWinners(dataList)
                    } catch (_: Exception) {
                    }
                }
            }
        })
    }

    // Etc
    private fun setRvTicketReceivableCount(value: Int) {
        rvTicketReceivableCount = value
        findViewById<TicketAcquireButtonView>(R.id.avt_cp_rla_button_cash_ticket_rv_acquire).ticketCount = rvTicketReceivableCount
    }

    private fun setTicketQuantity(value: Int) {
        ticketQuantity = value
        // The count goes through toLocaleOver with 9999 before it is put into the localized format
        // string.
        findViewById<TextView>(R.id.avt_cp_rla_tv_cash_ticket_quantity).text =
            String.format(getString(R.string.zenrovel_string_cash_my_ticket_quantity), ticketQuantity.toLocaleOver(9999))
    }

    private fun setTicketReceivableCount(value: Int) {
        ticketReceivableCount = value
        findViewById<TicketAcquireButtonView>(R.id.avt_cp_rla_button_cash_ticket_acquire).ticketCount = ticketReceivableCount
    }

    /**
     * The order matters: setContentView must come before any findViewById, the layout manager
     * before the adapter that receives it, and the LOADING status before the request that later
     * replaces it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_roulette_list_activity)
        showTicketAcquire = extraBoolean(extraKeyName) ?: false

        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        winnerDisplayAdapter = WinnerDisplayAdapter(this@RouletteListActivity, layoutManager)
        findViewById<RecyclerView>(R.id.avt_cp_rla_rcv_winner_list).apply {
            this.adapter = winnerDisplayAdapter
            this.layoutManager = this@RouletteListActivity.layoutManager
            this.setHasFixedSize(true)
            // the winner list is display-only and swallows all touches
            this.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                // Returning true intercepts every touch, so no child row in the winner list ever
                // receives one, including scroll gestures.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    return true
                }
            })
        }

        // The game list gets its own LinearLayoutManager and a divider decoration; the winner
        // list's layout manager is not reused here.
        findViewById<ComplexListView>(R.id.avt_cp_rla_wrap_list).apply {
            setListLayoutManager(LinearLayoutManager(this@RouletteListActivity))
            setListHasFixedSize(true)
            setListAddItemDecoration(VerticalDividerItemDecoration(this@RouletteListActivity, R.drawable.avtcb_d_v_l_dfe4e9_s24_e24, 1, false))
            setStatus(ComplexListView.ComplexStatus.LOADING)
            // A retry repeats the whole request, including showing the loading dialog again.
            actionRetry {
                requestRouletteList()
            }
        }

        findViewById<HeaderBaseView>(R.id.avt_cp_rla_header).actionClose {
            finish()
        }
        // UI
        setTicketQuantity(AppDataStore.Ticket.quantity)

        setTicketReceivableCount(AppDataStore.TicketCondition.receivableCount)

        setRvTicketReceivableCount(AppDataStore.RvTicketCondition.receivableCount)

        // Each button gets the activity and a different integer, matching the button whose count
        // setTicketReceivableCount or setRvTicketReceivableCount updates.
        findViewById<TicketAcquireButtonView>(R.id.avt_cp_rla_button_cash_ticket_acquire).initialize(this, 1)
        findViewById<TicketAcquireButtonView>(R.id.avt_cp_rla_button_cash_ticket_rv_acquire).initialize(this, 2)

        requestRouletteList()

        requestRouletteWinnerList()
    }

    /**
     * Runs after super.onDestroy. Any exception from releasing the banner or from destroyed() is
     * logged with NAME and does not propagate, but if the banner release throws, destroyed() is
     * skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            findViewById<LinearBannerView>(R.id.avt_cp_fmf_linearBannerView).release()
            winnerDisplayAdapter.destroyed()
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> Exception { ${e.message}" }
        }
    }

    override fun onPause() {
        super.onPause()
        // The banner view is paused and resumed in step with this activity.
        findViewById<LinearBannerView>(R.id.avt_cp_fmf_linearBannerView).onPause()
    }

    /**
     * Only the action name arrives, so each branch reads the current value from AppDataStore again
     * instead of taking a payload. Names that match none of the four branches are ignored after
     * the base class has handled them.
     */
    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        if (actionName == Flower.ACTION_NAME_CASH_UPDATE) {
            findViewById<HeaderBaseView>(R.id.avt_cp_rla_header).refreshBalance()
        } else if (actionName == Flower.ACTION_NAME_TICKET_CONDITION) {
            setTicketReceivableCount(AppDataStore.TicketCondition.receivableCount)
        } else if (actionName == Flower.ACTION_NAME_RV_TICKET_CONDITION) {
            setRvTicketReceivableCount(AppDataStore.RvTicketCondition.receivableCount)
        } else if (actionName == Flower.ACTION_NAME_TICKET_QUANTITY) {
            setTicketQuantity(AppDataStore.Ticket.quantity)
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<LinearBannerView>(R.id.avt_cp_fmf_linearBannerView).onResume()
    }

    // Roulette Adapter
    inner class RouletteListAdapter(private val rouletteGames: List<RouletteGameEntity>) :
        RecyclerView.Adapter<RouletteListAdapter.ItemViewHolder>() {

        /**
         * Holds the list passed in by requestRouletteList's success callback. A later successful
         * request builds a new adapter rather than changing this one.
         */
        override fun getItemCount(): Int = rouletteGames.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(rouletteGames[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.avtcb_ly_list_row_roulette, parent, false)
            )
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val containerView: View = itemView

            @SuppressLint("SetTextI18n")
            fun bindView(entity: RouletteGameEntity) {
                // The title color is picked by rouletteID. Four IDs have their own color, and any
                // other ID falls back to #0091EA, the same color as the second ID.
                itemView.findViewById<TextView>(R.id.avt_cp_lrrl_tv_title).apply {
                    text = entity.title
                    setTextColor(
                        when (entity.rouletteID) {
                            "e9fbcf2c4dec4d99a22b18178ead8121" -> {
                                Color.parseColor("#CC4600")
                            }

                            "c5861a343270469e8ab7ad96cc9ff65d" -> {
                                Color.parseColor("#0091EA")
                            }

                            "cd9701659e3142fabeb812c883555855" -> {
                                Color.parseColor("#C81451")
                            }

                            "7757eca039204d55a70e57be0b58317d" -> {
                                Color.parseColor("#EB8E00")
                            }

                            else -> {
                                Color.parseColor("#0091EA")
                            }
                        }
                    )
                }

                // Only the first participate item is used; an empty list gives null and then an
                // amount of 0. For example, an amount of 3 shows the label followed by " 3", while
                // 0 or a negative amount shows the label alone.
                val participateItem = entity.participateItems.firstOrNull()
                val participateItemAmount = participateItem?.amount ?: 0
                itemView.findViewById<TextView>(R.id.avt_cp_lrrl_tv_action_amount).text = if (participateItemAmount > 0) {
                    "티켓 ${participateItemAmount}"
                } else {
                    "티켓"
                }

                // When imageUrl is empty, a bundled drawable is chosen by the same four IDs as the
                // title color, and any other ID gets the silver coin drawable.
                if (entity.imageUrl.isEmpty()) {
                    itemView.findViewById<ImageView>(R.id.avt_cp_lrrl_iv_icon).setImageResource(
                        when (entity.rouletteID) {
                            "e9fbcf2c4dec4d99a22b18178ead8121" -> {
                                R.drawable.avtcb_ir_cash_roulette_7000_list
                            }

                            "c5861a343270469e8ab7ad96cc9ff65d" -> {
                                R.drawable.avtcb_ir_cash_roulette_50_list
                            }

                            "cd9701659e3142fabeb812c883555855" -> {
                                R.drawable.avtcb_ir_cash_roulette_600_list
                            }

                            "7757eca039204d55a70e57be0b58317d" -> {
                                R.drawable.avtcb_ir_cash_roulette_lucky_list
                            }

                            else -> {
                                R.drawable.avtcb_vd_coin_stroke_silver_10x10
                            }
                        }
                    )
                } else {
                    // A non-empty imageUrl is handed to glider, with the coin drawable as a
                    // placeholder, targeting the same icon view.
                    glider.load(entity.imageUrl).placeholder(R.drawable.avtcb_vd_coin_stroke_silver_10x10).into(itemView.findViewById<ImageView>(R.id.avt_cp_lrrl_iv_icon))
                }

                // A tap on the row opens RouletteActivity for the game bound to this row, with
                // this activity as the launcher.
                itemView.setOnClickListener {
                    RouletteActivity.start(this@RouletteListActivity, entity)
                }
            }
        }
    }
}
