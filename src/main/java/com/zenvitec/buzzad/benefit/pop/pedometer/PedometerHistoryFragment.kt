/*
 * Shows a pedometer step history screen hosted by PopContentActivity: today's steps, 7- and 30-day
 * totals, weekly and monthly bar charts, and one native ad in a RecyclerView. onAttach injects
 * dependencies, obtains the view model and starts the ad load. onCreateView builds the ad adapter
 * and reads the event session from arguments. onViewCreated wires the buttons, fills static labels
 * and subscribes to the view model's LiveData. Each observer writes its value into a view found by
 * id, so the view model must exist before onViewCreated and the adapter before any ad arrives.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.extension.toFormattedNumberString
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.lib.BuzzLog

import javax.inject.Inject

/**
 * Of the ad listener callbacks, only onParticipated has a body; the rest do nothing.
 */
class PedometerHistoryFragment : Fragment(), NativeAdView.OnNativeAdEventListener {
    /**
     * Used as the log tag in the step observer.
     */
    val TAG: String = "PedometerFragment"

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Not injected; it is assigned once in initViewModel from the injected factory.
     */
    lateinit var pedometerHistoryViewModel: PedometerHistoryViewModel

    @Inject
    lateinit var popConfig: PopConfig

    @Inject
    lateinit var pedometerConfig: PedometerConfig
    /**
     * Rebuilt for each created view and shared by the ad observer and onParticipated.
     */
    private lateinit var pedometerAdAdapter: AdsAdapter<AdsAdapter.NativeAdViewHolder>

    /**
     * Stays null unless the arguments carry a PopEventSession; it is passed as is to
     * navigateToTutorial.
     */
    private var popEventSession: PopEventSession? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The check runs before injection, so a wrong host fails here before any dependency is
        // touched.
        if (activity !is PopContentActivity) {
            throw IllegalStateException("Activity is not PopContentActivity")
        }

        // Injection must come before initViewModel, because viewModelFactory is lateinit and
        // reading it earlier throws.
        BuzzAdPopInternal.getPedometerComponent()
            .inject(this)

