/*
 * Shows the login layout and passes one-shot login events from a fragment-scoped view model to a
 * navigator view model shared with the host activity. onCreateView sets up the Iamport SDK and
 * inflates the layout. onViewCreated then builds the binding, wires the toolbar and retry button,
 * and starts observing events. onDestroyView closes Iamport and clears the binding.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvira.altoolslogin.ui.LoginViewModel
import com.iamport.sdk.domain.core.Iamport
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SignUpFragment : Fragment() {

    companion object {
        fun newInstance(): SignUpFragment = SignUpFragment()
    }

    private val viewModel: LoginScreenViewModel by viewModel()
    private val navigator: LoginViewModel by activityViewModel()

    private var _binding: LoginLayoutBinding? = null
    /**
     * Throws if read before onViewCreated sets _binding or after onDestroyView clears it.
     */
    private val binding: LoginLayoutBinding
        get() = _binding!!

    private fun observeState() {
        viewModel.event.observe(viewLifecycleOwner) { handleEvent(it) }
    }

    private fun handleEvent(event: OneTimeEvent<LoginEvent>) {
        // Stops here when the event was already consumed, so a value delivered again to a new
        // observer does not repeat navigation or dialogs.
        val loginEvent = event.getContentIfNotHandled() ?: return
        when (loginEvent) {
            is LoginEvent.SocialLoginEvent -> navigator
                .emitSocialLoginSuccess(viewModel.email.value, viewModel.accounts.value, viewModel.socialToken.value)

            is LoginEvent.FindPasswordEvent -> navigator.emitFindPassword()
            is LoginEvent.ErrorEvent -> AlertDialogs.showOkDialog(
                this,
                StringIds.alert_title,
                StringIds.alert_button,
                StringIds.alert_message
            ) { retryLogin() }
        }
    }

    /**
     * Posts a new event instead of calling the navigator directly, so it goes through the same
     * observer and handleEvent path.
     */
    private fun retryLogin() {
        viewModel.event.value = OneTimeEvent(LoginEvent.FindPasswordEvent)
    }

    private fun setupToolbar() {
        with(binding) {
            with(toolbar) {
                findViewById<TextView>(ViewInternalIds.title).setText(StringIds.string_find_password)
                setNavigationIcon(DrawableIds.login_page_back)
                setNavigationOnClickListener(::onBackClick)
            }

            retryButton.setOnClickListener(::onRetryClick)
        }
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") unused: View) {
        requireActivity().onBackPressed()
    }

    private fun onRetryClick(@Suppress("UNUSED_PARAMETER") unused: View) {
        viewModel.retry()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before Iamport.init on every view creation; the matching Iamport.close call is in
        // onDestroyView.
        Iamport.createWithKoin(requireActivity().application, KoinSetup.koinApplication)
        Iamport.init(this)
        return inflater.inflate(LayoutIds.login_layout, container, false)
    }

    override fun onDestroyView() {
        Iamport.close()
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the binding from the view that onCreateView inflated, so it cannot run any
        // earlier.
        _binding = LoginLayoutBinding(requireView())
        setupToolbar()
        observeState()
    }
}
