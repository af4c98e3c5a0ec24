package com.zenrovel.sdk.cashbutton.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.BottomTabMenuView
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.IBottomTabCallback
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.feed.FeedMainFragment
import com.zenrovel.sdk.cashbutton.ui.inventory.InventoryMainFragment
import com.zenrovel.sdk.cashbutton.ui.more.MoreMainFragment
import com.zenrovel.sdk.cashbutton.ui.newspick.NewsPickMainFragment
import com.zenrovel.sdk.cashbutton.ui.offerwall.OfferWallMainFragment

/** the SDK's main screen: its tabs (offerwall, news pick, benefit feed, inventory, more) under the bottom menu */
internal class MainActivity : AppBaseActivity() {
    companion object {
        const val NAME = "MainActivity"
        private const val EXTRA_PARCEL = "EXTRA_MAIN_PARCEL"

        fun start(activity: Activity, parcel: MainParcel, close: Boolean = false) {
            val intent = Intent(activity, MainActivity::class.java).putExtra(EXTRA_PARCEL, parcel)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }
    }

    /** the offerwall item a landing asked for; the offerwall tab reads it once */
    var landingAdvertiseID: String? = null
    var withLowerCashGuide = false
    var onlyPickLanding: String? = null

    /** set when the hidden offerwall items were restored, so the offerwall tab reloads its list */
    var isRefreshOfferwallList = false

    /** set when a landing sent the user to a permission setting; the tabs check it on return */
    var isLandingCheckPermission = false

    private var currentFragment: MainBaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_main_activity)
        findViewById<BottomTabMenuView>(R.id.avt_cp_ma_bottomTabMenuView).callback = object : IBottomTabCallback {
            override fun onSelected(selectTab: BottomTabMenuType) {
                showTab(selectTab)
            }
        }
        land(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        land(intent)
    }

    private fun land(intent: Intent) {
        @Suppress("DEPRECATION")
        val parcel = intent.getParcelableExtra<MainParcel>(EXTRA_PARCEL) ?: MainParcel(BottomTabMenuType.OFFERWALL)
        landingAdvertiseID = parcel.landingAdvertiseID
        withLowerCashGuide = parcel.withLowerCashGuide
        onlyPickLanding = parcel.onlyPickLanding
        showTab(parcel.bottomTabMenuType)
    }

    /** the landings of other versions name CASH/COUPON/MISSION/POINT: each opens the tab that holds it */
    private fun showTab(tab: BottomTabMenuType) {
        val menuTab = when (tab) {
            BottomTabMenuType.NEWS -> BottomTabMenuType.NEWS
            BottomTabMenuType.PICK, BottomTabMenuType.POINT -> BottomTabMenuType.PICK
            BottomTabMenuType.INVENTORY, BottomTabMenuType.COUPON -> BottomTabMenuType.INVENTORY
            BottomTabMenuType.MORE, BottomTabMenuType.MY_INFO -> BottomTabMenuType.MORE
            else -> BottomTabMenuType.OFFERWALL
        }
        findViewById<BottomTabMenuView>(R.id.avt_cp_ma_bottomTabMenuView).currentTab = menuTab
        val fragment: MainBaseFragment = when (menuTab) {
            BottomTabMenuType.NEWS -> NewsPickMainFragment()
            BottomTabMenuType.PICK -> FeedMainFragment()
            BottomTabMenuType.INVENTORY -> InventoryMainFragment()
            BottomTabMenuType.MORE -> MoreMainFragment()
            else -> OfferWallMainFragment()
        }
        currentFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.avt_cp_ma_ly_content, fragment).commitAllowingStateLoss()
    }

    /** the offerwall's detail screen answers this activity: the tab on show applies its result */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        currentFragment?.takeIf { it.isAdded }?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        currentFragment?.takeIf { it.isAdded }?.onReceiveEvent(actionName)
    }

    /** the benefit feed's header shows the feed's total reward */
    fun feedTotalReward(reward: String) {
        (currentFragment as? FeedMainFragment)?.takeIf { it.isAdded }?.feedTotalReward(reward)
    }

    fun closeActivity(tabType: BottomTabMenuType = BottomTabMenuType.NONE) {
        if (tabType == BottomTabMenuType.NONE) finish() else showTab(tabType)
    }

    fun actionClose() {
        finish()
    }
}
