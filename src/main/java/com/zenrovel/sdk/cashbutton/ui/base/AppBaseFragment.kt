/*
 * Base fragment that records its own destruction, so that callbacks arriving late can ask
 * isAvailable whether the fragment may still reach its host activity.
 */
package com.zenrovel.sdk.cashbutton.ui.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

internal abstract class AppBaseFragment : Fragment() {

    /**
     * Set in onDestroy and never reset.
     */
    private var isDestroyed: Boolean = false

    /**
     * Built at construction from the application context, not the fragment.
     */
    val glider: RequestManager = Glide.with(CashButtonConfig.appContext)

    fun isAvailable(): Boolean {
        if (isDestroyed) {
            return false
        }
        // Needs both an attached activity and isAdded; any exception during the check counts as
        // unavailable.
        return try {
            (activity != null) && isAdded
        } catch (exception: Exception) {
            LogTracer.e { "${this::class.java.simpleName} -> isAvailable -> Exception:{ ${exception.message} }" }
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogTracer.i { "${javaClass.simpleName} -> LifeCycle -> onCreate(isDestroyed:$isDestroyed)" }
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
        LogTracer.i { "${javaClass.simpleName} -> LifeCycle -> onDestroy(isDestroyed:$isDestroyed)" }
    }

}
