/*
 * Tries a fixed list of ad loaders one at a time until one of them loads, then passes that
 * loader's events up to an IADQueueCallback. Each queued entry is a pair of loader type and
 * placement ID. poll takes the head entry, builds a loader for it with this object as the loader's
 * callback, stores it as the current loader and asks it for an ad. Loader callbacks then either
 * report success, move on to the next entry, or stop everything. The queue must be filled through
 * add before requestAD, because an empty queue fails at once.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.queue

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderType
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.IADLoaderCallback
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial.InterstitialBackfillLoader
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial.InterstitialLoader
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial.InterstitialNativeLoader
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial.InterstitialVideoLoader
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.rewardvideo.RewardVideoLoader
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import java.util.LinkedList
import java.util.Queue

class ADQueue internal constructor(
    private val activity: Activity,
    private val callback: IADQueueCallback
) : IADLoaderCallback {
    companion object {
        const val NAME = "ADQueue"
    }

    /**
     * Entries wait here in insertion order, and poll removes each one the moment its loader is
     * built, so no entry is tried twice.
     */
    private val loaderQueue: Queue<Pair<ADLoaderType, String>> = LinkedList()
    /**
     * Holds the one loader in flight, which is the only one the lifecycle methods and onLoaded act
     * on.
     */
    private var currentADQueue: ADLoaderBase? = null
    /**
     * Starts the chain with the head entry, and later entries are reached only through onFailed.
     */
    fun requestAD() {
        poll()
    }

    /*
    * priority queue
    * */

    private fun createInterstitialVideo(placementID: String): InterstitialVideoLoader =
        InterstitialVideoLoader(activity, placementID, this)

    private fun createInterstitial(placementID: String): InterstitialLoader =
        InterstitialLoader(activity, placementID, this)

    private fun createInterstitialNative(placementID: String): InterstitialNativeLoader =
        InterstitialNativeLoader(activity, placementID, this)

    private fun createBackfillBanner(placementID: String): InterstitialBackfillLoader =
        InterstitialBackfillLoader(activity, placementID, this)

    private fun createRewardVideo(placementID: String): RewardVideoLoader =
        RewardVideoLoader(activity, placementID, this)

    /**
     * The when covers every ADLoaderType, so adding a type will not compile until it gets a branch
     * here.
     */
    private fun loadFactory(data: Pair<ADLoaderType, String>): ADLoaderBase? {
        return when (data.first) {
            ADLoaderType.INTERSTITIAL_VIDEO -> createInterstitialVideo(data.second)
            ADLoaderType.INTERSTITIAL -> createInterstitial(data.second)
            ADLoaderType.INTERSTITIAL_NATIVE -> createInterstitialNative(data.second)
            ADLoaderType.INTERSTITIAL_BACKFILL -> createBackfillBanner(data.second)
            ADLoaderType.REWARD_VIDEO -> createRewardVideo(data.second)
        }
    }

    /**
     * If the queue is empty, or the factory gives no loader, the caller gets onFailed() with no
     * error code. For example, a four-entry queue whose loaders all fail with ordinary codes calls
     * this five times, and the fifth call reports failure.
     */
    private fun poll() {
        val loaderInfo = loaderQueue.poll()
        if (loaderInfo != null) {
            val loader = loadFactory(loaderInfo)
            // The field is set before requestAD, so a loader that calls back synchronously already
            // finds itself as the current loader.
            currentADQueue = loader
            if (loader != null) {
                loader.requestAD()
                return
            }
        }
        LogTracer.i { "$NAME -> poll -> queue empty" }
        callback.onFailed()
    }

    internal fun add(data: Pair<ADLoaderType, String>) {
        LogTracer.i { "$NAME -> add -> { loaderType: ${data.first.name}, placementID: ${data.second} }" }
        loaderQueue.add(data)
    }

    internal fun add(dataList: List<Pair<ADLoaderType, String>>) {
        dataList.forEach { data ->
            LogTracer.i { "$NAME -> add(list) -> { loaderType: ${data.first.name}, placementID: ${data.second} }" }
            loaderQueue.add(data)
        }
    }

    /*
    * callback
    * */

    override fun onClosed(completed: Boolean) {
        LogTracer.i { "$NAME -> IADLoaderCallback -> onClosed" }
        callback.onComplete(completed)
    }

    override fun onFailed(errorCode: Int) {
        LogTracer.i { "$NAME -> IADLoaderCallback -> onFailed($errorCode)" }
        // 9999 stops the whole queue; any other code falls through to the next loader
        if (errorCode == 9999) {
            currentADQueue?.release()
            currentADQueue = null
            loaderQueue.clear()
            callback.onFailed(errorCode)
        } else {
            currentADQueue?.release()
            currentADQueue = null
            poll()
        }
    }

    /**
     * The current loader is handed to the caller, who uses that object to show the ad.
     */
    override fun onLoaded() {
        if (currentADQueue != null) {
            LogTracer.i { "$NAME -> IADLoaderCallback -> onLoaded" }
            callback.onLoaded(currentADQueue!!)
        } else {
            // With no current loader, a load signal is treated as a cue to try the next entry
            // instead of being reported.
            poll()
        }
    }

    override fun onOpened() {
        LogTracer.i { "$NAME -> IADLoaderCallback -> onOpened" }
        callback.onOpened()
    }

    /*
    * life cycle
    * */

    fun onPause() = this.currentADQueue?.onPause()

    fun onResume() = this.currentADQueue?.onResume()

    /**
     * Only the current loader is released, so entries not yet tried stay in loaderQueue.
     */
    fun release() = this.currentADQueue?.release()

}
