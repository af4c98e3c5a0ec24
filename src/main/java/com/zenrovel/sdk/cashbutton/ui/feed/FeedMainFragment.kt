/*
 * Shows a reward feed page and, when the news-picks setting is on, a second news page inside a
 * pager that cannot be swiped; two header buttons switch between the pages. onCreate builds the
 * feed configuration, and onViewCreated then uses it to preload the feed. The pager stays hidden
 * behind a loading dialog until the preload reports back: success opens page 0 and failure opens
 * page 1. On each resume, after a 500 ms delay, the cash pop may start when overlay permission,
 * pop enablement and the parent's landing flag all hold. The inner adapter keeps both page
 * fragments under this fragment's child fragment manager.
 */
package com.zenrovel.sdk.cashbutton.ui.feed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView
import com.zenrovel.sdk.cashbutton.core.widget.ticker.TickerView
import com.zenrovel.sdk.cashbutton.core.widget.viewpager.SwipeLockableViewPager
import com.zenrovel.sdk.cashbutton.ui.main.MainBaseFragment
import com.zenrovel.sdk.cashbutton.ui.newspick.NewsPickMainFragment
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler

internal class FeedMainFragment : MainBaseFragment(), View.OnClickListener {

    /**
     * Assigned in onCreate and read in onViewCreated, which the fragment lifecycle always calls
     * later.
     */
    private lateinit var feedConfig: FeedConfig

    companion object {
        const val NAME = "FeedMainFragment"
        const val CODE = "00000"

        fun createInstance(): FeedMainFragment {
            return FeedMainFragment()
        }
    }

    /**
     * The adapter's page count: 2 with news picks on, otherwise 1. With a count of 1, ViewPager
     * clamps setCurrentItem(1) to page 0, so the news page can never be reached.
     */
    private fun getMaxPage() = if (AppConstants.Setting.NewsPicks.use) 2 else 1

    /**
     * requireView throws IllegalStateException when the fragment has no view, so this must only be
     * called between onCreateView and onDestroyView.
     */
    override fun receiveBalanceUpdate() {
        requireView().findViewById<HeaderBaseView>(R.id.avt_cp_fmf_header)?.refreshBalance()
    }

    private fun updateMark() {
    }

    override fun receiveOnMark() {
        try {
            updateMark()
        } catch (e: Exception) {
            LogTracer.e { "FeedMainFragment -> receiveOnMark -> Exception { ${e.message}" }
        }
    }

