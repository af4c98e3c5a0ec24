/*
 * Runs the pedometer screen inside PopContentActivity. The screen shows either an intro with an
 * on/off switch or a dashboard with the step count, one progress view per milestone and a single
 * native ad. onAttach injects dependencies, creates the view model, subscribes all LiveData
 * observers and clears the pedometer state. It also loads an ad if the pedometer is already
 * activated. onCreateView builds the ad adapter and reads the event session, and onViewCreated
 * wires the buttons and builds the progress views. Turning the switch on may first go through the
 * activity-recognition permission flow; turning it off goes through a confirmation dialog.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.extension.toFormattedNumberString
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialDialog
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.lib.BuzzLog
import com.zenvitec.pedometer.model.Milestone
import javax.inject.Inject

/**
 * Of the native ad listener callbacks, only onParticipated acts; the others deliberately ignore
 * their events.
 */
class PedometerFragment : Fragment(), NativeAdView.OnNativeAdEventListener {
    /**
     * Log tag passed to every BuzzLog call in this fragment.
     */
    val TAG = "PedometerFragment"

    /**
     * Set by the injection in onAttach, which runs before initViewModel reads it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Assigned once in initViewModel during onAttach; reading it before the first attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pedometerViewModel: PedometerViewModel
    /**
     * Assigned in onCreateView only when a context is available; both onParticipated and the
     * nativeAd observer replace its contents.
     */
    private lateinit var pedometerAdAdapter: AdsAdapter<AdsAdapter.NativeAdViewHolder>
    @Inject
    lateinit var pedometerConfig: PedometerConfig
    @Inject
    lateinit var popConfig: PopConfig
    /**
     * Stays null unless the arguments carry a PopEventSession under EXTRA_POP_EVENT_SESSION; it is
     * passed to every trackEvent call and to the tutorial navigation.
     */
    private var popEventSession: PopEventSession? = null
    /**
     * Shared by every progress view built in initProgressViews; the cast relies on it being
     * attached only to PedometerProgressView instances.
     */
    private val onProgressViewClickListener = View.OnClickListener { view ->
        val pedometerProgressView: PedometerProgressView = view as PedometerProgressView
        when (pedometerProgressView.state) {
            // The outcome arrives later through the showRequestRewardSuccessBottomSheet or
            // showRequestRewardErrorToast observers, not from this call.
            PedometerProgressView.ProgressState.REWARD_AVAILABLE -> pedometerViewModel.requestReward()
            // Opens the sheet with the current step count, or 0 when step has no value yet; any
            // other state ignores the click.
            PedometerProgressView.ProgressState.IN_PROGRESS -> showRewardBottomSheet(
                pedometerViewModel.step.value ?: 0,
                pedometerProgressView.milestone
            )
            else -> {
                // No action
            }
        }
    }

    companion object {
        /**
         * Bundle key that readArguments looks up to restore popEventSession.
         */
        const val EXTRA_POP_EVENT_SESSION = "com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment.EXTRA_POP_EVENT_SESSION"

        @JvmStatic
        fun newInstance(): PedometerFragment {
            // Sets no arguments; a caller wanting event tracking with a session must add the
            // EXTRA_POP_EVENT_SESSION bundle itself.
            return PedometerFragment()
        }
    }

    override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {
        // Ignore this event.
    }

