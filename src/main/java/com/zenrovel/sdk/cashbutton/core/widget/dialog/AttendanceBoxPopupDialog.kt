/*
 * Shows a bottom sheet with a close icon and one button that opens the attendance box screen. The
 * layout is inflated in onCreateView, and the click handlers are attached later in
 * onActivityCreated. The button checks AppDataStore each time it is tapped: if the box is
 * available it starts the box screen and closes the sheet, and if not it shows a toast and leaves
 * the sheet open.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.ui.attendancebox.AttendanceBoxViewActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class AttendanceBoxPopupDialog(var activity: Activity? = null) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.avtcb_ly_component_attendance_box_popup_dialog, container, false)
    }

    /**
     * The layout from onCreateView exists by now, so view is set. The safe calls skip any handler
     * whose id is missing from the layout instead of throwing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.findViewById<ImageView>(R.id.avt_cp_cabpdl_iv_close)?.setOnClickListener { this.dismiss() }
        view?.findViewById<Button>(R.id.avt_cp_cabpdl_attendance_box_exe_button)?.setOnClickListener {
            // Availability is checked on every tap, not once when the sheet opens, so a state
            // change while the sheet is visible affects the next tap.
            if (AppDataStore.AttendanceBox.isAvailable()) {
                // The box screen's start takes no popup flag in this version: the popup itself stays the caller.
                AttendanceBoxViewActivity.start(activity = requireActivity())
                // The sheet is closed only after a successful launch. The unavailable branch keeps
                // it open so the toast shows over it.
                dismiss()
            } else {
                requireActivity().showToast(R.string.zenrovel_string_attendance_box_toast_is_not_available_info_message_in_popup)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val NAME = "AttendanceBoxPopupDialog"
    }
}
