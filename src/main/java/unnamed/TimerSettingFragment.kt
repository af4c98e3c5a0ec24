/*
 * Lets the user pick a countdown length from a vertical list of minute values, snaps the scroll to
 * the nearest value, and starts or stops the shared CountdownTimer. The view model's state decides
 * which of the working pane and the setting pane is visible and supplies the remaining-time text.
 * Its one-off effects scroll the list, pad it, go back or show a toast. Timer ticks and the finish
 * event arrive through EventBus while the fragment is resumed. onResume decides whether to show
 * the running time or reset the picker. The picker rows are built in code, each 80dp tall, and
 * selectedIndex maps a row to an entry in seconds.
 */
package unnamed

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.dorvira.alsong.R
import com.dorvira.alsong.views.ItemScrollView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimerSettingFragment : BaseHiltFragment(), ItemScrollView.OnScrollChangeListener, ItemScrollView.OnScrollStopListener {
    private var binding: TimerSettingBinding? = null
    private val viewModel: PlayerViewModel by viewModels()
    /**
     * Row labels in minutes; seconds holds the same values times 60 at the same index, for example
     * "15" is 900 and "240" is 14400.
     */
    private val labels = arrayOf("00", "15", "30", "45", "60", "90", "120", "180", "240")
    private val seconds = intArrayOf(0, 900, 1800, 2700, 3600, 5400, 7200, 10800, 14400)
    /**
     * Pixel height of one picker row; it is set in onCreateView and used for snapping and padding.
     */
    private var itemHeight = 0
    private var selectedIndex = 0
    /**
     * Last vertical scroll offset reported by the scroll view.
     */
    private var scrollY = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TimerEvents.TimerTick) {
        viewModel.showTime(event.remainingSeconds)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TimerEvents.TimerFinished?) {
        resetPicker()
    }

    private val requireBinding: TimerSettingBinding
        get() = binding!!

    private fun observeState() {
        val state = viewModel.state
        // Each state pushes visibility for both panes and the remaining-time text, so the screen
        // is redrawn from state alone.
        state.collectWithLifecycle(viewLifecycleOwner) { uiState ->
            requireBinding.WorkingPane.visibility = if (uiState.isWorkingPaneVisible) View.VISIBLE else View.GONE
            requireBinding.SettingPane.visibility = if (uiState.isSettingPaneVisible) View.VISIBLE else View.GONE
            requireBinding.timerText.text = uiState.remainingTimeFormatted
        }
        val events = viewModel.effects
        events.collectWithLifecycle(viewLifecycleOwner) { event ->
            if (event is PlayerEvent.ScrollTo) {
                requireBinding.scrollView.scrollTo(0, event.scrollY)
            } else if (event == PlayerEvent.ScrollReset) {
                this@TimerSettingFragment.refreshScrollPosition()
            } else if (event == PlayerEvent.NextClick) {
                // Pad the list so the first and last items can reach the center of the scroll view
                val padding = ViewUtils.dimensionToPx(requireContext(), (requireBinding.scrollView.measuredHeight / 2 - itemHeight / 2).toFloat()).toInt()
                requireBinding.TimePickerList.setPadding(0, padding, 0, padding)
            } else if (event == PlayerEvent.PreviousClick) {
                requireActivity().onBackPressed()
            } else if (event is PlayerEvent.ShowMessage) {
                ToastUtils.show(requireContext(), event.messageRes)
            }
        }
    }

    private fun onCancelClick(view: View) {
        viewModel.onPreviousClick()
    }

    private fun onSetTimerClick(view: View) {
        // Pulls an index that has gone one past the last row back to that row, for example 9
        // becomes 8 (240 minutes).
        selectedIndex -= if (seconds.size == selectedIndex) 1 else 0
        val second = seconds[selectedIndex]
        // The "00" row means no time was chosen, so the user only gets a notice and no timer
        // starts.
        if (second == 0) {
            viewModel.showMessage(R.string.timer_setting_empty_value_notice)
            return
        }
        Analytics.logEvent("set_timer_success")
        CountdownTimer.getInstance().restart(seconds[selectedIndex])
        viewModel.showTime(second)
        viewModel.showWorkingPane()
    }

    private fun onStopTimerClick(view: View) {
        CountdownTimer.getInstance().stop()
        viewModel.onPreviousClick()
    }

    private fun onResetTimerClick(view: View) {
        CountdownTimer.getInstance().stop()
        resetPicker()
    }

    private fun onScrollSettled() {
        viewModel.onNextClick()
    }

    private fun postScrollToSelection() {
        val list: View = requireBinding.TimePickerList
        // Runs once after TimePickerList's next layout pass, when its measured sizes are known.
        ViewUtils.addOneShotGlobalLayoutListener(list, { onScrollSettled() })
    }

    private fun resetPicker() {
        viewModel.showSettingPane()
        postScrollToSelection()
        viewModel.emitAfterDelay(0)
        // Resets the selection to the "00" row after the scroll back to the top has been
        // requested.
        selectedIndex = 0
    }

    private fun refreshScrollPosition() {
        postScrollToSelection()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TimerSettingBinding.inflate(inflater, container, false)
        val textColor = ContextCompat.getColor(requireContext(), R.color.text_primary)
        val unit = requireActivity().getString(R.string.timer_setting_picker_minutes)
        // Builds one row per label: a large number with a small unit text beside it, centered in a
        // fixed-height RelativeLayout.
        for (s in labels) {
            val textView = TextView(requireContext())
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38F)
            textView.text = s
            textView.setTextColor(textColor)
            textView.typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL)
            textView.includeFontPadding = false
            textView.setPadding(0, 0, 0, 0)
            textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val textView1 = TextView(requireContext())
            textView1.gravity = Gravity.BOTTOM
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
            textView1.text = unit
            textView1.setTextColor(textColor)
            textView1.typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL)
            textView1.includeFontPadding = false
            textView1.setPadding(ViewUtils.dpToPx(requireContext(), 7f).toInt(), 0, 0, 0)
            val layoutParams1 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams1.gravity = Gravity.CENTER
            textView1.layoutParams = layoutParams1
            val linearLayout = LinearLayout(requireContext())
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.addView(textView)
            linearLayout.addView(textView1)
            val relativeLayout = RelativeLayout(requireContext())
            relativeLayout.gravity = Gravity.CENTER
            // The 24dp height given here is replaced by itemHeight two lines below.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(requireContext(), 24f).toInt())
            // Every row gets the same 80dp height, so the last assignment matches the first.
            itemHeight = ViewUtils.dpToPx(requireContext(), 80f).toInt()
            layoutParams.height = itemHeight
            layoutParams.gravity = Gravity.CENTER
            relativeLayout.layoutParams = layoutParams
            relativeLayout.addView(linearLayout)
            requireBinding.TimePickerList.addView(relativeLayout)
        }
        requireBinding.scrollView.setOnScrollChangeListener(this)
        requireBinding.scrollView.setOnScrollStopListener(this)
        requireBinding.timerText.typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL)
        val layoutParams1 = requireBinding.pickerFrame.layoutParams as RelativeLayout.LayoutParams
        // The selection frame is 11dp shorter than a row, for example 80dp - 11dp = 69dp.
        layoutParams1.height = itemHeight - ViewUtils.dpToPx(requireContext(), 11f).toInt()
        requireBinding.pickerFrame.layoutParams = layoutParams1
        requireBinding.cancelButton.setOnClickListener { onCancelClick(it) }
        requireBinding.setButton.setOnClickListener { onSetTimerClick(it) }
        requireBinding.stopButton.setOnClickListener { onStopTimerClick(it) }
        requireBinding.resetButton.setOnClickListener { onResetTimerClick(it) }
        postScrollToSelection()
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int) {
        scrollY = t
    }

    // Snaps to the item nearest to the current scroll position
    override fun onScrollStopped() {
        selectedIndex = 0
        var offset = itemHeight / 2
        while (scrollY > offset) {
            offset += itemHeight
            ++selectedIndex
        }
        offset = selectedIndex * itemHeight
        viewModel.emitAfterDelay(offset, 50)
    }

    override fun onPause() {
        // Unregisters from the timer's own bus and the default bus, mirroring onResume, so ticks
        // only reach a resumed fragment.
        CountdownTimer.getInstance().eventBus.unregister(this)
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        EventBus.getDefault().register(this)
        val timer = CountdownTimer.getInstance()
        timer.eventBus.register(this)
        // A running timer keeps its remaining time on screen when the user returns; otherwise the
        // picker starts over from "00".
        if (timer.isRunning) {
            viewModel.showTime(timer.remainingSeconds)
            viewModel.showWorkingPane()
        } else {
            resetPicker()
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is started here because it is bound to viewLifecycleOwner, which only exists
        // once the view has been created.
        observeState()
    }
}
