/*
 * A screen that takes a current and new password and submits a change through a fragment-scoped
 * ChangePasswordViewModel, reporting outcomes to the activity-scoped LoginViewModel. onViewCreated
 * wraps the inflated view in a binding and registers a back callback. It then wires listeners in
 * bindViews and attaches observers in observeViewModel. Listeners push typed text into the view
 * model's live values. Observers turn canSubmit, loading, results and navigation events back into
 * button state, error styling and LoginViewModel calls. The binding exists only between
 * onViewCreated and onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dorvira.altoolslogin.ui.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PasswordFragment : Fragment() {

    /**
     * This callback is enabled from creation and does nothing, so while the view lifecycle is at
     * least started, system back presses on this screen are swallowed.
     */
    private val backPressCallback = BackPressHandler()
    private val viewModel: LoginViewModel by activityViewModel()
    /**
     * Scoped to this fragment, unlike viewModel above, which is shared with the host activity.
     */
    private val sharedViewModel: ChangePasswordViewModel by viewModel()

    private var binding: PasswordBinding? = null

    /**
     * Throws if read before onViewCreated or after onDestroyView, so it is only valid while the
     * view exists.
     */
    private val passwordFieldsBinding: PasswordBinding get() = binding!!

    private fun observeViewModel() {
        sharedViewModel.canSubmit.observe(viewLifecycleOwner) { canSubmit ->
            passwordFieldsBinding.submitButton.isEnabled = canSubmit
        }

        // loading drives the error styling: true shows the error text and error stroke, false
        // hides them.
        sharedViewModel.loading.observe(viewLifecycleOwner) { loading ->
            updateErrorState(loading)
        }

        sharedViewModel.changePasswordResult.observe(viewLifecycleOwner) {
            // Only non-null content is acted on, and any effect outside the listed cases throws.
            when (val effect = it.getContentIfNotHandled()) {
                null -> { /* no-op */
                }

                PasswordEffect.CompleteAuth -> {
                    completeAuth()
                }

                is PasswordEffect.ShowErrorDialog -> {
                    // The lambda passed to the dialog calls completeAuth, so this path ends with
                    // the same emitLoginCancel as CompleteAuth.
                    AlertDialogs.showMessageDialog(
                        this,
                        MessageStringIds.errorMessage
                    ) {
                        completeAuth()
                    }
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Each navigation event maps to one LoginViewModel call: ShowErrorEvent to emitSignUpDone
        // and CloseScreenEvent to emitLoginError; other non-null events throw.
        sharedViewModel.navigationEvents.observe(viewLifecycleOwner) {
            when (val event = it.getContentIfNotHandled()) {
                null -> { /* no-op */
                }

                ShowErrorEvent -> {
                    viewModel.emitSignUpDone()
                }

                CloseScreenEvent -> {
                    viewModel.emitLoginError()
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    private fun bindViews() {
        passwordFieldsBinding.toolbar.findViewById<TextView>(ViewIds.toolbarTitle)
            .setText(MessageStringIds.passwordTitle)

        // Touches on the content area hide the keyboard, and returning false leaves the touch
        // unconsumed so normal handling continues.
        passwordFieldsBinding.contentView.setOnTouchListener { v, event ->
            KeyboardHelper.hideKeyboard(
                requireActivity(),
                passwordFieldsBinding.outsideTouchView
            )
            false
        }
        passwordFieldsBinding.closeButton.setOnClickListener {
            sharedViewModel.submitChangePasswordLater()
        }
        passwordFieldsBinding.submitButton.setOnClickListener {
            // Both fields are read from passwordFields at click time and passed to the view model
            // together.
            sharedViewModel.submitPasswordChange(
                passwordFieldsBinding.passwordFields.getPassword(),
                passwordFieldsBinding.passwordFields.getCheckPassword()
            )
        }
        passwordFieldsBinding.passwordInput.hint = getString(MessageStringIds.passwordHint)
        passwordFieldsBinding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }

            // Each edit stores the full text as currentPassword and sets loading to false, which
            // through the observer hides the error text and restores the normal stroke.
            override fun afterTextChanged(s: Editable?) {
                sharedViewModel.currentPassword.setValue(s.toString())
                sharedViewModel.loading.value = false
            }
        })

        // Both password-field callbacks write the same blocked value, so whichever field changed
        // last decides it.
        passwordFieldsBinding.passwordFields.setPasswordTextWatcherCallback { password, blocked ->
            sharedViewModel.newPassword.value = password
            sharedViewModel.blocked.value = blocked
        }

        passwordFieldsBinding.passwordFields.setPasswordCheckTextWatcherCallback { password, blocked ->
            sharedViewModel.confirmPassword.value = password
            sharedViewModel.blocked.value = blocked
        }
    }

    private fun completeAuth() {
        viewModel.emitLoginCancel()
    }

    /**
     * isError true shows errorText and applies the boxStrokeError colour list, while false hides
     * errorText with GONE so it takes no space and applies boxStrokeNormal. The stroke is left
     * unchanged if the lookup returns null.
     */
    private fun updateErrorState(isError: Boolean) {
        val ctx = requireContext()
        passwordFieldsBinding.errorText.visibility = if (isError) View.VISIBLE else View.GONE
        ContextCompat.getColorStateList(
            ctx,
            if (isError) ColorIds.boxStrokeError else ColorIds.boxStrokeNormal
        )?.let { color ->
            passwordFieldsBinding.passwordLayout.setBoxStrokeColorStateList(color)
        }
    }

    /**
     * Inflated with no parent, so the container's layout params are not applied to the root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.fragmentPassword, null, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before bindViews and observeViewModel, since both read it through
        // passwordFieldsBinding.
        binding = PasswordBinding(requireView())
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressCallback
        )
        bindViews()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment holding the destroyed view; the next
        // onViewCreated creates a fresh one.
        binding = null
    }

    class BackPressHandler : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // no-op
        }
    }

    companion object {

        /**
         * Returns a new instance with no arguments bundle.
         */
        fun createInstance() = PasswordFragment()
    }
}
