/*
 * Cycles a RecyclerView through recent roulette winners, one every 3000 ms, using a main-thread
 * Handler. setWinners replaces the list, resets to the first row and schedules roll. roll advances
 * position modulo the list size, scrolls the given layout manager there and reposts itself. The
 * owner must call destroyed to remove the pending callback.
 */
package com.zenrovel.sdk.cashbutton.ui.roulette

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RankingEntity
import com.zenrovel.sdk.cashbutton.core.extension.toLocale

/** the latest winners, one after another: the list moves on to the next every few seconds until [destroyed] */
internal class WinnerDisplayAdapter(
    private val activity: Activity,
    private val layoutManager: RecyclerView.LayoutManager,
) : RecyclerView.Adapter<WinnerDisplayAdapter.ViewHolder>() {
    private var winners: List<RankingEntity> = emptyList()
    private var position = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * roll stops rescheduling itself when there are fewer than two winners or the activity is
     * finishing. For example, with 3 winners at position 2, (2 + 1) % 3 gives 0, so the list wraps
     * back to the first.
     */
    private val roll = object : Runnable {
        override fun run() {
            if (winners.size > 1 && !activity.isFinishing) {
                position = (position + 1) % winners.size
                layoutManager.scrollToPosition(position)
                handler.postDelayed(this, 3000L)
            }
        }
    }

    /** no winners (or a failed request): the row tells there are none yet */
    fun setWinners(winners: List<RankingEntity>?) {
        // Removing first keeps at most one roll pending, even when setWinners is called
        // repeatedly; a null list becomes an empty one.
        handler.removeCallbacks(roll)
        this.winners = winners.orEmpty()
        position = 0
        notifyDataSetChanged()
        handler.postDelayed(roll, 3000L)
    }

    fun destroyed() {
        handler.removeCallbacks(roll)
    }

    /**
     * There is always at least one row: with no winners, that single row shows the empty message.
     */
    override fun getItemCount(): Int = maxOf(winners.size, 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.avtcb_ly_list_row_roulette_winner, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull returns null for the placeholder row at position 0 of an empty list, which
        // selects the empty-message string resource.
        holder.itemView.findViewById<TextView>(R.id.avt_cp_lrrw_tv_winner).text = winners.getOrNull(position)?.let {
            activity.getString(R.string.zenrovel_string_roulette_winner, it.nickname, it.reward.toLocale)
        } ?: activity.getString(R.string.zenrovel_string_roulette_winner_empty)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
