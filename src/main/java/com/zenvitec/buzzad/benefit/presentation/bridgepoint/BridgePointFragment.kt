/*
 * Shows how close the user's point balance is to the next redeemable amount, as rows of icons.
 * When the view is created, the fragment wires the close button and obtains the point manager,
 * finishing the activity if there is none. It then requests the app point config and applies theme
 * colors plus any BridgePointConfig overrides from the arguments. Once the config arrives,
 * setupPointViews builds the icon rows and fetches the balance to mark progress. Both requests
 * share one CompositeDisposable, which is disposed in onDestroy.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.util.StateSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.core.point.BuzzAdPointConfig
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecButton
import com.zenvitec.buzzresource.toBitmap
import com.zenvitec.lib.BuzzLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class BridgePointFragment : Fragment() {
    private val tag: String = BridgePointFragment::class.java.simpleName
    private lateinit var pointManager: PointManager
    private lateinit var pointConfig: BuzzAdPointConfig
    private val disposables = CompositeDisposable()

    companion object {
        fun newInstance(): BridgePointFragment = BridgePointFragment()

        const val EXTRA_CONFIG = "com.zenvitec.buzzad.benefit.presentation.bridgepoint.EXTRA_CONFIG"

        private val defaultRewardIcon = R.drawable.bzv_ic_bridge_point_gift_gray
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.bz_fragment_bridge_point, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ZenvitecButton>(R.id.bridgePointCloseButton).setOnClickListener {
            activity?.finish()
        }
        // Order matters here: loadPointConfig returns early when initPointManager found no
        // manager. The icon drawable set by applyTheme is stored in the layout, so the rows
        // rebuilt later by setTotal get it again.
        initPointManager()
        loadPointConfig()
        applyTheme()
    }

    private fun applyTheme() {
        val theme = ZenvitecTheme()
        val primaryColor: Int = theme.getZenvitecColorPrimary(requireContext())
        val primaryLighterColor: Int = theme.getZenvitecColorPrimaryLighter(requireContext())

        getBridgePointConfig()?.title?.let {
            requireView().findViewById<TextView>(R.id.bridgePointTitle).text = it
        }

        getBridgePointConfig()?.description?.let {
            requireView().findViewById<TextView>(R.id.bridgePointDescription).text = it
        }

        requireView().findViewById<BridgePointLayout>(R.id.bridgePointLayout).applyCustomRewardIcon(
            createStateDrawable(
                getRewardDrawable(primaryLighterColor),
                getHighlightedRewardDrawable(primaryColor),
                getAppCurrencyDrawable(),
            ),
        )

        tintProgressBar(primaryColor)
    }

    /**
     * StateListDrawable uses the first entry whose states match. An activated icon therefore shows
     * the app currency icon even when it is also selected, a selected one shows the highlighted
     * reward icon, and the wild card covers everything else.
     */
    private fun createStateDrawable(
        rewardIcon: Drawable,
        highlightedRewardIcon: Drawable,
        appCurrencyIcon: Drawable,
    ): StateListDrawable {
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_activated), appCurrencyIcon)
        drawable.addState(intArrayOf(android.R.attr.state_selected), highlightedRewardIcon)
        drawable.addState(StateSet.WILD_CARD, rewardIcon)
        return drawable
    }

    /**
     * Without a configured icon, the theme's reward icon is converted to a bitmap and scaled with
     * filtering to a square of bzv_bridge_point_icon_size pixels.
     */
    private fun getAppCurrencyDrawable(): Drawable {
        return getBridgePointConfig()?.appCurrencyIcon?.let {
            loadDrawable(it)
        } ?: run {
            val iconBitmap = loadDrawable(ZenvitecTheme().getZenvitecRewardIcon(requireContext())).toBitmap()
            val size = resources.getDimensionPixelSize(R.dimen.bzv_bridge_point_icon_size)

            BitmapDrawable(resources, Bitmap.createScaledBitmap(iconBitmap, size, size, true))
        }
    }

    private fun initPointManager() {
        BuzzAdBenefitBase.getInstance().benefitBaseComponent.pointManager()?.also {
            pointManager = it
        } ?: run {
            activity?.finish()
        }
    }
    private fun loadPointConfig() {
        if (!::pointManager.isInitialized) return
        pointManager.getAppConfig()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    pointConfig = it
                    setupPointViews()
                },
                {
                    BuzzLog.e(tag, "", it)
                    activity?.finish()
                },
            ).also {
                disposables.add(it)
            }
    }

    /**
     * Disposes the config and balance subscriptions so their callbacks no longer reach this
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Extension on the balance: the remainder modulo minRedeemAmount is the progress toward the
     * next redemption. For example, a balance of 23 with minRedeemAmount 10 selects 3 icons and
     * formats the description with 7 points remaining. The layout is revealed and the progress bar
     * hidden only at this point.
     */
    private fun Int.markPointsActive() {
        val progressMarker = this % pointConfig.minRedeemAmount
        requireView().findViewById<BridgePointLayout>(R.id.bridgePointLayout).markPointsActive(progressMarker)
        requireView().findViewById<TextView>(R.id.bridgePointDescription).text =
            getMainDescription().format(pointConfig.minRedeemAmount - progressMarker)
        requireView().findViewById<BridgePointLayout>(R.id.bridgePointLayout).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    private fun setupPointViews() {
        requireView().findViewById<BridgePointLayout>(R.id.bridgePointLayout).setTotal(
            requireContext(),
            pointConfig.minRedeemAmount,
        )

        // Fills the current description's format placeholder with the full redeem amount.
        // markPointsActive later replaces this text with getMainDescription formatted with the
        // remaining amount.
        requireView().findViewById<TextView>(R.id.bridgePointDescription).text =
            requireView().findViewById<TextView>(R.id.bridgePointDescription).text.toString()
                .format(pointConfig.minRedeemAmount)

        pointManager.getBalance().observeOn(AndroidSchedulers.mainThread()).subscribe({
            it.markPointsActive()
        }, {
            BuzzLog.e(tag, "", it)
            requireView().findViewById<BridgePointLayout>(R.id.bridgePointLayout).markPointsActive(0)
            requireView().findViewById<BridgePointLayout>(R.id.bridgePointLayout).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }).also {
            disposables.add(it)
        }
    }

    private fun getMainDescription(): String {
        return getBridgePointConfig()?.description ?: getString(R.string.bz_bridge_point_main_description)
    }

    private fun tintProgressBar(color: Int) {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        val wrapDrawable = DrawableCompat.wrap(progressBar.indeterminateDrawable)
        wrapDrawable.mutate()
        DrawableCompat.setTint(wrapDrawable, color)
    }

    /**
     * Deserialized from the arguments on every call. It yields null when the arguments are absent
     * or hold another type, which sends every caller to its default.
     */
    private fun getBridgePointConfig() = arguments?.getSerializable(EXTRA_CONFIG) as? BridgePointConfig

    private fun getRewardDrawable(color: Int): Drawable {
        return getBridgePointConfig()?.rewardIcon?.let { it ->
            loadDrawable(it)
        } ?: run {
            createDrawable(defaultRewardIcon, color)
        }
    }

    /**
     * The two-argument getDrawable with a null theme exists from API 21; older versions use the
     * one-argument form.
     */
    private fun loadDrawable(drawableRes: Int): Drawable {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resources.getDrawable(drawableRes, null)
        } else {
            resources.getDrawable(drawableRes)
        }
    }

    /**
     * Same fallback as getRewardDrawable. applyTheme passes the primary color here and the lighter
     * primary color there, so the two default icons differ only by tint. A configured icon is used
     * untinted.
     */
    private fun getHighlightedRewardDrawable(color: Int): Drawable {
        return getBridgePointConfig()?.highlightedRewardIcon?.let { it ->
            loadDrawable(it)
        } ?: run {
            createDrawable(defaultRewardIcon, color)
        }
    }

    private fun createDrawable(
        @DrawableRes iconRes: Int,
        @ColorInt color: Int,
    ): Drawable {
        // Both default icons load the same resource, so mutate gives this copy its own state and
        // its tint does not overwrite the other's.
        val wrappedDrawable = DrawableCompat.wrap(loadDrawable(iconRes))
        wrappedDrawable.mutate()
        DrawableCompat.setTint(wrappedDrawable, color)
        return wrappedDrawable
    }
}
