/*
 * Builds an ADQueue for a given screen event by choosing an ordered list of loader types and
 * placement IDs. Each ADQueueType has one private builder, which reads its placement IDs from
 * AppConstants.Setting.Advertise.placement when the queue is created. The order inside each list
 * is the order in which ADQueue tries the loaders. The queue that comes back is filled but idle,
 * so the caller still has to call requestAD on it.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.queue

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderType

object ADQueueFactory {
    /**
     * Each value has exactly one matching branch in createADQueue, and the OPEN/CLOSE pairs pick
     * different lists.
     */
    enum class ADQueueType {
        TICKET_OPEN,
        TICKET_CLOSE,
        RV_TICKET_OPEN,
        RV_TICKET_CLOSE,
        CASH_BOX_OPEN,
        CASH_BOX_CLOSE,
        POP_POP_BOX_OPEN,
        POP_POP_BOX_CLOSE,
        ATTENDANCE_BOX_OPEN,
        ATTENDANCE_BOX_CLOSE,
    }

    /*
    * Create AD Queue
    * */

    private fun makeQueueTouchTicketOpen(): List<Pair<ADLoaderType, String>> {
        // Placement IDs are read when the queue is built, so a later change to these settings only
        // affects queues created after it.
        val constants = AppConstants.Setting.Advertise
        // Open lists run video first, then SSP interstitial, native and finally backfill, and the
        // next entry is tried only after the one before it fails.
        return listOf(
            Pair(ADLoaderType.INTERSTITIAL_VIDEO, constants.placement.cashTicket.interstitialOpenVideo),
            Pair(ADLoaderType.INTERSTITIAL, constants.placement.cashTicket.interstitialOpenSSP),
            Pair(ADLoaderType.INTERSTITIAL_NATIVE, constants.placement.cashTicket.interstitialOpenNative),
            Pair(ADLoaderType.INTERSTITIAL_BACKFILL, constants.placement.cashTicket.interstitialOpenBackfill),
        )
    }

    /**
     * Close lists hold just two entries, SSP interstitial then native, with no video or backfill
     * step.
     */
    private fun makeQueueTouchTicketClose(): List<Pair<ADLoaderType, String>> {
        val constants = AppConstants.Setting.Advertise
        return listOf(
            Pair(ADLoaderType.INTERSTITIAL, constants.placement.cashTicket.interstitialCloseSSP),
            Pair(ADLoaderType.INTERSTITIAL_NATIVE, constants.placement.cashTicket.interstitialCloseNative),
        )
    }

    /**
     * This is the only list that starts with REWARD_VIDEO, while the other open lists start with
     * INTERSTITIAL_VIDEO.
     */
    private fun makeQueueVideoTicketOpen(): List<Pair<ADLoaderType, String>> {
        val constants = AppConstants.Setting.Advertise
        return listOf(
            Pair(ADLoaderType.REWARD_VIDEO, constants.placement.rvTicket.interstitialOpenVideo),
            Pair(ADLoaderType.INTERSTITIAL, constants.placement.rvTicket.interstitialOpenSSP),
            Pair(ADLoaderType.INTERSTITIAL_NATIVE, constants.placement.rvTicket.interstitialOpenNative),
            Pair(ADLoaderType.INTERSTITIAL_BACKFILL, constants.placement.rvTicket.interstitialOpenBackfill),
        )
    }

    /**
     * Close lists have the same two-step shape as the other close builders, but use the rvTicket
     * placements.
     */
    private fun makeQueueVideoTicketClose(): List<Pair<ADLoaderType, String>> {
        val constants = AppConstants.Setting.Advertise
        return listOf(
            Pair(ADLoaderType.INTERSTITIAL, constants.placement.rvTicket.interstitialCloseSSP),
            Pair(ADLoaderType.INTERSTITIAL_NATIVE, constants.placement.rvTicket.interstitialCloseNative),
        )
    }

    /**
     * The cash box open list keeps the same four-step order as the ticket lists and reads from the
     * cashBox placements.
     */
    private fun makeQueueCashBoxOpen(): List<Pair<ADLoaderType, String>> {
        val constants = AppConstants.Setting.Advertise
        return listOf(
            Pair(ADLoaderType.INTERSTITIAL_VIDEO, constants.placement.cashBox.interstitialOpenVideo),
            Pair(ADLoaderType.INTERSTITIAL, constants.placement.cashBox.interstitialOpenSSP),
            Pair(ADLoaderType.INTERSTITIAL_NATIVE, constants.placement.cashBox.interstitialOpenNative),
            Pair(ADLoaderType.INTERSTITIAL_BACKFILL, constants.placement.cashBox.interstitialOpenBackfill),
        )
    }

    private fun makeQueueCashBoxClose(): List<Pair<ADLoaderType, String>> {
        val constants = AppConstants.Setting.Advertise
        return listOf(
            Pair(ADLoaderType.INTERSTITIAL, constants.placement.cashBox.interstitialCloseSSP),
            Pair(ADLoaderType.INTERSTITIAL_NATIVE, constants.placement.cashBox.interstitialCloseNative),
        )
    }

    /**
     * The poppopBox placements feed this list, which again uses the four-step open order.
     */
    private fun makeQueuePopPopBoxOpen(): List<Pair<ADLoaderType, String>> {
        val constants = AppConstants.Setting.Advertise
        return listOf(
            Pair(ADLoaderType.INTERSTITIAL_VIDEO, constants.placement.poppopBox.interstitialOpenVideo),
            Pair(ADLoaderType.INTERSTITIAL, constants.placement.poppopBox.interstitialOpenSSP),
            Pair(ADLoaderType.INTERSTITIAL_NATIVE, constants.placement.poppopBox.interstitialOpenNative),
            Pair(ADLoaderType.INTERSTITIAL_BACKFILL, constants.placement.poppopBox.interstitialOpenBackfill),
        )
    }

    private fun makeQueuePopPopBoxClose(): List<Pair<ADLoaderType, String>> {
        val constants = AppConstants.Setting.Advertise
        return listOf(
            Pair(ADLoaderType.INTERSTITIAL, constants.placement.poppopBox.interstitialCloseSSP),
            Pair(ADLoaderType.INTERSTITIAL_NATIVE, constants.placement.poppopBox.interstitialCloseNative),
        )
    }


    /**
     * The attendanceBox placements feed this list, which again uses the four-step open order.
     */
    private fun makeQueueAttendanceBoxOpen(): List<Pair<ADLoaderType, String>> {
        val constants = AppConstants.Setting.Advertise
        return listOf(
            Pair(ADLoaderType.INTERSTITIAL_VIDEO, constants.placement.attendanceBox.interstitialOpenVideo),
            Pair(ADLoaderType.INTERSTITIAL, constants.placement.attendanceBox.interstitialOpenSSP),
            Pair(ADLoaderType.INTERSTITIAL_NATIVE, constants.placement.attendanceBox.interstitialOpenNative),
            Pair(ADLoaderType.INTERSTITIAL_BACKFILL, constants.placement.attendanceBox.interstitialOpenBackfill),
        )
    }

    private fun makeQueueAttendanceBoxClose(): List<Pair<ADLoaderType, String>> {
        val constants = AppConstants.Setting.Advertise
        return listOf(
            Pair(ADLoaderType.INTERSTITIAL, constants.placement.attendanceBox.interstitialCloseSSP),
            Pair(ADLoaderType.INTERSTITIAL_NATIVE, constants.placement.attendanceBox.interstitialCloseNative),
        )
    }

    /*
    * create ad queue
    * */

    fun createADQueue(activity: Activity, adQueueType: ADQueueType, callback: IADQueueCallback): ADQueue {
        // The queue is built with its callback first and filled inside apply, so the caller
        // receives it already populated.
        return ADQueue(activity, callback).apply {
            // The when is exhaustive over ADQueueType, so a new enum value will not compile until
            // it is given a list here.
            val adQueueList = when (adQueueType) {
                ADQueueType.RV_TICKET_OPEN -> makeQueueVideoTicketOpen()
                ADQueueType.RV_TICKET_CLOSE -> makeQueueVideoTicketClose()
                ADQueueType.TICKET_OPEN -> makeQueueTouchTicketOpen()
                ADQueueType.TICKET_CLOSE -> makeQueueTouchTicketClose()
                ADQueueType.CASH_BOX_OPEN -> makeQueueCashBoxOpen()
                ADQueueType.CASH_BOX_CLOSE -> makeQueueCashBoxClose()
                ADQueueType.POP_POP_BOX_OPEN -> makeQueuePopPopBoxOpen()
                ADQueueType.POP_POP_BOX_CLOSE -> makeQueuePopPopBoxClose()
                ADQueueType.ATTENDANCE_BOX_OPEN -> makeQueueAttendanceBoxOpen()
                ADQueueType.ATTENDANCE_BOX_CLOSE -> makeQueueAttendanceBoxClose()
            }
            // The list overload keeps the element order, so the first pair in each builder is the
            // first loader tried.
            this.add(adQueueList)
        }
    }
}
