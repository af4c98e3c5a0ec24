/*
 * Screen for choosing a new password: text from the two password fields flows into
 * ResetPasswordByCertViewModel, whose canSubmit state enables the next button and whose events
 * drive a success dialog and hand-offs to the activity-scoped LoginViewModel. The binding exists
 * only between onViewCreated and onDestroyView, and observers use viewLifecycleOwner so they stop
 * with the view.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvira.altoolslogin.ui.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel

class ResetPasswordFragment : Fragment() {

    private var _binding: ResetPasswordBinding? = null

    /**
     * Saved state is seeded from arguments, so the fragment must be created with arguments, as
     * newInstance does, or access throws.
     */
    val viewModel: ResetPasswordByCertViewModel by stateViewModel(state = { arguments!! })

    private val loginViewModel: LoginViewModel by activityViewModel()

    /**
     * Throws if read outside the view lifecycle.
     */
    val binding: ResetPasswordBinding
        get() = _binding!!

    companion object {
        /**
         * The ci value is stored under reset_password_ci_key for the view model's state.
         */
        fun newInstance(ci: String): ResetPasswordFragment {
            return ResetPasswordFragment().apply {
                arguments = Bundle().apply {
                    putString("reset_password_ci_key", ci)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.reset_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must happen before setupViews and observeViewModel, which both read binding.
        _binding = ResetPasswordBinding(requireView())
        setupViews()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupViews() {
        binding.toolbar.apply {
            findViewById<TextView>(R.id.toolbar_title).setText(R.string.reset_password_title)
            setNavigationIcon(R.drawable.ic_arrow_back_22)
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }
        binding.nextButton.setOnClickListener {
            viewModel.resetPassword()
        }

        // Both watchers write to the same processing value, so the most recently edited field
        // wins.
        binding.passwordFields.apply {
            setPasswordTextWatcherCallback { s, processing ->
                viewModel.password.value = s
                viewModel.processing.value = processing
            }

            setPasswordCheckTextWatcherCallback { s, processing ->
                viewModel.confirmPassword.value = s
                viewModel.processing.value = processing
            }
        }

        binding.helpButton.setOnClickListener {
            HelpLauncher.launch(requireActivity(), binding.helpButton)
        }
    }

    private fun observeViewModel() {
        viewModel.canSubmit.observe(viewLifecycleOwner) {
            binding.nextButton.setEnabled(it)
        }

        // Two-step flow: ResetSuccessEvent shows a dialog whose OK posts ResetDoneNavigation back
        // into this same LiveData, and this observer then calls emitFindId. getContentIfNotHandled
        // keeps each event from being handled twice, for example when the observer is re-attached
        // after recreation.
        viewModel.resetSuccess.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                when (it) {
                    is ResetSuccessEvent -> {
                        AlertDialogs.showTitledDialog(this@ResetPasswordFragment, R.string.reset_password_done_title, R.string.ok) {
                            viewModel.resetSuccess.value = OneTimeEvent(ResetDoneNavigation)
                        }
                    }
                    is ResetDoneNavigation -> loginViewModel.emitFindId()
                }
            }
        }

        viewModel.navigation.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let {
                when (it) {
                    ShowErrorEvent -> loginViewModel.emitSignUpDone()
                    CloseScreenEvent -> loginViewModel.emitLoginError()
                }
            }
        }
    }
}
