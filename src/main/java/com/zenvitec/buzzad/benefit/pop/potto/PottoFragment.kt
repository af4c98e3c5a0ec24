/*
 * Shows the potto screen: a row of daily status items, a placeholder area with draw and result
 * buttons, and a native ad container that replaces the placeholder when an ad arrives. onAttach
 * injects dependencies, takes the activity-scoped PottoViewModel and registers
 * DrawnNumberObserver. onViewCreated then wires the buttons, binds the other LiveData to the view
 * lifecycle and starts loading. Potto values flow through renderPotto and updatePlaceHolderState,
 * which choose what is visible from the failed, lastDay and drawable flags. Dialogs and clicks are
 * reported to PopEventTracker with the session read from the arguments.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.feedback.PopFeedbackHandler
import com.zenvitec.buzzad.benefit.pop.potto.PottoDailyStatusItemView.PottoDailyStatus
import com.zenvitec.buzzad.benefit.pop.potto.customization.PottoPlaceHolder
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoResultDialogFragment
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoResultDialogFragment.PottoResultType
import com.zenvitec.buzzad.benefit.pop.potto.model.Potto
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzresource.setImageViewSaturation

import javax.inject.Inject

class PottoFragment : Fragment(), NativeAdView.OnNativeAdEventListener {

    companion object {
        /**
         * Argument key for a PopEventSession parcelable; newInstance sets no arguments, so the
         * session stays null unless the caller adds them.
         */
        const val EXTRA_POP_EVENT_SESSION =
            "com.zenvitec.buzzad.benefit.pop.potto.PottoFragment.EXTRA_POP_EVENT_SESSION"

        @JvmStatic
        fun newInstance(): PottoFragment {
            return PottoFragment()
        }
    }

    /**
     * Checked with isInitialized in onAttach, so injection runs only while it is unset.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to the activity's ViewModelStore, so it outlives this fragment's views.
     */
    private lateinit var pottoViewModel: PottoViewModel

    @Inject
    lateinit var popFeedbackHandler: PopFeedbackHandler

    /**
     * Created in onCreateView only when a context is present; onClicked and the nativeAd observer
     * use it without checking.
     */
    private lateinit var pottoAdViewHolder: PottoAdViewHolder

    /**
     * Limits the drawable-status feedback in renderPotto to once per fragment instance, even when
     * the view is recreated.
     */
    private var feedbackShown = false

    /**
     * Also read by DrawnNumberObserver for its tracking attributes.
     */
    internal var popEventSession: PopEventSession? = null

    /**
     * Built in setupPlaceHolder; updatePlaceHolderState needs it set, so setupPlaceHolder must run
     * first.
     */
    private lateinit var placeHolder: PottoPlaceHolder

    @Inject
    lateinit var popEventTracker: PopEventTracker

    private fun readPopEventSession() {
        arguments?.also {
            // The as? cast yields null instead of throwing when the stored parcelable has another
            // type.
            popEventSession = it.getParcelable<Parcelable>(EXTRA_POP_EVENT_SESSION) as? PopEventSession
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A repeat attach keeps the objects injected the first time.
        if (!::viewModelFactory.isInitialized) {
            BuzzAdPopInternal.getPottoComponent().inject(this)
        }
        // The drawn-number observer is registered here, before any view exists. It uses the
        // fragment as owner, so values arrive only once it is started, which is after
        // onViewCreated, and requireView() is then valid. The other observers are bound to each
        // view in onViewCreated.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bz_potto_fragment, container, false)
        // The ad holder's view goes into nativeAdContainer, which onViewCreated hides until an ad
        // arrives.
        context?.let {
            pottoAdViewHolder = PottoAdViewHolder(it)
            pottoAdViewHolder.setOnNativeAdListener(this)
            val nativeAdContainer = view.findViewById<ViewGroup>(R.id.nativeAdContainer)
            nativeAdContainer.addView(pottoAdViewHolder.view)
        }
        // Read here, so the session is set before the click listeners and observers of
        // onViewCreated use it.
        readPopEventSession()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede bindViewModel, because the potto observers call updatePlaceHolderState,
        // which uses placeHolder.
        setupPlaceHolder()
        bindViewModel(pottoViewModel)

        // Pops the activity's fragment back stack rather than finishing the activity.
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.let {
                it.supportFragmentManager.popBackStack()
            }
        }
        requireView().findViewById<ImageView>(R.id.tutorialButton)
            .setOnClickListener {
                activity?.let {
                    pottoViewModel.navigateToTutorial(it, popEventSession)
                }
                val attributes =
                    popEventTracker.buildSessionAttributeMap(popEventSession)
                popEventTracker.trackEvent(
                    PopEventTracker.EventType.POTTO_CLICK,
                    PopEventTracker.EventName.TUTORIAL,
                    attributes
                )
            }
        // All remaining setup, including the initial fetch, is skipped when no context is
        // attached.
        context?.also { context ->
            requireView().findViewById<CtaView>(R.id.placeholderButton).apply {
                setRewardImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.benefit_pop_ic_potto_ball
                    ),
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.benefit_pop_ic_potto_ball
                    )
                )
            }.showRewardImage(CtaView.ImageType.Default)
            requireView().findViewById<CtaView>(R.id.placeholderButton)
                .setOnClickListener {
                    // Does nothing until the view model holds a potto value or while the activity
                    // is finishing.
                    pottoViewModel.potto.value?.let { potto ->
                        activity?.let { activity ->
                            if (!activity.isFinishing) {
                                // For example, win=false with winningNumbers=null shows DRAWING,
                                // and win=false with [3, 17] shows LOSE; a null list is passed on
                                // as an empty one.
                                PottoResultDialogFragment.newInstance(
                                    when {
                                        potto.win -> PottoResultType.WIN
                                        // No winning numbers yet: the draw is still pending
                                        potto.winningNumbers.isNullOrEmpty() -> PottoResultType.DRAWING
                                        else -> PottoResultType.LOSE
                                    },
                                    potto.winningNumbers ?: mutableListOf(),
                                    potto.complete
                                )
                                    .show(
                                        activity.supportFragmentManager,
                                        PottoResultDialogFragment.TAG
                                    )
                                val attributes =
                                    popEventTracker.buildSessionAttributeMap(popEventSession)
                                // Only win and non-win are told apart here, so a DRAWING dialog is
                                // logged as LOSE_DIALOG.
                                if (potto.win) {
                                    popEventTracker.trackEvent(
                                        PopEventTracker.EventType.POTTO_SHOW,
                                        PopEventTracker.EventName.WIN_DIALOG,
                                        attributes
                                    )
                                } else {
                                    popEventTracker.trackEvent(
                                        PopEventTracker.EventType.POTTO_SHOW,
                                        PopEventTracker.EventName.LOSE_DIALOG,
                                        attributes
                                    )
                                }
                            }
                        }
                    }
                }

            requireView().findViewById<CtaView>(R.id.placeholderDrawButton).apply {
                // The checked-circle drawable is the second image; DrawnNumberObserver later
                // switches this button to ImageType.Participated.
                setRewardImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.benefit_pop_ic_potto_ball
                    ),
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.bz_ic_checked_circle
                    )
                )
            }.showRewardImage(CtaView.ImageType.Default)

            requireView().findViewById<CtaView>(R.id.placeholderDrawButton).setOnClickListener {
                // Asks for a draw only when the current potto is drawable, otherwise shows the
                // already-drew toast; does nothing while potto has no value.
                pottoViewModel.potto.value?.let { potto ->
                    if (potto.drawable) {
                        pottoViewModel.draw()
                    } else {
                        Toast.makeText(
                            context,
                            context.getString(R.string.pop_potto_toast_already_drew),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            }

            // Starting state before any data: a grey-scale background (saturation 0), with the ad
            // container, placeholder and both buttons hidden; the observers reveal the right
            // parts.
            setImageViewSaturation(requireView().findViewById(R.id.pottoBackground), 0F)
            requireView().findViewById<FrameLayout>(R.id.nativeAdContainer).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.placeholderLayout).visibility =
                View.GONE
            requireView().findViewById<CtaView>(R.id.placeholderDrawButton).visibility =
                View.GONE
            requireView().findViewById<CtaView>(R.id.placeholderButton).visibility = View.GONE
            // Loading starts only after bindViewModel has attached the observers above.
            pottoViewModel.fetchLotteryTicket()
            pottoViewModel.savePottoOpen()
        }
    }

    /**
     * Maps one item to its status. An item with no number is Drawable when the item is drawable,
     * else Disabled("?"). A numbered item is Disabled when the whole potto failed, else Drawn. For
     * example, number 7 in a failed potto gives Disabled("7").
     */
    private fun createDailyStatus(
        potto: Potto,
        index: Int
    ): PottoDailyStatus {
        // Indexes come from renderPotto's forEachIndexed over the same list, so they stay in
        // range.
        val item = potto.items[index]
        if (item.number == null) {
            return if (item.drawable) {
                PottoDailyStatus.Drawable
            } else PottoDailyStatus.Disabled("?")
        }
        return if (potto.failed) {
            PottoDailyStatus.Disabled(item.number.toString())
        } else {
            PottoDailyStatus.Drawn(item.number.toString())
        }
    }

    private fun bindViewModel(viewModel: PottoViewModel) {
        // A drawable value renders and then calls load(); any other value shows the placeholder in
        // the state that updatePlaceHolderState picks.
        viewModel.potto.observe(viewLifecycleOwner, Observer { potto ->
            renderPotto(potto)
            if (potto.drawable) {
                // This is the only potto observer owned by viewLifecycleOwner, so later potto
                // values reach the screen only through other renderPotto calls, such as
                // DrawnNumberObserver's.
                viewModel.potto.removeObservers(viewLifecycleOwner)
                viewModel.load()
            } else {
                requireView().findViewById<LinearLayout>(R.id.placeholderLayout).visibility =
                    View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.nativeAdContainer).visibility =
                    View.GONE
                updatePlaceHolderState(potto)
            }
        })

        // A new ad hides the placeholder and binds the ad into the holder created in onCreateView.
        viewModel.nativeAd.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<LinearLayout>(R.id.placeholderLayout).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.nativeAdContainer).visibility =
                View.VISIBLE
            pottoAdViewHolder.bind(it)
        })

        viewModel.nativeAdError.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            // Resetting to null consumes the error, so a later observer, such as one for a
            // recreated view, does not see it again; the null then delivered returns early above.
            viewModel.nativeAdError.value = null
            // Without a potto value the visibility stays as it was.
            viewModel.potto.value?.let {
                requireView().findViewById<LinearLayout>(R.id.placeholderLayout).visibility =
                    View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.nativeAdContainer).visibility =
                    View.GONE
                updatePlaceHolderState(it)
            }
        })

        viewModel.pottoError.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            // Same consume-once pattern; the placeholder is shown but its state is not updated,
            // and the toast needs a context.
            viewModel.pottoError.value = null
            requireView().findViewById<LinearLayout>(R.id.placeholderLayout).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.nativeAdContainer).visibility = View.GONE
            context?.let { context ->
                Toast.makeText(context, context.getString(R.string.pop_potto_toast_get_error), Toast.LENGTH_LONG)
                    .show()
            }
        })

        viewModel.drawPottoError.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            // Draw failures only show a toast and leave all visibility unchanged.
            viewModel.drawPottoError.value = null
            context?.let { context ->
                Toast.makeText(context, context.getString(R.string.pop_potto_toast_draw_error), Toast.LENGTH_LONG)
                    .show()
            }
        })
    }

    /**
     * Called from the potto observer and from DrawnNumberObserver; does nothing when detached. The
     * status row is cleared and rebuilt on each call, so repeated calls do not duplicate items.
     */
    internal fun renderPotto(potto: Potto) {
        context?.let {
            requireView().findViewById<LinearLayout>(R.id.dailyStatusItemsContainer).removeAllViews()
            potto.items.forEachIndexed { index, pottoItem ->
                val item = PottoDailyStatusItemView(it).apply {
                    date = pottoItem.date
                    // Every item of a failed potto is shown disabled.
                    isEnabled = !potto.failed
                    dailyStatus = createDailyStatus(potto, index)
                }
                requireView().findViewById<LinearLayout>(R.id.dailyStatusItemsContainer).addView(item)
            }

            // A failed potto turns the background grey-scale (saturation 0); otherwise it gets
            // full colour (1).
            if (potto.failed) {
                setImageViewSaturation(requireView().findViewById(R.id.pottoBackground), 0F)
            } else {
                setImageViewSaturation(requireView().findViewById(R.id.pottoBackground), 1F)
            }
            // The first drawable potto shows the status feedback, and feedbackShown blocks any
            // repeat for this fragment instance.
            if (potto.drawable && !feedbackShown) {
                popFeedbackHandler.notifyPottoStatus(
                    it,
                    requireView().findViewById(R.id.snackbarLocation),
                    isAdded
                )
                feedbackShown = true
            }
        }
    }

    /**
     * Sets the title from the view model's string resource and adds the view of a placeholder
     * built by reflection from the view model's placeholder class.
     */
    private fun setupPlaceHolder() {
        context?.let {
            requireView().findViewById<TextView>(R.id.title)
                .setText(it.getString(pottoViewModel.titleResId))

            // Class.newInstance needs an accessible no-argument constructor, and its exceptions
            // propagate out of onViewCreated; without a context, placeHolder stays unset.
            placeHolder = pottoViewModel.getPlaceHolderClass().newInstance()
            requireView().findViewById<FrameLayout>(R.id.placeholderCustomContainer)
                .addView(placeHolder.getView(it))
        }

    }

    /**
     * Not failed: lastDay gives LAST_DAY with the result button; otherwise drawable gives DRAWABLE
     * with the draw button, and anything else gives ALREADY_DRAWN with no button. Failed:
     * NEVER_PARTICIPATED when no numbers were drawn, else FAILED, with the result button only on
     * the last day. For example, failed=true, lastDay=true and two drawn numbers give FAILED plus
     * the result button.
     */
    private fun updatePlaceHolderState(potto: Potto) {
        if (!potto.failed) {
            if (!potto.lastDay) {
                if (potto.drawable) {
                    placeHolder.updateView(PottoPlaceHolder.State.DRAWABLE)
                    requireView().findViewById<CtaView>(R.id.placeholderDrawButton).visibility =
                        View.VISIBLE
                    requireView().findViewById<CtaView>(R.id.placeholderButton).visibility =
                        View.GONE
                    // Text and Default image are set again each time the draw button appears,
                    // replacing the Participated image that DrawnNumberObserver may have set.
                    requireView().findViewById<CtaView>(R.id.placeholderDrawButton).setRewardText(
                        context?.getString(R.string.pop_potto_button)
                    )

                    requireView().findViewById<CtaView>(R.id.placeholderDrawButton)
                        .showRewardImage(CtaView.ImageType.Default)
                } else {
                    placeHolder.updateView(PottoPlaceHolder.State.ALREADY_DRAWN)
                    requireView().findViewById<CtaView>(R.id.placeholderDrawButton).visibility =
                        View.GONE
                    requireView().findViewById<CtaView>(R.id.placeholderButton).visibility =
                        View.GONE
                }
            } else {
                placeHolder.updateView(PottoPlaceHolder.State.LAST_DAY)
                requireView().findViewById<CtaView>(R.id.placeholderDrawButton).visibility =
                    View.GONE
                requireView().findViewById<CtaView>(R.id.placeholderButton).visibility = View.VISIBLE
                requireView().findViewById<CtaView>(R.id.placeholderButton).setRewardText(
                    context?.getString(R.string.pop_potto_button_result)
                )
            }
        } else {
            // A failed potto never offers the draw button.
            requireView().findViewById<CtaView>(R.id.placeholderDrawButton).visibility =
                View.GONE
            if (potto.drawnNumberSize() == 0) {
                placeHolder.updateView(PottoPlaceHolder.State.NEVER_PARTICIPATED)
            } else {
                placeHolder.updateView(PottoPlaceHolder.State.FAILED)
            }
            if (potto.lastDay) {
                requireView().findViewById<CtaView>(R.id.placeholderButton).visibility = View.VISIBLE
                requireView().findViewById<CtaView>(R.id.placeholderButton).setRewardText(
                    context?.getString(R.string.pop_potto_button_result)
                )
            } else {
                requireView().findViewById<CtaView>(R.id.placeholderButton).visibility = View.GONE
            }
        }
    }

    private fun initViewModel() {
        // Returning early on a repeat attach avoids registering a second DrawnNumberObserver on
        // drawnNumber.
        if (::pottoViewModel.isInitialized) {
            return
        }
        // The activity is the store owner, so the fragment shares this PottoViewModel with other
        // users of that activity's store; it throws when there is no activity.
        val viewModel = ViewModelProvider(
            activity
                ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner"),
            viewModelFactory
        ).get(PottoViewModel::class.java)

        pottoViewModel = viewModel
        // Registration is skipped when drawnNumber is null, and the early return above keeps later
        // attaches from trying again.
        viewModel.drawnNumber?.observe(this, DrawnNumberObserver(this, viewModel))
    }

    /**
     * Impression, participation and reward callbacks are empty; only a click changes the screen.
     */
    override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
        // Clicking the ad rebinds it in the holder and asks the view model to draw, passing 2000
        // instead of using draw()'s default.
        pottoAdViewHolder.bind(nativeAd)
        pottoViewModel.draw(2000)
    }

    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onRewarded(
        view: NativeAdView,
        nativeAd: NativeAd,
        nativeAdRewardResult: RewardResult?
    ) {
    }
}
