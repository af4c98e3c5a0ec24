/*
 * Shows a bottom-sheet form where the user enters a birth year and gender for a unit id.
 * `setUnitId` must run before `onCreate`, because `onCreate` reads the id from the arguments to
 * build an activity-scoped `ProfileFormViewModel`. After that, `onCreate` observes the view
 * model's validity flags and close signal. `onViewCreated` forwards spinner, radio and button
 * events to the view model, which decides when errors show and when the sheet closes. On dismiss
 * the view model is told, and a hosting `ProfileFormDummyActivity` is finished.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecButton
import com.zenvitec.buzzad.benefit.profile.presentation.viewmodel.ProfileFormViewModel
import com.zenvitec.buzzad.benefit.profile.presentation.viewmodel.ProfileFormViewModelFactory
import com.zenvitec.lib.BuzzLog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * [ProfileFormFragment]는 사용자의 프로필 정보를 입력 받기 위한 UI를 제공합니다.
 */
internal class ProfileFormFragment : BottomSheetDialogFragment() {
    /**
     * Assigned only in `onCreate`, and only when the arguments hold a unit id.
     */
    private lateinit var viewModel: ProfileFormViewModel

    /**
     * The id is kept in the arguments bundle, which the fragment framework restores on recreation.
     * A field would not survive recreation.
     */
    fun setUnitId(unitId: String) {
        arguments = Bundle().apply {
            putString(KEY_UNIT_ID, unitId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BuzzLog.d("ProfileFormFragment", "onCreate")

        // The provider is keyed on the host activity, so the fragment gets the activity-scoped
        // instance. That instance is reused across fragment recreation while the activity lives.
        // The factory receives the unit id.
        arguments?.getString(KEY_UNIT_ID)?.let { unitId ->
            activity?.let { activity ->
                viewModel = ViewModelProvider(
                    activity,
                    ProfileFormViewModelFactory(activity, unitId)
                )[ProfileFormViewModel::class.java]
            } ?: run {
                // Thrown when the fragment is not attached to an activity, so the view model
                // cannot be built.
                throw Exception("Invalid Activity")
            }
            // Runs on every `onCreate`, including after recreation, against the same
            // activity-scoped instance.
            viewModel.init()

            // Observers
            viewModel.isBirthYearInvalid().observe(this, Observer {
                if (it) showBirthYearError() else hideBirthYearError()
            })

            viewModel.isGenderInvalid().observe(this, Observer {
                if (it) showGenderError() else hideGenderError()
            })

            viewModel.getClose().observe(this, Observer { close ->
                if (close) {
                    dismiss()
                }
            })
        } ?: run {
            // With no unit id in the arguments, the sheet closes right away.
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Passing `theme` applies the rounded-corner style from `getTheme`.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun getTheme(): Int {
        return R.style.RoundCornerBottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bz_profile_form_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Birth Year Spinner
        context?.let {
            // Index 0 is the prompt string, and the years follow it. For example, years
            // ["1990","1991"] give ["<prompt>","1990","1991"], so a year sits one position past
            // its index in `getBirthYears()`.
            val adapter = ArrayAdapter(
                it,
                R.layout.bz_profile_form_birth_year_spinner_item,
                arrayOf(getString(R.string.bz_profile_select_birth_year)) + viewModel.getBirthYears()
            )
            adapter.setDropDownViewResource(R.layout.bz_profile_form_birth_year_spinner_dropdown_item)
            requireView().findViewById<AppCompatSpinner>(R.id.birthYear).adapter = adapter
        }
        requireView().findViewById<AppCompatSpinner>(R.id.birthYear)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The view model gets the row's displayed text, not its position. Selecting index
                // 0 therefore sends the prompt text. A null view yields the string "null", because
                // `toString` on a null receiver returns that string.
                viewModel.setBirthYear((view as? TextView)?.text.toString())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Gender
        requireView().findViewById<RadioGroup>(R.id.gender)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    // Any other id, such as -1 after the group is cleared, sets no gender.
                    when (checkedId) {
                        R.id.radioMan -> viewModel.setGender(ProfileFormViewModel.Gender.MALE)
                        R.id.radioWoman -> viewModel.setGender(ProfileFormViewModel.Gender.FEMALE)
                    }
                }
            })

        // Skip Button
        requireView().findViewById<ZenvitecButton>(R.id.skipButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel.skip()
                }
            })

        // Submit Button
        requireView().findViewById<ZenvitecButton>(R.id.submitButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel.submit()
                }
            })
    }

    /**
     * Error colours go on the guide text and the divider. `hideBirthYearError` restores the normal
     * pair. If the fragment is detached, the context is null and nothing changes.
     */
    fun showBirthYearError() {
        context?.let {
            requireView().findViewById<TextView>(R.id.birthYearGuide).setTextColor(ContextCompat.getColor(it, R.color.bz_profile_guide_error))
            requireView().findViewById<View>(R.id.birthYearDivider).setBackgroundColor(ContextCompat.getColor(it, R.color.bz_profile_divider_error))
        }
    }

    fun hideBirthYearError() {
        context?.let {
            requireView().findViewById<TextView>(R.id.birthYearGuide).setTextColor(ContextCompat.getColor(it, R.color.bz_profile_guide_normal))
            requireView().findViewById<View>(R.id.birthYearDivider).setBackgroundColor(ContextCompat.getColor(it, R.color.bz_profile_divider_normal))
        }
    }

    /**
     * Same scheme as the birth-year pair, applied to the gender guide and divider.
     */
    fun showGenderError() {
        context?.let {
            requireView().findViewById<TextView>(R.id.genderGuide).setTextColor(ContextCompat.getColor(it, R.color.bz_profile_guide_error))
            requireView().findViewById<View>(R.id.genderDivider).setBackgroundColor(ContextCompat.getColor(it, R.color.bz_profile_divider_error))
        }
    }

    fun hideGenderError() {
        context?.let {
            requireView().findViewById<TextView>(R.id.genderGuide).setTextColor(ContextCompat.getColor(it, R.color.bz_profile_guide_normal))
            requireView().findViewById<View>(R.id.genderDivider).setBackgroundColor(ContextCompat.getColor(it, R.color.bz_profile_divider_normal))
        }
    }

    /**
     * Runs for both skip/submit closes and user-dismissed sheets. The host is finished only when
     * it is the dummy activity, so other hosts stay open.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismiss()

        // Finish Dummy Activity
        (activity as? ProfileFormDummyActivity)?.finish()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {
        /**
         * Key for this fragment's own arguments bundle. It is separate from the activity's
         * intent-extra key of the same name.
         */
        private const val KEY_UNIT_ID = "KEY_UNIT_ID"
    }
}
