/*
 * Shows one page of offerwall ads in a ComplexListView and opens an ad's detail screen on tap. The
 * parent OfferWallMainFragment drives it: it hands ads in through OfferWallAdapter.setOfferWalls
 * and refresh, and it holds the advertiseID that checkAdvertiseID consumes. The parent also serves
 * retries and the bottom-button show and hide calls made while scrolling. The parent must be an
 * OfferWallMainFragment, because mainFragment casts without a check.
 */
package com.zenrovel.sdk.cashbutton.ui.offerwall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.OfferWallParcel
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

/** one tab of the offerwall: its ads; a tap opens the ad's detail screen, whose result the offerwall tab applies */
internal class OfferWallListFragment : AppBaseFragment() {

    companion object {
        /**
         * The position is only stored in the arguments here.
         */
        fun createInstance(position: Int): OfferWallListFragment = OfferWallListFragment().apply {
            arguments = Bundle().apply { putInt("position", position) }
        }
    }

    /**
     * It is public so the parent can push data into it.
     */
    val offerWallAdapter = OfferWallAdapter()

    /**
     * The parent is looked up on each use, so calling this while detached from the parent throws.
     */
    private val mainFragment: OfferWallMainFragment
        get() = parentFragment as OfferWallMainFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.avtcb_ly_offerwall_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ComplexListView>(R.id.avt_cp_olf_wrap_list).apply {
            setListLayoutManager(LinearLayoutManager(context))
            setListAdapter(offerWallAdapter)
            // Retry asks the parent to request the whole offerwall again.
            actionRetry { mainFragment.requestOfferWalls() }
            // the bottom buttons slide away while the list scrolls down, and come back when it scrolls up
            setListAddOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // A dy of zero leaves the buttons as they are.
                    if (dy > 0) mainFragment.hideBottomButton() else if (dy < 0) mainFragment.showBottomButton()
                }
            })
        }
    }

    inner class OfferWallAdapter : RecyclerView.Adapter<OfferWallAdapter.ViewHolder>() {
        private var offerWalls: List<OfferWallItemEntity> = listOf()

        /**
         * This only swaps the list; nothing redraws until refresh is called.
         */
        fun setOfferWalls(offerWalls: List<OfferWallItemEntity>) {
            this.offerWalls = offerWalls
        }

        /**
         * Redraws all rows and, if asked, scrolls the list to position. view is null once the
         * fragment's view is gone, and then only the notify happens.
         */
        fun refresh(position: Int, isPositionScroll: Boolean) {
            notifyDataSetChanged()
            if (isPositionScroll) {
                view?.findViewById<ComplexListView>(R.id.avt_cp_olf_wrap_list)?.setListScrollToPosition(position)
            }
        }

        /** a landing named an ad: its detail opens once the list holds it (the list is asked again once) */
        fun checkAdvertiseID(isRetry: Boolean) {
            // A null advertiseID means no landing is pending. For example, with ads A, B and C and
            // advertiseID B, position is 1, so the id is cleared and B opens. With an unknown id,
            // the first call asks the parent for the list again with isRetry true. A call with
            // isRetry true that still finds nothing clears the id, so it is not tried again.
            val advertiseID = mainFragment.advertiseID ?: return
            val position = offerWalls.indexOfFirst { it.advertiseID == advertiseID }
            if (position >= 0) {
                // The id is cleared before opening, so a later call returns early instead of
                // opening the same ad again.
                mainFragment.advertiseID = null
                open(position)
            } else if (!isRetry) {
                mainFragment.requestOfferWalls(isRetry = true)
            } else {
                mainFragment.advertiseID = null
            }
        }

        private fun open(position: Int) {
            val item = offerWalls[position]
            // The list position travels in the parcel along with the id, title and reward; the
            // third argument is null here.
            OfferWallViewActivity.start(requireActivity(), OfferWallParcel(item.advertiseID, item.title, item.reward, position), null)
        }

        override fun getItemCount(): Int = offerWalls.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.avtcb_ly_list_row_offerwall, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = offerWalls[position]
            glider.load(item.iconUrl).placeholder(R.drawable.avtcb_vd_coin_16x16).into(holder.itemView.findViewById<ImageView>(R.id.avt_cp_lro_iv_icon))
            holder.itemView.findViewById<TextView>(R.id.avt_cp_lro_tv_title).text = item.title
            holder.itemView.findViewById<TextView>(R.id.avt_cp_lro_tv_action).text = item.actionName
            holder.itemView.findViewById<TextView>(R.id.avt_cp_lro_tv_reward).text = item.reward.toLocale
            // The badge shows only for ads whose journeyState is PARTICIPATE.
            holder.itemView.findViewById<ImageView>(R.id.avt_cp_lro_iv_badge).toVisible(item.journeyState == OfferWallJourneyType.PARTICIPATE)
            // bindingAdapterPosition is read at tap time, so a row that moved since it was bound
            // opens the ad now at its place.
            holder.itemView.setOnClickListener { open(holder.bindingAdapterPosition) }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
