/*
 * Shows a join-complete screen that greets the name passed to newInstance. Create it only through
 * newInstance, because joinName force-reads the arguments bundle. The view is inflated in
 * onCreateView, wrapped in a binding in onViewCreated and released in onDestroyView. Back presses
 * are swallowed while the view exists. The confirm button signals login cancel to the
 * activity-scoped LoginViewModel.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.dorvira.altoolslogin.ui.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class JoinCompleteFragment : Fragment() {

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var binding: JoinCompleteBinding? = null
    private val viewModel: LoginViewModel by activityViewModel()

    /**
     * Lazy, so the arguments are read on first use, and it throws if the fragment was created
     * without arguments.
     */
    private val joinName by lazy {
        arguments!!.getString(ARGUMENT_JOIN_COMPLETE_NAME_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        LayoutIds.fragmentJoinComplete,
        container, false
    )

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is tied to viewLifecycleOwner, so it is removed with the view. It is
        // enabled from the start and does nothing, which blocks system back.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = Unit
            }
        )

        binding = JoinCompleteBinding(requireView())
        setupViews()
    }

    private fun setupViews() {
        // Called only from onViewCreated after binding is set, so the assertion holds.
        val binding = binding!!

        binding.titleView.setText(MessageStringIds.joinCompleteTitle)
        binding.nameText.text = getString(MessageStringIds.joinCompleteNameFormat, joinName)
        binding.confirmButton.setOnClickListener { viewModel.emitLoginCancel() }
    }

    companion object {
        private const val ARGUMENT_JOIN_COMPLETE_NAME_KEY = "arg_join_complete_name_key"

        fun newInstance(name: String): JoinCompleteFragment {
            return JoinCompleteFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGUMENT_JOIN_COMPLETE_NAME_KEY, name)
                }
            }
        }
    }
}
