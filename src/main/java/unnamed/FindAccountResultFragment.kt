/*
 * Shows the result of an account lookup and sends the user's choice to the activity-scoped
 * LoginViewModel. newInstance packs the account id, the social account list and ci into the
 * arguments Bundle, and FindAccountViewModel receives that Bundle as its state. setupViews then
 * reads accountId, socialAccounts and ci back from that view model. The binding exists only
 * between onViewCreated and onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorvira.altoolslogin.ui.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel

class FindAccountResultFragment : Fragment() {
    private var _binding: FindAccountBinding? = null
    /**
     * Throws if accessed before onViewCreated or after onDestroyView.
     */
    private val binding: FindAccountBinding get() = _binding!!

    private val viewModel: FindAccountViewModel by stateViewModel(state = { getArgumentsOrThrow() })

    private val loginViewModel: LoginViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_find_account_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wraps the view that onCreateView already inflated, so the binding can only be created
        // once the view exists.
        _binding = FindAccountBinding(requireView())

        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no reference to destroyed views; any binding access after
        // this point throws.
        _binding = null
    }

    // Supplies the fragment arguments as the view model's state.
    private fun getArgumentsOrThrow(): Bundle {
        // Throws when the fragment was created without arguments, for example when it was not
        // built through newInstance.
        return arguments!!
    }

    private fun setupViews() {
        binding.titleView.setText(R.string.find_account_result_title)

        with (binding.toolbar) {
            setNavigationIcon(R.drawable.ic_navigation_back)
            setNavigationOnClickListener(::onNavigationClick)
        }
        binding.positiveButton.setOnClickListener(::onNextClick)
        binding.negativeButton.setOnClickListener(::onRetryClick)

        binding.resultView.showLoginAccounts(viewModel.accountId, viewModel.socialAccounts)
        // Next is enabled only when an account id is present; without one, the user can only retry
        // or go back.
        binding.positiveButton.isEnabled = viewModel.accountId != null
    }

    private fun onNavigationClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onNextClick(view: View) {
        loginViewModel.emitCiVerified(viewModel.ci)
    }

    private fun onRetryClick(view: View) {
        loginViewModel.emitFindId()
    }

    companion object {
        fun newInstance(
            accountId: String?,
            socialAccounts: List<Parcelable>?,
            ci: String,
        ): FindAccountResultFragment = FindAccountResultFragment().apply {
            val bundle = Bundle()
            // A null value is left out of the Bundle instead of being stored, while ci is always
            // stored.
            if (accountId != null) {
                bundle.putString("find_account_result_account_id_key", accountId)
            }
            if (socialAccounts != null) {
                // Copied into an ArrayList because putParcelableArrayList only accepts an
                // ArrayList.
                bundle.putParcelableArrayList("find_account_result_social_account_list_key", ArrayList(socialAccounts))
            }
            bundle.putString("find_account_result_ci_key", ci)
            arguments = bundle
        }
    }
}