        initViewModel()
        // Called on every attach. The result comes back through nativeAd or nativeAdError, which
        // are observed only after the view exists.
        pedometerHistoryViewModel.loadAd()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.benefit_pop_pedometer_history_fragment,
            container,
            false
        )
        context?.let {
            // The adapter is built from the current context, so a re-created view gets a new
            // adapter rather than one bound to the old RecyclerView.
            pedometerAdAdapter = popConfig.buildFeedConfig(it).buildAdsAdapter()
            pedometerAdAdapter.setOnNativeAdEventListener(this)
            view.findViewById<RecyclerView>(R.id.nativeAdContainer).apply {
                adapter = pedometerAdAdapter
                layoutManager = LinearLayoutManager(it)
            }
        }

        // Runs before onViewCreated attaches the tutorial click listener, so popEventSession is
        // already set by the time it can be clicked.
        readArguments()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().run {
            findViewById<ImageView>(R.id.backButton).setOnClickListener {
                activity?.supportFragmentManager?.popBackStack()
            }

            findViewById<ImageView>(R.id.tutorialButton).setOnClickListener {
                // popEventSession may be null here if no session was passed in the arguments.
                activity?.let { activity ->
                    pedometerHistoryViewModel.navigateToTutorial(
                        activity,
                        pedometerConfig.tutorialUrl,
                        popEventSession
                    )
                }
            }
        }

        bindViews()
        observeViewModel(pedometerHistoryViewModel)
    }

    private fun readArguments() {
        arguments?.let {
            val parcelable = it.getParcelable<Parcelable>(EXTRA_POP_EVENT_SESSION)
            // The safe cast gives null for a Parcelable of another type instead of throwing.
            popEventSession = parcelable as? PopEventSession
        }
    }

    private fun formatDaysTitle(days: Int): String {
        // For 7 the resource gets "7" as its argument, and " :" is appended after the formatted
        // text.
        return "${getString(R.string.pop_pedometer_step_history_steps, days.toString())} :"
    }

    private fun formatStepCount(step: Long): String {
        // The resource string is used as a format pattern with the formatted step number as its
        // only argument.
        return String.format(
            getString(R.string.pop_pedometer_steps_unit_formatted),
            step.toFormattedNumberString()
        )
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModel(viewModel: PedometerHistoryViewModel) {
        // Observers are bound to the view lifecycle, and LiveData delivers only while it is at
        // least STARTED. That happens after onViewCreated, which is what lets requireView() find a
        // view here.
        viewModel.step.observe(viewLifecycleOwner) { step ->
            BuzzLog.d(TAG, "step = ${step.toFormattedNumberString()}")
            requireView().run {
                findViewById<TextView>(R.id.textStepCount).apply {
                    text = formatStepCount(step)
                }
            }
            viewModel.stepHistory
        }

        viewModel.stepHistoryMonth.observe(viewLifecycleOwner) { stepHistory ->
            requireView().run {
                findViewById<BarChartView>(R.id.barChartMonth).apply {
                    // The whole history list is handed to the chart, which replaces whatever it
                    // showed before.
                    setChartData(stepHistory)
                }
            }
        }

        viewModel.stepHistoryWeek.observe(viewLifecycleOwner) { stepHistory ->
            requireView().run {
                findViewById<BarChartView>(R.id.barChartWeek).apply {
                    setChartData(stepHistory)
                }
            }
        }

        viewModel.stepCountWeek.observe(viewLifecycleOwner) { stepCount ->
            requireView().run {
                // Shares formatStepCount with today's count, so all step figures use the same unit
                // text.
                findViewById<TextView>(R.id.textRecent7DaysSteps).text = formatStepCount(stepCount)
            }
        }

        viewModel.stepCountMonth.observe(viewLifecycleOwner) { stepCount ->
            requireView().run {
                findViewById<TextView>(R.id.textRecent30DaysSteps).text = formatStepCount(stepCount)
            }
        }

        viewModel.nativeAd.observe(viewLifecycleOwner) {
            requireView().let {
                // Made visible before the ad is set, because an earlier error may have hidden the
                // container.
                it.findViewById<RecyclerView>(R.id.nativeAdContainer)
                    .visibility = View.VISIBLE
            }
            // Replaces the adapter's contents with a one-item list, so a newer ad replaces the old
            // one instead of adding to it.
            pedometerAdAdapter.setAds(arrayListOf(it))
        }

        viewModel.nativeAdError.observe(viewLifecycleOwner) {
            // A null error is ignored and leaves the container's visibility as it was.
            if (it == null) {
                return@observe
            }
            requireView().let { view ->
                view.findViewById<RecyclerView>(R.id.nativeAdContainer)
                    .visibility = View.GONE
            }
        }
    }

    private fun initViewModel() {
        // The fragment can be attached again. This guard keeps the view model from the first
        // attach.
        if (::pedometerHistoryViewModel.isInitialized) {
            return
        }

        // Scoped to this fragment, so the view model lives as long as the fragment, not the
        // activity.
        pedometerHistoryViewModel =
            ViewModelProvider(this, viewModelFactory)[PedometerHistoryViewModel::class.java]
    }

    private fun bindViews() {
        requireView().run {
            // Shown here, after the view exists.
            findViewById<LinearLayout>(R.id.layoutStepHistory).apply {
                visibility = View.VISIBLE
            }

            // Both charts take the same configured primary color.
            findViewById<BarChartView>(R.id.barChartWeek).setColor(pedometerConfig.stepHistoryPrimaryColor)
            findViewById<BarChartView>(R.id.barChartMonth).setColor(pedometerConfig.stepHistoryPrimaryColor)

            findViewById<TextView>(R.id.title).apply {
                text = getString(R.string.pop_pedometer_step_history_title)
            }

            findViewById<TextView>(R.id.textRecent7DaysTitle).apply {
                // The 7 and 30 here are only label text; the totals come from stepCountWeek and
                // stepCountMonth.
                text = formatDaysTitle(7)
            }

            findViewById<TextView>(R.id.textRecent30DaysTitle).apply {
                text = formatDaysTitle(30)
            }
        }
    }

    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        // Sets the same ad again, which rebinds the list after participation.
        pedometerAdAdapter.setAds(arrayListOf(nativeAd))
    }

    override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onRewarded(
        view: NativeAdView,
        nativeAd: NativeAd,
        nativeAdRewardResult: RewardResult?
    ) {
    }

    companion object {
        /**
         * newInstance sets no arguments, so popEventSession stays null unless the caller adds a
         * bundle with this key.
         */
        const val EXTRA_POP_EVENT_SESSION =
            "com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment.EXTRA_POP_EVENT_SESSION"

        @JvmStatic
        fun newInstance() = PedometerHistoryFragment()
    }
}
