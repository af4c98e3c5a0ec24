/*
 * Wraps the point calls in deferred Singles that run on the io scheduler when subscribed; network
 * and parse errors arrive as onError.
 */
package com.zenvitec.buzzad.benefit.core.point

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.network.BuzzAdApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** The user's points on the ad server, and the app's point settings. */
class PointManager {
    fun getAppConfig(): Single<BuzzAdPointConfig> = Single.fromCallable {
        BuzzAdPointConfig(BuzzAdApi.loadPointConfig().getInt("min_redeem_amount"))
    }.subscribeOn(Schedulers.io())

    fun getBalance(): Single<Int> = Single.fromCallable {
        // The user id is read at subscription time, so a profile set later is used by the next
        // subscription.
        BuzzAdApi.loadPointBalance(BuzzAdBenefit.getUserProfile()?.userId)
    }.subscribeOn(Schedulers.io())
}
