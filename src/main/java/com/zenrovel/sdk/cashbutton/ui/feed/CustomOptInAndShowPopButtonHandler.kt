package com.zenrovel.sdk.cashbutton.ui.feed

import android.app.Activity
import android.content.Context
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButtonHandler
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopSuccessEvent
import com.zenvitec.lib.rxbus.RxBus
import io.reactivex.disposables.Disposable

/** the feed's heart (pop) button: the pop is turned on only once the overlay permission is given (else its setting is offered) */
internal class CustomOptInAndShowPopButtonHandler : OptInAndShowPopButtonHandler() {
    private var optIn: Disposable? = null

    override fun onClick(context: Context, feedUnitId: String, command: OptInAndShowCommand) {
        val activity = context as? Activity ?: return super.onClick(context, feedUnitId, command)
        ZenviTecBenefitHelper.checkPermissionCashPop(activity) { granted, _ ->
            if (!granted) return@checkPermissionCashPop
            // The user's yes on the opt-in sheet turns on the notification's pop row, as startCashPop
            // does; a cancelled sheet leaves it as it was.
            optIn?.dispose()
            optIn = RxBus.listen(OptInAndShowPopSuccessEvent::class.java).take(1)
                .subscribe { PrefRepository.Account.allowCashPopNotificationBar = true }
            command.execute(context, feedUnitId)
        }
    }
}
