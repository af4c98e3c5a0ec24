package com.zenvitec.buzzad.benefit.pop.application

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop

/** Shows the pop of the unit (once the overlay permission is given). */
class ShowPopUseCase(private val context: Context, private val unitId: String) {
    fun showPop() {
        BuzzAdPop(context, unitId).preloadAndShowPop()
    }
}
