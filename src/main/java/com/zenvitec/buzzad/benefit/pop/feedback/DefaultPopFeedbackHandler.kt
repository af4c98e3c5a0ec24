/*
 * Both notices show the reward as a short toast, so a reward of 50 reads "+50". The methods are
 * open, so a host's subclass can show them another way.
 */
package com.zenvitec.buzzad.benefit.pop.feedback

import android.content.Context
import android.view.View
import android.widget.Toast

/** Tells the user of a reward won on the pop. */
open class DefaultPopFeedbackHandler {
    open fun notifyFeedLaunchReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int) {
        Toast.makeText(context, "+$reward", Toast.LENGTH_SHORT).show()
    }

    open fun notifyNativeAdReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int) {
        Toast.makeText(context, "+$reward", Toast.LENGTH_SHORT).show()
    }
}
