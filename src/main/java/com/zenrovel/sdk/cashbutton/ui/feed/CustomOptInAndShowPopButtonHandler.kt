package com.zenrovel.sdk.cashbutton.ui.feed

import android.app.Activity
import android.content.Context
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButtonHandler

/** the feed's heart (pop) button: the pop is turned on only once the overlay permission is given (else its setting is offered) */
internal class CustomOptInAndShowPopButtonHandler : OptInAndShowPopButtonHandler() {
    override fun onClick(context: Context, feedUnitId: String, command: OptInAndShowCommand) {
        val activity = context as? Activity ?: return super.onClick(context, feedUnitId, command)
        ZenviTecBenefitHelper.checkPermissionCashPop(activity) { granted, _ ->
            if (granted) command.execute(context, feedUnitId)
        }
    }
}
