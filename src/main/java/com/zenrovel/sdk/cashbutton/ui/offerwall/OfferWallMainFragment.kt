/*
 * Hosts the offer wall screen: a row of section tab buttons above a pager of list pages, with a
 * header, an attendance box button and an optional external offer wall button. On view creation it
 * fetches the tab list. That success callback builds one button per tab, styles the first,
 * attaches the pager and only then fetches the offer wall data. The inner adapter turns that data
 * into the list for the page at currentPagePosition. Broadcasts, activity results, visibility
 * changes and mark events all lead back into requestOfferWalls or the adapter's rebuild methods,
 * and network callbacks check isAvailable() before touching views.
 */
package com.zenrovel.sdk.cashbutton.ui.offerwall

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResExternal
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferwallTabList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.OfferWallActionParcel
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.AttendanceBoxButtonView
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.HeaderBaseView
import com.zenrovel.sdk.cashbutton.core.widget.dialog.AttendanceBoxPopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.viewpager.SwipeLockableViewPager
import com.zenrovel.sdk.cashbutton.ui.main.MainBaseFragment

internal class OfferWallMainFragment : MainBaseFragment() {

    companion object {
        /**
         * The flag is stored in the companion, so it is shared by every instance instead of
         * travelling in fragment arguments. onViewCreated reads it, and showAttendanceBoxDialog
         * resets it to false, so a true value opens the dialog on the next view creation and is
         * then cleared.
         */
        fun createInstance(isClickMainAttendanceBox: Boolean): OfferWallMainFragment {
            this.isClickMainAttendanceBox = isClickMainAttendanceBox
            return OfferWallMainFragment()
        }

        const val NAME: String = "OfferwallMainFragment"
        const val CODE: String = "00000"

        private var isClickMainAttendanceBox: Boolean = false
    }

    /**
     * Created in onViewCreated. Code that reaches it before then, such as onActivityResult or
     * onHiddenChanged, would throw on the uninitialised lateinit property.
     */
    lateinit var offerWallListPagerAdapter: OfferWallListPagerAdapter

    /**
     * Replaced by the tab request. It sets the pager's page count and offscreen limit, and the
     * adapter indexes it with currentPagePosition whenever it builds a page list.
     */
    var tabList: List<OfferWallTabEntity> = listOf()

    var advertiseID: String? = null

    /**
     * Holds one button per tab in tab order. Index i here must match pager page i, which
     * setTabBackground and the click handlers rely on.
     */
    private val sectionButtonList = mutableListOf<Button>()
    /**
     * Changed only by the pager's onPageSelected. The adapter uses it both as the key for the
     * current page fragment and as the index into tabList.
     */
    private var currentPagePosition: Int = 0