    /**
     * One handler serves the four views registered in onViewCreated. The ids route to page 0, page
     * 1, the inquiry page or closing the tip bubble, and any other id falls back to page 0.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.avt_cp_cfhl_button_feed -> {
                    requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_cfhl_vp_content).setCurrentItem(0, true)
                }
                R.id.avt_cp_cfhl_button_news -> {
                    requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_cfhl_vp_content).setCurrentItem(1, true)
                }
    
                R.id.avt_cp_cfhl_feed_inquiry -> {
                    ZenviTecBenefitHelper.showInquiryPage(it.context)
                }
    
                R.id.avt_cp_cfhl__iv_bubble_notify_close -> {
                    // Persisting false stops onPreloaded from fading the bubble in on later
                    // visits, not just on this one.
                    PrefRepository.Tips.showFeedTips = false
                    requireView().findViewById<LinearLayout>(R.id.avt_cp_cfhl_ly_bubble_tips).toVisible(false)
                }
                else -> {
                    requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_cfhl_vp_content).setCurrentItem(0, true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZenviTecBenefitHelper.grantConsent()
    
        // Built once per fragment instance, with a custom header adapter, a custom opt-in/pop
        // button handler and articles enabled. The same config is passed to the preload in
        // onViewCreated.
        feedConfig = ZenviTecBenefitHelper.getFeedConfig(parentActivity)
            //피드 최상단 하트 아이콘, 잔액 및 메세지 바 커스텀
            .feedHeaderViewAdapterClass(CustomFeedHeaderViewAdapter::class.java)
    
            //피드 최상단 하트 아이콘 터치 커스텀
            .optInAndShowPopButtonHandlerClass(CustomOptInAndShowPopButtonHandler::class.java)
    
            .articlesEnabled(true)
    
            .build()
    }

    override fun onResume() {
        // The check runs 500 ms later on the main looper. The cash pop starts only if all three
        // conditions are true. The landing flag is cleared either way, so each time the parent
        // sets it, the pop is attempted once.
        Handler(Looper.getMainLooper()).postDelayed({
            LogTracer.i {
                "FeedMainFragment-> onResume(1) ${ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(
                    parentActivity
                )} // ${ZenviTecBenefitHelper.isPopEnable(parentActivity)} // ${parentActivity.isLandingCheckPermission}"
            }
            //오버레이 권한 확인하고 자동 팝 브릿지 실행
            if (ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(parentActivity) && ZenviTecBenefitHelper.isPopEnable(
                    parentActivity
                ) && parentActivity.isLandingCheckPermission
            ) {
                ZenviTecBenefitHelper.startCashPop(parentActivity)
                // When the weather-app setting is on, starting the pop also enables cash in the
                // notification bar and pushes a receivable-balance update.
                if (AppConstants.Setting.AppInfo.isHaruWeatherApp) {
                    PrefRepository.NotificationBar.useCash = true
                    Flower.updatedReceivableBalance()
                }
            }
            parentActivity.isLandingCheckPermission = false
        }, 500)
    
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    var isOptInAndShowPopButtonClick = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avtcb_ly_feed_main_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<HeaderBaseView>(R.id.avt_cp_fmf_header).actionClose {
            parentActivity.actionClose()
        }
        // This FeedFragment instance is handed to the adapter, which returns it for page 0.
        val feedArticlesFragment = FeedFragment()
        val fragmentmanager = childFragmentManager
        @Suppress("DEPRECATION")
        val pagerAdapter = ScreenSlidePagerAdapter(fm = fragmentmanager, _feedFragment = feedArticlesFragment)
        requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_cfhl_vp_content).adapter = pagerAdapter
        // Swiping is off, so pages change only through setCurrentItem calls from the buttons and
        // the preload callbacks.
        requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_cfhl_vp_content).setSwipePagingEnabled(false)
        requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_cfhl_vp_content).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
    
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
    
            // Only the button for the other page stays enabled, and the header and tip bubble show
            // only on page 0. For example, position 1 enables the feed button, disables the news
            // button, hides the header and bubble, and refreshes the news page.
            override fun onPageSelected(position: Int) {
                pagerAdapter.refresh(position)
                requireView().findViewById<Button>(R.id.avt_cp_cfhl_button_feed).isEnabled = position == 1
                requireView().findViewById<Button>(R.id.avt_cp_cfhl_button_news).isEnabled = position == 0
                requireView().findViewById<LinearLayout>(R.id.avt_cp_cfhl_feed_header).toVisible(position == 0)
                requireView().findViewById<LinearLayout>(R.id.avt_cp_cfhl_ly_bubble_tips).toVisible(position == 0)
            }
        })
        // Kept hidden until a preload callback makes it visible, so neither page shows under the
        // loading dialog.
        requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_cfhl_vp_content).toVisible(false)
        requireView().findViewById<ImageView>(R.id.avt_cp_cfhl_feed_inquiry).toVisible(true)
        requireView().findViewById<Button>(R.id.avt_cp_cfhl_button_feed).setOnClickListener(this@FeedMainFragment)
        requireView().findViewById<Button>(R.id.avt_cp_cfhl_button_news).setOnClickListener(this@FeedMainFragment)
        requireView().findViewById<ImageView>(R.id.avt_cp_cfhl_feed_inquiry).setOnClickListener(this@FeedMainFragment)
        requireView().findViewById<ImageView>(R.id.avt_cp_cfhl__iv_bubble_notify_close)
            .setOnClickListener(this@FeedMainFragment)
    
        // The dialog is dismissed in both preload callbacks, but only when isAvailable() is true
        // at that moment.
        loadingDialog.show()
        FeedHandler(feedConfig).preload(object : FeedHandler.FeedPreloadListener {
            override fun onPreloaded() {
                // The callback can arrive later than the view setup, so all view work is gated on
                // isAvailable(). On success the pager opens on page 0 without animation, and the
                // tip bubble fades in over 400 ms unless the user closed it before.
                if (isAvailable()) {
                    loadingDialog.dismiss()
                    requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_cfhl_vp_content).toVisible(true)
                    requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_cfhl_vp_content)
                        .setCurrentItem(0, false)
                    if (PrefRepository.Tips.showFeedTips) {
                        with(AnimationExtension) {
                            requireView().findViewById<LinearLayout>(R.id.avt_cp_cfhl_ly_bubble_tips).fadeIn(400)
                        }
                    }
                }
            }
            
            // Logs the error type and message, then still reveals the pager, this time on page 1.
            // When the page count is 1, ViewPager clamps that to page 0, so the feed page shows
            // after all.
            override fun onError(adError: AdError?) {
                LogTracer.e { "FeedMainFragment -> FeedHandler -> onError -> { ${adError?.errorType}  ${adError?.message}}" }
                if (isAvailable()) {
                    loadingDialog.dismiss()
                    requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_cfhl_vp_content).toVisible(true)
                    requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_cfhl_vp_content).setCurrentItem(1, false)
                }
            }
        })
    
        // Hidden when news picks are off, which matches the page count of 1 from getMaxPage.
        requireView().findViewById<Button>(R.id.avt_cp_cfhl_button_news).visibility = if (!AppConstants.Setting.NewsPicks.use) View.GONE else View.VISIBLE
    
        // When the device's always-finish-activities setting is on, a warning dialog is shown to
        // the user.
        if (isAvailable() && parentActivity.isAlwaysFinishActivitiesEnabled) {
            MessageDialogHelper.confirm(parentActivity, R.string.zenrovel_string_message_is_always_activity_finished_on_warn_text_2).show()
        }
    }

    /**
     * Updates the total-reward ticker only while it is visible and the parent activity is not
     * finishing. If the lookup or update throws, for example because requireView has no view, it
     * retries with nullable lookups and sets "-" instead.
     */
    fun feedTotalReward(reward: String) {
        LogTracer.e { "FeedMainFragment ->  feedTotalReward $reward" }
        if (!parentActivity.isFinishing) {
            try {
                if (requireView().findViewById<TickerView>(R.id.avt_cp_cfhl_tv_total_reward).isVisible) {
                    requireView().findViewById<TickerView>(R.id.avt_cp_cfhl_tv_total_reward).text = reward
                }
            } catch (e: Exception) {
                if (view?.findViewById<TickerView>(R.id.avt_cp_cfhl_tv_total_reward)?.isVisible == true) {
                    view?.findViewById<TickerView>(R.id.avt_cp_cfhl_tv_total_reward)?.text = "-"
                }
                LogTracer.e { "FeedMainFragment ->  feedTotalReward -> Exception { ${e.message}" }
            }
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches
     * RESUMED. This adapter uses this fragment's child fragment manager.
     */
    inner class ScreenSlidePagerAdapter(@Suppress("DEPRECATION") fm: FragmentManager, _feedFragment: FeedFragment) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        
        /**
         * Becomes true only on the pager's next message-loop pass after getItem(0) is first
         * called.
         */
        var initialized = false
        val feedFragment: FeedFragment = _feedFragment
        /**
         * Created together with the adapter even when the page count is 1 and this page is never
         * shown.
         */
        val newsPickFragment = NewsPickMainFragment()
        
        override fun getCount(): Int {
            return getMaxPage()
        }
    
        /**
         * FragmentPagerAdapter calls getItem only when the child fragment manager holds no
         * fragment for that position. Position 0 gets the feed fragment and any other position
         * gets the news fragment.
         */
        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_cfhl_vp_content).post {
                    initialized = true
                }
                feedFragment
            } else newsPickFragment
        }
    
        /**
         * Called from onPageSelected. It refreshes the news fragment only for position 1, and only
         * while isAvailable() is true.
         */
        fun refresh(position: Int) {
            if (position == 1 && isAvailable()) {
                newsPickFragment.refresh()
            }
        }
    }
}