    override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
        // Ignore this event.
    }

    override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
        // Ignore this event.
    }

    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        // Replaces whatever the adapter shows with a one-item list holding the participated ad,
        // the same shape the nativeAd observer uses.
        pedometerAdAdapter.setAds(ArrayList<NativeAd>().apply { add(nativeAd) })
    }

    override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {
        // Ignore this event.
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any other host activity makes attaching fail with IllegalStateException before injection
        // happens.
        if (activity !is PopContentActivity) {
            throw IllegalStateException("Activity is not PopContentActivity")
        }
        // Must precede initViewModel, because the injected viewModelFactory is used there.
        BuzzAdPopInternal.pedometerComponent.inject(this)
        initViewModel()
        // Runs on every attach, including re-attaches where the existing view model is reused.
        pedometerViewModel.clearPedometerState()

        // An ad is preloaded only for an already activated pedometer; otherwise loadAd waits until
        // the switch is turned on.
        if (pedometerViewModel.isActivated()) {
            pedometerViewModel.loadAd()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.benefit_pop_pedometer_fragment, container, false).also {
            // Without a context the adapter is not created and the RecyclerView gets no adapter.
            context?.also { context ->
                pedometerAdAdapter = popConfig.buildFeedConfig(context).buildAdsAdapter().apply { setOnNativeAdEventListener(this@PedometerFragment) }
                it.findViewById<RecyclerView>(R.id.nativeAdContainer).also { recyclerView ->
                    recyclerView.adapter = pedometerAdAdapter
                    recyclerView.layoutManager = LinearLayoutManager(context)
                }
            }
        }
        // Reading arguments here ensures popEventSession is set before onViewCreated sends its
        // FEED_SHOW event.
        readArguments()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.supportFragmentManager?.popBackStackImmediate()
        }
        view.findViewById<ImageView>(R.id.tutorialButton).setOnClickListener {
            activity?.let { activity ->
                pedometerViewModel.navigateToTutorial(
                    activity,
                    pedometerConfig.tutorialUrl,
                    popEventSession
                )
            }
        }
        // On the first view the container is empty, so this builds the views; later calls update
        // the existing ones instead.
        refreshProgressViews(pedometerViewModel.milestoneList, pedometerViewModel.step.value ?: 0L)
        bindIntroViews()
        updateSwitchState()
        view.findViewById<SwitchCompat>(R.id.switchPedometer).setOnClickListener {
            // By the time the click listener runs, the switch has already toggled, so isChecked is
            // the state the user asked for.
            if (view.findViewById<SwitchCompat>(R.id.switchPedometer).isChecked) {
                // True means a permission request or rationale dialog is pending, and activation
                // is deferred to onRequestPermissionsResult.
                val required = requestActivityRecognitionIfNeeded()
                if (!required) {
                    pedometerViewModel.trackEvent(PopEventTracker.EventType.PEDOMETER_ENABLE, PopEventTracker.EventName.PEDOMETER, popEventSession)
                    updateDashboardVisibility(true)
                    pedometerViewModel.activate()
                    pedometerViewModel.loadAd()
                }
            } else {
                // Unchecking does not deactivate yet; the dialog either confirms the change or
                // puts the switch back on.
                showDeactivateDialog()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Drives the switch from the view model's activation flag, then logs FEED_SHOW as
     * PEDOMETER_MAIN or PEDOMETER_INTRO and picks the matching layout.
     */
    private fun updateSwitchState() {
        requireView().findViewById<SwitchCompat>(R.id.switchPedometer).apply {
            isChecked = pedometerViewModel.isActivated()
        }

        if (requireView().findViewById<SwitchCompat>(R.id.switchPedometer).isChecked) {
            pedometerViewModel.trackEvent(PopEventTracker.EventType.FEED_SHOW, PopEventTracker.EventName.PEDOMETER_MAIN, popEventSession)
        } else {
            pedometerViewModel.trackEvent(PopEventTracker.EventType.FEED_SHOW, PopEventTracker.EventName.PEDOMETER_INTRO, popEventSession)
        }

        updateDashboardVisibility(requireView().findViewById<SwitchCompat>(R.id.switchPedometer).isChecked)
    }

    private fun updateDashboardVisibility(activated: Boolean) {
        if (activated) {
            showDashboard()
        } else {
            showDescription()
        }
    }

    /**
     * Leaves the ad container alone; only the nativeAd observer makes it visible.
     */
    private fun showDashboard() {
        requireView().run {
            findViewById<LinearLayout>(R.id.layoutPedometerDescription)
                .visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutPedometerDashboard)
                .visibility = View.VISIBLE
        }
    }

    /**
     * Also hides the ad container, so an ad is never shown with the intro layout.
     */
    private fun showDescription() {
        requireView().run {
            findViewById<LinearLayout>(R.id.layoutPedometerDescription)
                .visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutPedometerDashboard)
                .visibility = View.GONE
            findViewById<RecyclerView>(R.id.nativeAdContainer)
                .visibility = View.GONE
        }
    }

    private fun bindIntroViews() {
        requireView().run {
            // Every text and image here comes from the injected PedometerConfig rather than from
            // the layout.
            findViewById<TextView>(R.id.title).text = pedometerConfig.toolbarTitle
            findViewById<ImageView>(R.id.imagePedometerIntro).setImageResource(pedometerConfig.introImageResId)
            findViewById<TextView>(R.id.textPedometerIntroTitle).text = pedometerConfig.introTitle
            findViewById<TextView>(R.id.textPedometerIntroDescription).text =
                pedometerConfig.introDescription

            // The switch is tinted only when a context is available.
            this@PedometerFragment.context?.also { context ->
                tintSwitch(context, requireView().findViewById(R.id.switchPedometer))
            }

            // On a pedometer pop the switch is hidden, so activation cannot be toggled from this
            // screen.
            findViewById<SwitchCompat>(R.id.switchPedometer).visibility =
                if (pedometerViewModel.isPedometerPop()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    /**
     * An empty container means the views were never built; any existing children are updated in
     * place and never rebuilt here.
     */
    private fun refreshProgressViews(milestones: List<Milestone>?, step: Long) {
        requireView().findViewById<LinearLayout>(R.id.layoutPedometerProgress).also {
            if (it.childCount <= 0) {
                initProgressViews(milestones, step)
            } else {
                updateProgressViews(milestones, step)
            }
        }
    }

    /**
     * Observers use the fragment as lifecycle owner and call requireView; LiveData delivers only
     * while the owner is at least started, which is after onViewCreated. The guard in
     * initViewModel keeps them from being registered twice.
     */
    @SuppressLint("SetTextI18n")
    private fun observeViewModel(viewModel: PedometerViewModel) {
        viewModel.step.observe(
            this,
            Observer { step ->
                BuzzLog.d(TAG, "step = ${step.toFormattedNumberString()}")
                requireView().findViewById<TextView>(R.id.textStepCount).text = formatStepCount(step)
                // Uses the view model's milestoneList rather than the milestones LiveData value.
                updateProgressViews(viewModel.milestoneList, step)
            }
        )
        viewModel.milestones.observe(
            this,
            Observer { milestones ->
                BuzzLog.d(TAG, "milestones")
                // If the new list size differs from the number of existing views,
                // updateProgressViews only logs a warning and the views stay as they were.
                refreshProgressViews(milestones, viewModel.step.value ?: 0)
            }
        )
        // Progress views are refreshed first so the sheet opens over the updated milestone states.
        viewModel.showRequestRewardSuccessBottomSheet.observe(
            this,
            Observer { milestone ->
                updateProgressViews(viewModel.milestoneList, viewModel.step.value ?: 0)
                showRewardBottomSheet(viewModel.step.value ?: 0, milestone)
            }
        )
        viewModel.showRequestRewardErrorToast.observe(
            this,
            Observer {
                showToast(R.string.pop_pedometer_toast_error)
            }
        )
        viewModel.nativeAd.observe(
            this,
            Observer { nativeAd ->
                requireView().findViewById<RecyclerView>(R.id.nativeAdContainer).also { it.visibility = View.VISIBLE }
                // Shows exactly one ad; each emission replaces the previous one.
                pedometerAdAdapter.setAds(ArrayList<NativeAd>().apply { add(nativeAd) })
            }
        )
        viewModel.nativeAdError.observe(
            this,
            Observer { adError ->
                adError?.also {
                    requireView().findViewById<RecyclerView>(R.id.nativeAdContainer).also { it.visibility = View.GONE }
                }
            }
        )
        // Falls back to the intro layout when activation fails.
        viewModel.activationFailure.observe(
            this,
            Observer { updateDashboardVisibility(false) }
        )
        viewModel.showIntroInterstitialAd.observe(
            this,
            Observer { shouldShow ->
                val unitId = popConfig.pedometerConfig?.pedometerIntroUnitId
                // Both a non-empty pedometerIntroUnitId in the config and a true emission are
                // required, so a missing or empty unit id suppresses the ad.
                if (!unitId.isNullOrEmpty() && shouldShow) {
                    showIntroInterstitialAd(unitId)
                }
            }
        )
    }

    private fun showIntroInterstitialAd(unitId: String) {
        context?.run {
            // The interstitial is a separate activity configured by extras: the unit id, a flag
            // marking it as not an exit ad, and a launch with no transition animation.
            startActivity(Intent(this, FeedInterstitialDialog::class.java).apply {
                putExtra(FeedInterstitialDialog.KEY_UNIT_ID, unitId)
                putExtra(FeedInterstitialDialog.KEY_IS_EXIT_AD, false)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            })
        }
    }

    private fun initViewModel() {
        // Re-attaching the same instance keeps the existing view model and does not register a
        // second set of observers.
        if (::pedometerViewModel.isInitialized) {
            // already initialized
            return
        }
        // Scoped to this fragment, so the view model lives as long as the fragment instance.
        pedometerViewModel =
            ViewModelProvider(this, viewModelFactory).get(PedometerViewModel::class.java).apply {
                observeViewModel(this)
            }
    }

    private fun readArguments() {
        val args = arguments
        if (args != null) {
            // The safe cast yields null if the stored parcelable is not a PopEventSession.
            popEventSession = args.getParcelable<Parcelable>(EXTRA_POP_EVENT_SESSION) as? PopEventSession
        }
    }

    private fun formatStepCount(count: Long): String {
        // Inserts the grouped number string into the resource format; for example 12345 might
        // render through a pattern such as "%s steps".
        return String.format(getString(R.string.pop_pedometer_steps_unit_formatted), count.toFormattedNumberString())
    }

    private fun showToast(@StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    private fun tintSwitch(context: Context, switch: SwitchCompat) {
        @ColorInt val thumbEnabledColor = pedometerConfig.switchThumbActiveColor
        // The alpha of 77 out of 255 gives the track about 30% opacity of the active thumb color;
        // for example 0xFF2196F3 becomes 0x4D2196F3.
        @ColorInt val thumbEnabledTrackColor = Color.argb(
            77, Color.red(thumbEnabledColor), Color.green(thumbEnabledColor), Color.blue(thumbEnabledColor)
        )
        @ColorInt val thumbColor = pedometerConfig.switchThumbInactiveColor
        @ColorInt val originTrackColor = pedometerConfig.switchTrackInactiveColor
        @ColorInt val trackColor = Color.argb(
            77, Color.red(originTrackColor), Color.green(originTrackColor), Color.blue(originTrackColor)
        )

        // Order matters: the checked state is matched first, and the empty state set acts as the
        // fallback for every other state.
        DrawableCompat.setTintList(
            switch.thumbDrawable,
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(thumbEnabledColor, thumbColor)
            )
        )
        DrawableCompat.setTintList(
            switch.trackDrawable,
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(thumbEnabledTrackColor, trackColor)
            )
        )
    }

    /**
     * Returns false when there is no activity or the API is below 29, where the permission is not
     * requested at runtime; returns true only when a request was started.
     */
    private fun requestActivityRecognitionIfNeeded(): Boolean {
        activity?.also { activity ->
            if (Build.VERSION.SDK_INT >= 29) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                    requestActivityPermission(activity)
                    return true
                }
            }
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 2000 is the request code requestActivityPermission uses; any other code goes to the
        // default handling.
        if (requestCode != 2000) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }
        // If request is cancelled, the result arrays are empty.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant runs the same activation sequence as the switch handler's
            // no-permission-needed path.
            pedometerViewModel.trackEvent(PopEventTracker.EventType.PEDOMETER_ENABLE, PopEventTracker.EventName.PEDOMETER, popEventSession)
            updateDashboardVisibility(true)
            pedometerViewModel.activate()
            pedometerViewModel.loadAd()
        } else {
            // if not granted, switch back to "OFF" state
            requireView().findViewById<SwitchCompat>(R.id.switchPedometer).isChecked = false
        }
    }

    @TargetApi(29)
    private fun requestActivityPermission(activity: Activity) {
        // When a rationale is due, an explanation dialog comes first: OK starts the request, and
        // cancelling puts the switch back off.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            if (!activity.isFinishing) {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.pop_pedometer_dialog_permission_title).setMessage(R.string.pop_pedometer_dialog_permission_description)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        requestPermissions(
                            arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                            2000
                        )
                    }
                    .setOnCancelListener {
                        requireView().findViewById<SwitchCompat>(R.id.switchPedometer).isChecked = false
                    }
                    .show()
            }
        } else {
            // request with permission dialog
            requestPermissions(
                arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                2000
            )
        }
    }

    private fun showDeactivateDialog() {
        activity?.also { activity ->
            if (!activity.isFinishing) {
                // Confirming logs PEDOMETER_DISABLE, shows the intro and deactivates; the dialog
                // is cancelable, so back or an outside tap runs the cancel listener, which
                // re-checks the switch.
                AlertDialog.Builder(activity).setMessage(R.string.pop_pedometer_dialog_deactivate).setPositiveButton(
                    R.string.pop_pedometer_dialog_button
                ) { _, _ ->
                    pedometerViewModel.trackEvent(PopEventTracker.EventType.PEDOMETER_DISABLE, PopEventTracker.EventName.PEDOMETER, popEventSession)

                    updateDashboardVisibility(false)
                    pedometerViewModel.deactivate()
                }.setCancelable(true).setOnCancelListener {
                    requireView().findViewById<SwitchCompat>(R.id.switchPedometer).isChecked = true
                }.create().show()
            }
        }
    }

    /**
     * Clears the container and adds one progress view per milestone, in list order, which
     * updateProgressViews later relies on when matching by index.
     */
    private fun initProgressViews(milestones: List<Milestone>?, step: Long) {
        val context = context
        if (milestones != null && context != null) {
            requireView().findViewById<LinearLayout>(R.id.layoutPedometerProgress).also { it.removeAllViews() }
            milestones.forEach { milestone ->
                PedometerProgressView(context).let { progressView ->
                    progressView.milestone = milestone
                        // Layout params exist only after addView, so the width and margin are set
                        // after the view is added.
                        requireView().findViewById<LinearLayout>(R.id.layoutPedometerProgress).addView(progressView)
                        (progressView.layoutParams as LinearLayout.LayoutParams).apply {
                            // Each view is fixed at 80 dp wide with a 12 dp top margin, converted
                            // to pixels by dpToPx.
                            width = context.dpToPx(80f)
                            topMargin = context.dpToPx(12f)
                        }

                        // The Long step is narrowed with toInt, which keeps only the low 32 bits
                        // for values above Int.MAX_VALUE.
                        progressView.setCount(step.toInt())

                        pedometerConfig.milestoneProgressColor.also { color ->
                            progressView.setProgressColor(color, pedometerConfig.milestoneProgressGuideColor)
                        }
                        // The reward icon is set only when the config supplies one; otherwise the
                        // view keeps its default.
                        pedometerConfig.milestoneRewardIconResId?.also { resId ->
                            progressView.setMilestoneRewardIcon(resId)
                        }

                        progressView.setOnClickListener(onProgressViewClickListener)

                        progressView.setRewardAvailableTextColor(pedometerConfig.rewardAvailableTextColor)
                        progressView.setRewardAvailableBackground(pedometerConfig.rewardAvailableBackgroundResId)
                    }
                }
        } else {
            // A null list or a missing context leaves the container unchanged.
            BuzzLog.w(TAG, "initPedometerProgressView failure: invalid milestones")
        }
    }

    private fun updateProgressViews(milestones: List<Milestone>?, step: Long) {
        // Updates only when the milestone count equals the child count, pairing child i with
        // milestones[i].
        if (milestones != null && milestones.size == requireView().findViewById<LinearLayout>(R.id.layoutPedometerProgress).childCount) {
            (0 until (requireView().findViewById<LinearLayout>(R.id.layoutPedometerProgress)).childCount)
                .forEach { index ->
                    (requireView().findViewById<LinearLayout>(R.id.layoutPedometerProgress).getChildAt(index) as PedometerProgressView).apply {
                        setCount(step.toInt())
                        milestone = milestones[index]
                    }
                }
        } else {
            BuzzLog.w(TAG, "updatePedometerProgressView failure: invalid milestones")
        }
    }

    /**
     * Any sheet already shown under the same tag is removed in the same transaction, so at most
     * one reward sheet exists at a time.
     */
    private fun showRewardBottomSheet(step: Long, milestone: Milestone) {
        activity?.also { activity ->
            if (!activity.isFinishing) {
                val fragmentManager = activity.supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                activity.supportFragmentManager.findFragmentByTag(PedometerRewardBottomSheet.TAG)?.also { fragment ->
                    fragmentTransaction.remove(fragment)
                }
                // Adding the transaction to the back stack lets a back-stack pop remove the sheet.
                fragmentTransaction.addToBackStack(null)
                PedometerRewardBottomSheet.newInstance(step, milestone).also { dialogFragment ->
                    dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullscreenDialog)
                    dialogFragment.show(fragmentTransaction, PedometerRewardBottomSheet.TAG)
                }
            }
        }
    }

    private fun Context.dpToPx(dp: Float): Int {
        // Adding 0.5 before truncation rounds to the nearest pixel; for example 12 dp at density
        // 2.625 gives 31.5 + 0.5 = 32 px.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }
}