    /**
     * Registered in onViewCreated as not exported, so broadcasts from other apps do not reach it.
     * It stays registered until onDestroyView.
     */
    private val actionReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    Flower.ACTION_NAME_ATTENDANCE_BOX_AVAILABLE -> {
                        requireView().findViewById<AttendanceBoxButtonView>(R.id.avt_cp_omf_base_attendanceBoxButton)
                            .updateAttendanceBoxAvailable(true)
                    }
                    // Reloads offer wall data into the current page without fetching the tabs
                    // again. isRetry keeps its default of false.
                    Flower.ACTION_NAME_OFFERWALL_LIST_UPDATE -> requestOfferWalls(isLanding = false)
                }
            }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null parent means root layout params declared in the XML are not applied; the lint
        // warning for this is suppressed.
        return inflater.inflate(R.layout.avtcb_ly_offerwall_main_fragment, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty landing id is stored as null, so only a non-empty id is kept.
        advertiseID = if (parentActivity.landingAdvertiseID.isNullOrEmpty()) null else parentActivity.landingAdvertiseID
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before requestOfferWallTabs runs, because its callbacks call into
        // the adapter and attach it to the pager.
        offerWallListPagerAdapter = OfferWallListPagerAdapter(childFragmentManager)

        requireView().findViewById<HeaderBaseView>(R.id.avt_cp_omf_header).apply {
            actionClose {
                parentActivity.actionClose()
            }
        }

        // Starts the chain tabs → pager → offer wall list. List data is requested only from this
        // call's success path.
        requestOfferWallTabs()

        checkExternalOfferwall()

        // Auto-opens the dialog when the factory was called with true.
        if (isClickMainAttendanceBox) {
            showAttendanceBoxDialog()
        }

        // A click opens the dialog only when AppDataStore reports a box is available; otherwise an
        // info toast is shown.
        requireView().findViewById<AttendanceBoxButtonView>(R.id.avt_cp_omf_base_attendanceBoxButton).action {
            if (AppDataStore.AttendanceBox.isAvailable()) {
                showAttendanceBoxDialog()
            } else {
                parentActivity.showToast(R.string.zenrovel_string_attendance_box_toast_is_not_available_info_message)
            }
        }

        // Registered after the views are wired, so a broadcast that arrives can find the
        // attendance button and the adapter.
        ContextCompat.registerReceiver(parentActivity, actionReceiver, Flower.makeFlowerFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        // Marks the button available on every view creation without checking AppDataStore; the
        // click handler above still does that check.
        requireView().findViewById<AttendanceBoxButtonView>(R.id.avt_cp_omf_base_attendanceBoxButton).updateAttendanceBoxAvailable(
            true
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result is ignored entirely, so nothing is refreshed.
        if (Activity.RESULT_CANCELED == resultCode) {
            return
        }

        when (requestCode) {
            // Only request code 11001 is handled; any other code has no effect.
            11001 -> {
                data?.extras?.also {
                    // A missing extras bundle or a missing parcel under this key leaves the screen
                    // unchanged.
                    it.getParcelable<OfferWallActionParcel>("parcel:offerwall-action-result")?.also { parcel ->
                        if (parcel.journeyState == OfferWallJourneyType.NONE) {
                            // With no journey state, the list is reloaded from the server only
                            // when the parcel reports the item as hidden.
                            if (parcel.isHide) {
                                requestOfferWalls(isLanding = false)
                            }
                        } else {
                            // Otherwise the item at currentPos is moved locally to its new journey
                            // section. A server reload happens only if the position is out of
                            // range (see changeSection).
                            offerWallListPagerAdapter.changeSection(parcel.currentPos, parcel.journeyState)
                        }
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment becomes visible, a pending refresh flag on the activity triggers one
        // local rebuild of the current page. The flag is then cleared, so later show events do not
        // rebuild again.
        if (!hidden) {
            if (parentActivity.isRefreshOfferwallList) {
                offerWallListPagerAdapter.listRefresh()
                parentActivity.isRefreshOfferwallList = false
            }
        }
    }

    override fun receiveBalanceUpdate() {
        // Asks the header to refresh its balance whenever the base class reports a balance update.
        requireView().findViewById<HeaderBaseView>(R.id.avt_cp_omf_header)?.refreshBalance()
    }

    override fun receiveOnMark() {
        // Only exceptions thrown while starting the request are caught and logged. Code inside the
        // network callbacks runs later, outside this try.
        try {
            requestOfferWalls()
        } catch (e: Exception) {
            LogTracer.e { "OfferwallMainFragment -> receiveOnMark -> Exception { ${e.message}" }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration from onViewCreated. Clearing the buttons stops a recreated view
        // from adding a second set of tabs after stale entries, which would shift the indexes.
        parentActivity.unregisterReceiver(actionReceiver)
        sectionButtonList.clear()
    }

    /**
     * Shows the loading dialog and fetches all offer walls. On success it runs callback, hands the
     * response and isRetry to the adapter, then dismisses the dialog. On failure it marks the
     * current page's list as ERROR. Both paths do nothing when isAvailable() is false, so a late
     * response leaves the views alone.
     */
    fun requestOfferWalls(isRetry: Boolean = false, isLanding: Boolean = true, callback: () -> Unit = {}) {
        loadingDialog.show()

        ApiAdvertising.getOfferwalls(object : IEnvelopeCallback<ResOfferWallList> {
            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable()) {
                    offerWallListPagerAdapter.setListStatus(ComplexListView.ComplexStatus.ERROR)
                    loadingDialog.dismiss()
                }
            }

            override fun onSuccess(success: ResOfferWallList) {
                if (isAvailable()) {
                    // callback runs before the adapter rebuilds the list, so it sees the screen in
                    // its old state.
                    callback()
                    offerWallListPagerAdapter.setData(isRetry, success)
                    loadingDialog.dismiss()
                }
            }
        })
    }

    /**
     * Width 0 with weight 1 splits the tab row evenly; three tabs each get a third. Height 36 and
     * side padding 5 are converted with toPX.
     */
    private fun addTapButton(context: Context, index: Int, title: String) {
        val btn = Button(ContextThemeWrapper(context, R.style.Zenrovel_Widget_Button)).apply {
            layoutParams = LinearLayout.LayoutParams(0, 36.toPX.toInt(), 1F)
            setPadding(5.toPX.toInt(), 0, 5.toPX.toInt(), 0)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            text = title
            setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    R.color.avtcb_color_button_0091ea_99a6b6
                )
            )
            // On API 21 and above, clearing the state list animator removes the themed button's
            // default press and elevation animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                stateListAnimator = null
            }
            // setCurrentItem dispatches onPageSelected, which restyles the tabs and updates
            // currentPagePosition. setListNotifyData then builds the list for the tapped tab.
            setOnClickListener {
                requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_omf_vp_content).setCurrentItem(index, true)
                offerWallListPagerAdapter.setListNotifyData()
            }
        }

        sectionButtonList.add(btn)
        requireView().findViewById<LinearLayout>(R.id.avt_cp_omf_ly_tab).addView(btn)
    }

    /**
     * Picks shapes by position relative to the selected tab. The selected tab gets the left,
     * centre or right selected shape when it is first, inner or last. Its direct neighbours get
     * the centre unselected shape. Tabs further left get the left unselected shape, and tabs
     * further right get the right unselected shape. Example with five tabs and currentIndex 2: 0
     * is left-unselect, 1 and 3 are centre-unselect, 2 is centre-select and 4 is right-unselect.
     */
    private fun setTabBackground(currentIndex: Int) {
        context?.also {
            if (currentIndex == 0) {
                ViewCompat.setBackground(
                    sectionButtonList[currentIndex],
                    ContextCompat.getDrawable(it, R.drawable.avtcb_shp_left_select_tab_background)
                )
                ViewCompat.setBackground(
                    sectionButtonList[currentIndex + 1],
                    ContextCompat.getDrawable(it, R.drawable.avtcb_shp_center_unselect_tab_background)
                )
            } else if (currentIndex == sectionButtonList.lastIndex) {
                ViewCompat.setBackground(
                    sectionButtonList[currentIndex - 1],
                    ContextCompat.getDrawable(it, R.drawable.avtcb_shp_center_unselect_tab_background)
                )
                ViewCompat.setBackground(
                    sectionButtonList[currentIndex],
                    ContextCompat.getDrawable(it, R.drawable.avtcb_shp_right_select_tab_background)
                )
            } else {
                ViewCompat.setBackground(
                    sectionButtonList[currentIndex - 1],
                    ContextCompat.getDrawable(it, R.drawable.avtcb_shp_center_unselect_tab_background)
                )
                ViewCompat.setBackground(
                    sectionButtonList[currentIndex],
                    ContextCompat.getDrawable(it, R.drawable.avtcb_shp_center_select_tab_background)
                )
                ViewCompat.setBackground(
                    sectionButtonList[currentIndex + 1],
                    ContextCompat.getDrawable(it, R.drawable.avtcb_shp_center_unselect_tab_background)
                )
            }

            // Stops before currentIndex - 1, because that neighbour was styled above. For
            // currentIndex 0 or 1 the range is empty.
            for (index in 0 until currentIndex - 1) {
                ViewCompat.setBackground(
                    sectionButtonList[index],
                    ContextCompat.getDrawable(it, R.drawable.avtcb_shp_left_unselect_tab_background)
                )
            }

            // Starts after currentIndex + 1 for the same reason. The range is empty when the
            // selected tab is last or second to last.
            for (index in currentIndex + 2 until sectionButtonList.size) {
                ViewCompat.setBackground(
                    sectionButtonList[index],
                    ContextCompat.getDrawable(it, R.drawable.avtcb_shp_right_unselect_tab_background)
                )
            }
        }

        // the selected tab is disabled so it cannot be clicked again
        for (index in sectionButtonList.indices) {
            sectionButtonList[index].isEnabled = currentIndex != index
        }
        // Asks for a new layout pass on the tab row after the backgrounds and enabled states
        // change.
        requireView().findViewById<LinearLayout>(R.id.avt_cp_omf_ly_tab).requestLayout()
    }

    /**
     * Called once the tabs are known. isSwipe defaults to false, so pages change only through the
     * tab buttons.
     */
    private fun initViewPager(isSwipe: Boolean = false) {
        requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_omf_vp_content).adapter = offerWallListPagerAdapter
        // A limit of size − 1 keeps every page alive; 3 tabs give a limit of 2. ViewPager raises
        // values below 1 to 1, which covers zero or one tab.
        requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_omf_vp_content).offscreenPageLimit = tabList.size.minus(1)
        requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_omf_vp_content).setSwipePagingEnabled(isSwipe)
        requireView().findViewById<SwipeLockableViewPager>(R.id.avt_cp_omf_vp_content).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // currentPagePosition is updated after the restyle; setTabBackground reads only
                // its argument.
                setTabBackground(position)
                currentPagePosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Shows the loading dialog and fetches the tab list. requestOfferWalls is issued only from the
     * success path, and it shows the dialog again and dismisses it when it finishes.
     */
    private fun requestOfferWallTabs() {
        loadingDialog.show()

        ApiAdvertising.getOfferwallTabs(object : IEnvelopeCallback<ResOfferwallTabList> {
            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable()) {
                    offerWallListPagerAdapter.setListStatus(ComplexListView.ComplexStatus.ERROR)
                    loadingDialog.dismiss()
                }
            }

            override fun onSuccess(success: ResOfferwallTabList) {
                if (isAvailable()) {
                    // Replaced before the buttons and pager are built, since addTapButton,
                    // getCount and offscreenPageLimit all read it.
                    tabList = success.tabList
                    for (index in tabList.indices) {
                        context?.also {
                            addTapButton(it, index, tabList[index].tabName)
                        }
                    }
                    // The first tab is styled before the pager is attached, because the listener
                    // only fires on later page changes. A lone tab (or none) keeps its plain style.
                    if (sectionButtonList.size > 1) setTabBackground(0)
                    initViewPager()

                    requestOfferWalls()
                }
            }
        })
    }


    /**
     * Supplies one OfferWallListFragment per tab and keeps the whole server response in
     * offerWallData. Each page's list comes from makeOfferwallList for the tab at
     * currentPagePosition. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page is
     * resumed.
     */
    inner class OfferWallListPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private var offerWallData: ResOfferWallList = ResOfferWallList()
        /**
         * The last list built for the current page. changeSection indexes it, so it must match
         * what that page shows.
         */
        private var offerWalls: List<OfferWallItemEntity> = listOf()
        /**
         * Maps position to fragment and is filled in getItem. getCurrentFragment returns null
         * until the pager has created the page at currentPagePosition.
         */
        private var fragmentList = hashMapOf<Int, OfferWallListFragment>()

        /**
         * A position within the last built list moves that item locally. A position past its end
         * falls back to a full server reload; for example, position 5 with 3 items (lastIndex 2)
         * reloads.
         */
        fun changeSection(changePosition: Int, journeyType: OfferWallJourneyType) {
            if(offerWalls.lastIndex < changePosition){
                requestOfferWalls()
                return
            }
            offerWallData.changeSection(offerWalls[changePosition], journeyType)
            listRefresh()
        }

        override fun getCount(): Int = tabList.size

        /**
         * The pager calls this when it needs a new page. Recording the fragment here replaces any
         * earlier fragment for that position.
         */
        override fun getItem(position: Int): Fragment {
            val fragment: OfferWallListFragment = OfferWallListFragment.createInstance(position)
            fragmentList[position] = fragment

            return fragment
        }

        private fun getCurrentFragment() : OfferWallListFragment? {
            return fragmentList[currentPagePosition]
        }

        /**
         * Rebuilds from the stored response without a network call and lets the page adapter
         * refresh, optionally scrolling to position. It does nothing while the current page
         * fragment does not exist yet.
         */
        fun listRefresh(position: Int = 0, isPositionScroll: Boolean = false) {
            getCurrentFragment()?.also {
                offerWalls = offerWallData.makeOfferwallList(tabList[currentPagePosition])
                it.offerWallAdapter.setOfferWalls(offerWalls)
                it.offerWallAdapter.refresh(position, isPositionScroll)
            }
        }

        /**
         * Stores the new response and rebuilds the current page, then passes isRetry to the page
         * adapter's advertise-id check.
         */
        fun setData(isRetry: Boolean = false, data: ResOfferWallList) {
            offerWallData = data
            setListNotifyData()

            getCurrentFragment()?.also {
                it.offerWallAdapter?.checkAdvertiseID(isRetry)
            }
        }

        /**
         * Does the same rebuild as listRefresh but notifies the whole data set instead of calling
         * refresh with a position.
         */
        fun setListNotifyData() {
            getCurrentFragment()?.also {
                offerWalls = offerWallData.makeOfferwallList(tabList[currentPagePosition])
                it.offerWallAdapter.setOfferWalls(offerWalls)
                it.offerWallAdapter.notifyDataSetChanged()
            }
        }

        /**
         * Looks up the list view inside the current page. When no current page exists, nothing is
         * marked.
         */
        fun setListStatus(status: ComplexListView.ComplexStatus) {
            getCurrentFragment()?.also {
                it.requireView().findViewById<ComplexListView>(R.id.avt_cp_olf_wrap_list)?.also { complexList ->
                    complexList.setStatus(status)
                }
            }
        }
    }

    /**
     * Clears the companion flag, so a later view creation does not open the dialog again on its
     * own.
     */
    private fun showAttendanceBoxDialog() {
        val dialog = AttendanceBoxPopupDialog(parentActivity)
        dialog.show(parentActivity.supportFragmentManager, dialog.tag)
        isClickMainAttendanceBox = false
    }

    /**
     * requestExternal runs when the stored preference already enables the external offer wall, or
     * else when the account level-up flag is set. With neither set, no request is made and the
     * button keeps its visibility from the layout.
     */
    private fun checkExternalOfferwall() {
        if (PrefRepository.OfferWall.useExternal) {
            LogTracer.i { "OfferwallMainFragment -> checkExternalOfferwall PrefRepository.Offerwall.useExternal -> ${PrefRepository.OfferWall.useExternal}" }
            requestExternal()
        } else {
            if (PrefRepository.Account.userLevelUp) {
                LogTracer.i { "OfferwallMainFragment -> checkExternalOfferwall -> PrefRepository.Account.userLevelUp -> ${PrefRepository.Account.userLevelUp}" }
                requestExternal()
            }
        }
    }

    private fun requestExternal() {
        // A failure is ignored, so the stored preferences, the button's visibility and its click
        // handler all stay unchanged.
        ApiAdvertising.getExternal(object : IEnvelopeCallback<ResExternal> {
            override fun onFailure(failure: EnvelopeFailure) {}

            override fun onSuccess(success: ResExternal) {
                if (isAvailable()) {
                    val useExternal = success.useExternal
                    // The server's answer overwrites the stored flag. A false value here means
                    // checkExternalOfferwall's first branch is skipped next time.
                    PrefRepository.OfferWall.useExternal = useExternal
                    LogTracer.i { "OfferwallMainFragment -> checkExternalOfferwall -> requestExternal() -> useExternal : $useExternal" }
                    // outList is replaced only when dataString is non-null.
                    success.dataString?.also {
                        PrefRepository.OfferWall.outList = it
                    }

                    requireView().findViewById<Button>(R.id.avt_cp_omf_button_open_external_offerwall).toVisible(useExternal)

                    requireView().findViewById<Button>(R.id.avt_cp_omf_button_open_external_offerwall).setOnClickListener {
                        // A click asks Flower to land on the page named page_external_offerwall.
                        Flower.landingExternalPage("page_external_offerwall")
                    }
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Leaving the fragment slides any hidden buttons back into place, so they are not left
        // offscreen when the user returns.
        showBottomButton()
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Height of the bottom bar in pixels; it is 0 until the bar has been laid out.
     */
    fun getBottomPadding() : Int {
        return requireView().findViewById<LinearLayout>(R.id.avt_cp_omf_ly_bottom).height
    }

    /**
     * Slides the external button down by the bottom bar's height and the attendance button right
     * by its own width, each over 500 ms with acceleration. Buttons that are not VISIBLE are left
     * alone. Each animation starts from the current translation, so a repeated call continues from
     * wherever the view already is.
     */
    fun hideBottomButton() {
        if (requireView().findViewById<Button>(R.id.avt_cp_omf_button_open_external_offerwall).visibility == View.VISIBLE) {
            AnimatorSet().apply {
                duration = 500L
                interpolator = AccelerateInterpolator()
                playTogether(
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<Button>(R.id.avt_cp_omf_button_open_external_offerwall),
                        "translationY",
                        requireView().findViewById<Button>(R.id.avt_cp_omf_button_open_external_offerwall).translationY,
                        requireView().findViewById<LinearLayout>(R.id.avt_cp_omf_ly_bottom).height.toFloat()
                    )
                )
            }.also {
                it.start()
            }
        }

        if (requireView().findViewById<AttendanceBoxButtonView>(R.id.avt_cp_omf_base_attendanceBoxButton).visibility == View.VISIBLE) {
            AnimatorSet().apply {
                duration = 500L
                interpolator = AccelerateInterpolator()
                playTogether(
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<AttendanceBoxButtonView>(R.id.avt_cp_omf_base_attendanceBoxButton),
                        "translationX",
                        requireView().findViewById<AttendanceBoxButtonView>(R.id.avt_cp_omf_base_attendanceBoxButton).translationX,
                        requireView().findViewById<AttendanceBoxButtonView>(R.id.avt_cp_omf_base_attendanceBoxButton).width.toFloat()
                    )
                )
            }.also {
                it.start()
            }
        }

    }

    /**
     * Reverses hideBottomButton, animating each visible button from its current translation back
     * to 0. Buttons already at 0 are skipped, so no empty animation is started.
     */
    fun showBottomButton() {
        if (requireView().findViewById<Button>(R.id.avt_cp_omf_button_open_external_offerwall).visibility == View.VISIBLE) {
            if (requireView().findViewById<Button>(R.id.avt_cp_omf_button_open_external_offerwall).translationY != 0f) {
                AnimatorSet().apply {
                    duration = 500L
                    interpolator = AccelerateInterpolator()
                    playTogether(
                        ObjectAnimator.ofFloat(
                            requireView().findViewById<Button>(R.id.avt_cp_omf_button_open_external_offerwall),
                            "translationY",
                            requireView().findViewById<Button>(R.id.avt_cp_omf_button_open_external_offerwall).translationY,
                            0.0f
                        )
                    )
                }.also {
                    it.start()
                }
            }
        }

        if (requireView().findViewById<AttendanceBoxButtonView>(R.id.avt_cp_omf_base_attendanceBoxButton).visibility == View.VISIBLE) {
            if (requireView().findViewById<AttendanceBoxButtonView>(R.id.avt_cp_omf_base_attendanceBoxButton).translationX != 0f) {
                AnimatorSet().apply {
                    duration = 500L
                    interpolator = AccelerateInterpolator()
                    playTogether(
                        ObjectAnimator.ofFloat(
                            requireView().findViewById<AttendanceBoxButtonView>(R.id.avt_cp_omf_base_attendanceBoxButton),
                            "translationX",
                            requireView().findViewById<AttendanceBoxButtonView>(R.id.avt_cp_omf_base_attendanceBoxButton).translationX,
                            0.0f
                        )
                    )
                }.also {
                    it.start()
                }
            }
        }
    }
}
