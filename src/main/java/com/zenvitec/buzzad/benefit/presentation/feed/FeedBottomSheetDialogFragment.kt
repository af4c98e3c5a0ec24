/*
 * Shows the feed for one unit id in a full-height bottom sheet dialog. `onCreate` checks the unit
 * id, injects dependencies from the component for that unit, and records the show event only on
 * first creation. The dialog's show listener then swaps in a custom sheet behavior, makes the
 * sheet full height and sets its peek height. `onViewCreated` adds the feed fragment and an
 * optional toolbar. A view model scoped to the host activity is told the feed is gone when the
 * dialog is cancelled or dismissed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.presentation.bi.FeedActivityEventTracker
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzresource.bottomsheet.ZenvitecViewPagerBottomSheetBehavior
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject

internal class FeedBottomSheetDialogFragment : BottomSheetDialogFragment(), FeedFragment.FeedEventListener {
    @Inject
    lateinit var feedEventTracker: FeedEventTracker

    @Inject
    lateinit var feedViewModelFactory: FeedViewModelFactory

    @Inject
    lateinit var feedConfig: FeedConfig
    /**
     * Scoped to the host activity, so it outlives this dialog. The lazy holder delays creation
     * until first use, and that use must come after `onCreate` has injected
     * `feedViewModelFactory`.
     */
    private val viewModelLazy = lazy { ViewModelProvider(requireActivity(), feedViewModelFactory).get(FeedViewModel::class.java) }
    private val viewModel: FeedViewModel by viewModelLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val unitId = arguments?.getString(UNIT_ID)
        // A null or empty id ends setup before injection, so the `lateinit` fields stay unset;
        // `onViewCreated` and `dismiss` test for this.
        if (unitId.isNullOrEmpty()) {
            BuzzLog.e(TAG, "Unit ID should be set for FeedActivity.")
            // No sheet is made for a fragment that closes here.
            showsDialog = false
            dismiss()
            return
        }

        // If no provider is registered under this key, the safe cast gives null and the elvis
        // throws `IllegalStateException`.
        val buzzAdBenefitProvider = Injection.providerMap["BuzzAdBenefit"]
        val feedProvider = buzzAdBenefitProvider as FeedComponentProvider?
            ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        feedProvider.getFeedComponent(requireContext(), unitId).inject(this)
        // A null state means first creation, so a dialog rebuilt after a configuration change
        // neither sends SHOW again nor adds a second lifecycle observer.
        if (savedInstanceState == null) {
            trackActivityLifecycle(unitId)
            trackShowEvent(unitId)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet view only exists once the dialog is shown. The behavior is installed before
        // the height changes, and `requestLayout` applies the new layout params.
        dialog.setOnShowListener(DialogInterface.OnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog

            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                configureBehavior(it, savedInstanceState)
                setMatchParentHeight(it)
                applyPeekHeight(it)
                it.requestLayout()
            }
        })
        return dialog
    }

    override fun getTheme(): Int = R.style.BottomSheetDialog

    private fun applyPeekHeight(bottomSheet: View) {
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

        @Suppress("DEPRECATION")
        val display = requireActivity().windowManager.defaultDisplay
        val size = DisplayMetrics()
        display?.getMetrics(size);

        // Peek height is the screen height less 100dp. For example, a 2000 px screen at density 3
        // gives 2000 - 300 = 1700 px.
        bottomSheetBehavior.peekHeight = (size.heightPixels - dpToPx(100F))
    }

    private fun setMatchParentHeight(bottomSheet: View) {
        bottomSheet.layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
    }

    /**
     * Replaces the default sheet behavior. A restored dialog opens expanded, and because the sheet
     * is hideable, swiping it to hidden dismisses the dialog.
     */
    private fun configureBehavior(
        bottomSheet: View,
        savedInstanceState: Bundle?
    ) {
        val params = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams

        @Suppress("UNCHECKED_CAST")
        val behavior = ZenvitecViewPagerBottomSheetBehavior<View>()
        if (savedInstanceState != null) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        behavior.isHideable = true
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        params.behavior = behavior
    }

    /**
     * Truncates toward zero; 100dp at density 2.625 gives 262 px.
     */
    private fun dpToPx(dp: Float): Int =
        (dp * Resources.getSystem().displayMetrics.density).toInt()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bz_fragment_feed_bottom_sheet_dialog, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismissed in onCreate before injection: nothing to show.
        if (!::feedConfig.isInitialized) return
        showFeedFragment(feedConfig)
        addToolbar(feedConfig)
    }

    override fun onFeedInit(profileBannerVisibility: Boolean) {
        feedEventTracker.trackEvent(
            FeedEventTracker.EventType.FEED,
            FeedEventTracker.EventName.PROFILE_BANNER,
            mapOf(FeedEventTracker.EventAttributeKey.VISIBILITY.toString() to profileBannerVisibility)
        )
    }

    private fun showFeedFragment(feedConfig: FeedConfig) {
        val fragmentManager = childFragmentManager
        // After recreation the child manager already holds the feed fragment under its tag. `init`
        // runs on it as well, so the config and listener are supplied again.
        val feedFragment = fragmentManager.findFragmentByTag(FeedFragment.TAG) ?:
            FeedFragment()
        (feedFragment as FeedFragment).init(
            feedConfig,
            this,
            arguments?.getParcelable<EntryPoint>(ENTRY_POINT)
        )
        // Adds the fragment only when it is missing, so a restored dialog does not stack a second
        // feed.
        if (fragmentManager.findFragmentByTag(FeedFragment.TAG) == null) {
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(requireView().findViewById<FrameLayout>(R.id.feedFragmentContainer).id, feedFragment, FeedFragment.TAG)
            transaction.commit()
        }
    }

    private fun addToolbar(feedConfig: FeedConfig) {
        // When the config builds no toolbar holder, the toolbar container is left as inflated.
        feedConfig.buildFeedToolbarHolder()?.let {
            requireView().findViewById<FrameLayout>(R.id.toolbarLayout).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.toolbarLayout).addView(it.getView(activity!!, feedConfig.unitId))
        }
    }

    private fun trackActivityLifecycle(unitId: String) {
        val additionalAttributes = mapOf(
            FeedEventTracker.EventAttributeKey.UNIT_ID.toString() to unitId
        )

        // The observer is tied to this dialog's lifecycle and tags each event with the unit id.
        lifecycle.addObserver(FeedActivityEventTracker(feedEventTracker, additionalAttributes))
    }

    private fun trackShowEvent(unitId: String) {
        val additionalAttributes = mapOf(
            FeedEventTracker.EventAttributeKey.UNIT_ID.toString() to unitId
        )
        feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED, FeedEventTracker.EventName.SHOW, additionalAttributes)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Lets the activity-scoped view model react when the dialog is cancelled, because the view
        // model outlives the dialog.
        viewModel.onFeedFragmentDestroyed()
    }

    override fun dismiss() {
        super.dismiss()
        // The early `dismiss` in `onCreate` runs before injection; reading `viewModel` then would
        // need the factory, which is not yet set.
        if (::feedViewModelFactory.isInitialized) {
            viewModel.onFeedFragmentDestroyed()
        }
    }

    companion object {
        /**
         * `UNIT_ID` is required by `onCreate`; `ENTRY_POINT` is an optional parcelable passed on
         * to the feed fragment.
         */
        const val UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment.UNIT_ID"
        const val ENTRY_POINT = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment.ENTRY_POINT"
        const val TAG = "com.zenvitec.buzzad.benefit.presentation.feed.BottomSheetFeedFragment"
    }
}
