/*
 * Renders the opt-in bottom sheet's content. It inflates the layout, wires the confirm and cancel
 * buttons to the shared view model, and tints the icon circle and confirm button with the theme's
 * primary color. The permission explanation is shown only while overlay permission is still
 * needed. The hosting activity observes the view model and decides what each click leads to, so
 * this fragment only reports clicks.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecButton

internal class OptInAndShowPopFragment : Fragment() {
    private lateinit var viewModel: OptInAndShowPopViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bz_fragment_opt_in_and_show_pop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity rather than the fragment, so this is the same instance the
        // activity observes; a fragment-scoped model would send clicks that nothing listens to.
        viewModel =
            ViewModelProvider(requireActivity()).get(OptInAndShowPopViewModel::class.java)

        requireView().findViewById<ZenvitecButton>(R.id.confirmButton).setOnClickListener {
            viewModel.executeConfirmation()
        }

        requireView().findViewById<ZenvitecButton>(R.id.cancelButton).setOnClickListener {
            viewModel.executeCancellation()
        }

        applyZenvitecTheme()

        // Matches the test the activity uses to decide whether confirming opens overlay settings,
        // so the explanation appears only when that detour will happen.
        requireView().findViewById<LinearLayout>(R.id.permissionLayout).run {
            visibility = if (shouldShowPermissionLayout()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // The description string is parsed as HTML, so any markup in it renders as styled text.
        requireView().findViewById<TextView>(
            R.id.permissionLayoutDescription).text = HtmlCompat.fromHtml(getString(
            R.string.bz_pop_opt_in_pop_permission_layout_description), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    private fun applyZenvitecTheme() {
        val zenvitecTheme = ZenvitecTheme()
        // The primary color is used twice below, once for the icon circle and once for the confirm
        // button text.
        val primaryColor = zenvitecTheme.getZenvitecColorPrimary(requireContext())
        val rewardIconResId = zenvitecTheme.getZenvitecRewardIcon(requireContext())

        requireView().findViewById<ImageView>(
            R.id.popIconImage).setImageResource(rewardIconResId)

        requireView().findViewById<FrameLayout>(R.id.popIconLayout).run {
            background = createCircleBackground(primaryColor)
        }

        requireView().findViewById<ZenvitecButton>(
            R.id.confirmButton).setTextColor(primaryColor)
    }

    /**
     * An oval fills the view's bounds, so this background is a circle only when popIconLayout is
     * square.
     */
    private fun createCircleBackground(color: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
    }

    /**
     * Returns false below Android M whatever hasPermission says.
     */
    private fun shouldShowPermissionLayout(): Boolean {
        return !BuzzAdPop.hasPermission(requireContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    companion object {
        fun newInstance(): OptInAndShowPopFragment {
            return OptInAndShowPopFragment()
        }
    }
}
