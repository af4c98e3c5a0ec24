/*
 * Runs a sign-up form. Listeners on the views held by LoginFormViewHolder push typed text,
 * checkbox states and clicks into JoinViewModel. LiveData observers render that view model's state
 * back onto the same views. One-time events from JoinViewModel become dialogs or calls on the
 * activity-scoped LoginViewModel, which carries the screen's outcomes outward. The binding exists
 * only between onViewCreated and onDestroyView, and the Iamport SDK is opened in onCreateView and
 * closed in onDestroyView. The fragment must be built through newInstance, because the view
 * model's saved state reads the arguments as non-null.
 */
package unnamed

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.dorvira.altoolslogin.AltoolsConfig
import com.dorvira.altoolslogin.domain.entity.IamportCertInfo
import com.dorvira.altoolslogin.domain.entity.SocialToken
import com.dorvira.altoolslogin.ui.LoginViewModel
import com.iamport.sdk.domain.core.Iamport
import java.util.Locale
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel

class JoinFragment : Fragment() {
    /**
     * The arguments bundle becomes the view model's saved state. A fragment created without
     * arguments fails with a null pointer the first time the view model is read. newInstance
     * always sets a bundle, so fragments built through it avoid this.
     */
    private val joinViewModel: JoinViewModel by stateViewModel(state = { arguments!! })
    /**
     * Scoped to the hosting activity, so every emit call made here goes to the instance the
     * activity and its other fragments share, not to this fragment.
     */
    private val authViewModel: LoginViewModel by activityViewModel()

    /**
     * Nullable backing field, cleared in onDestroyView so the fragment keeps no views while its
     * view is gone but the fragment itself lives on.
     */
    private var _binding: LoginFormViewHolder? = null

    // Only set between onViewCreated and onDestroyView
    private val binding: LoginFormViewHolder
        get() = _binding!!

    private val viewModel: JoinViewModel
        get() = joinViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Iamport is created on the app-wide Koin application and bound to this fragment before
        // the view is inflated. Each view creation does this once and is paired with
        // Iamport.close() in onDestroyView.
        Iamport.createWithKoin(
            requireActivity().application,
            KoinSetup.koinApplication
        )
        Iamport.init(this)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.fragment_join, container, false)
    }

    override fun onDestroyView() {
        // The SDK is closed before the binding is dropped, mirroring the order used in
        // onCreateView.
        Iamport.close()
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The holder must exist before setupViews and observeViewModel, since both read binding,
        // and setupTerms is reached through observeViewModel.
        _binding = LoginFormViewHolder(requireView())
        setupViews()
        observeViewModel()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after the views get their saved text back. The id restored into the username field
        // is therefore checked again without waiting for that field to lose focus.
        viewModel.checkIdDuplicate()
    }

    private fun setupViews() {
        val holder = binding
        holder.getHeaderText().setText(MessageStringIds.join_title)

        holder.getToolbar().apply {
            setNavigationIcon(DrawableIds2.ic_back)
            setNavigationOnClickListener(::onNavigationClick)
        }

        // Any touch on the scroll view hides the keyboard. Returning false leaves the touch
        // unconsumed, so scrolling still works.
        holder.getScrollView().setOnTouchListener { _, _ ->
            KeyboardHelper.hideKeyboard(requireActivity(), holder.getRoot())
            false
        }

        holder.getUsernameInput().setOnFocusChangeListener { v, hasFocus ->
            onEmailFocusChanged(v, hasFocus)
        }

        // Every edit hands the full text to setId. The duplicate check itself waits until the
        // field loses focus, in onEmailFocusChanged.
        holder.getUsernameInput().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let { viewModel.setId(s.toString()) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        holder.getLoginButton().setOnClickListener {
            viewModel.loginWithSnsAccount()
        }

        holder.getPasswordInput().apply {
            // Prefilled from the current email value before the watcher below is added, so this
            // first setText does not echo back through setEmail.
            setText(viewModel.email.value)
        }

        // Works together with bindEmailText. The cycle is watcher, then setEmail, then the email
        // observer, then setText, then the watcher again. It stops only because bindEmailText
        // skips setText when the text is already equal.
        holder.getPasswordInput().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let { viewModel.setEmail(s.toString())  }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        holder.getSecondaryButton().setOnClickListener(::onNextClick)

        // Each of the three texts is a resource string turned into a spannable with its keywords
        // coloured. The error text uses the secondary span set and the error colour.
        holder.getInfoText().setText(
            KeywordHighlighter(requireContext(), getString(MessageStringIds.info_text))
                .highlightAll(SpanIds.primary, ColorIds.highlight)
                .getSpannable()
        )

        holder.getForgotText().setText(
            KeywordHighlighter(requireContext(), getString(MessageStringIds.forgot_text))
                .highlightAll(SpanIds.primary, ColorIds.highlight)
                .getSpannable()
        )

        holder.getErrorText().setText(
            KeywordHighlighter(requireContext(), getString(MessageStringIds.error_text))
                .highlightAll(SpanIds.secondary, ColorIds.error_highlight)
                .getSpannable()
        )

        // The remember box acts as the master "agree to all" switch (see onAllAgreeChanged). The
        // next three boxes each feed one term flag into the view model.
        holder.getRememberCheckBox().setOnCheckedChangeListener(::onAllAgreeChanged)
        holder.getAutoLoginCheckBox().setOnCheckedChangeListener(::onSmsAgreeChanged)
        holder.getShowPasswordCheckBox().setOnCheckedChangeListener(::onEmailAgreeChanged)
        holder.getAgreeCheckBox().setOnCheckedChangeListener(::onPushAgreeChanged)
        holder.getSocialLayout().setOnClickListener(::onHelpClick)
        holder.getContainerLayout().setOnClickListener(::showConfirmDialog)

        // The password check view reports each field's text together with a validity flag. Both
        // callbacks forward these into the view model.
        holder.getPasswordCheckView().setPasswordTextWatcherCallback { text, valid ->
            onPasswordChanged(text, valid)
        }

        holder.getPasswordCheckView().setPasswordCheckTextWatcherCallback { text, valid ->
            onPasswordCheckChanged(text, valid)
        }
    }

    private fun setupTerms() {
        val holder = binding
        // The footnote is HTML from resources, parsed in legacy mode so block elements are
        // separated by blank lines.
        holder.getFootnoteText().text = HtmlCompat.fromHtml(
            getString(MessageStringIds.footnote_html),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        holder.getFootnoteText().movementMethod = ScrollingMovementMethod()
        // Stops the enclosing scroll view from taking over this touch sequence, so the footnote
        // can scroll inside it. Returning false lets the text view handle the touch.
        holder.getFootnoteText().setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        holder.getDividerView().setOnClickListener(::onToggleExpand)
        // ciVerified holds the expanded state of the footer. LiveData hands the current value to a
        // newly started observer, so a recreated view opens with the same state.
        viewModel.ciVerified.observe(
            viewLifecycleOwner,
            Observer(::onExpandedChanged)
        )
    }

    /**
     * Every observer is tied to viewLifecycleOwner and removed when the view is destroyed, so no
     * callback reaches binding after it is nulled.
     */
    private fun observeViewModel() {
        viewModel.loginType.observe(
            viewLifecycleOwner,
            Observer(::bindLoginTypeVisibility)
        )

        viewModel.canSubmit.observe(
            viewLifecycleOwner,
            Observer(::bindButtonEnabled)
        )

        viewModel.iamportCertInfo.observe(
            viewLifecycleOwner,
            Observer(::bindPhoneNumber)
        )
        viewModel.loadingFlag.observe(
            viewLifecycleOwner,
            Observer(::bindLoadingState)
        )

        viewModel.idState.observe(
            viewLifecycleOwner,
            Observer(::bindEmailStatus)
        )

        viewModel.email.observe(
            viewLifecycleOwner,
            Observer(::bindEmailText)
        )

        viewModel.emailInvalid.observe(
            viewLifecycleOwner,
            Observer(::bindPasswordStatus)
        )

        // Called here rather than in setupViews. It needs binding and also registers the
        // ciVerified observer alongside the others.
        setupTerms()

        viewModel.joinCheckLive.observe(
            viewLifecycleOwner,
            Observer(::bindAgreeChecked)
        )

        viewModel.dialogLiveData.observe(
            viewLifecycleOwner,
            Observer(::handleEvent)
        )

        viewModel.popupEvent.observe(
            viewLifecycleOwner,
            Observer(::handleDialogState)
        )

        viewModel.joinResultEvent.observe(
            viewLifecycleOwner,
            Observer(::handleErrorState)
        )

        viewModel.pageEvent.observe(
            viewLifecycleOwner,
            Observer(::handleNavigationState)
        )
    }

    private fun onNavigationClick(view: View) {
        requireActivity().onBackPressed()
    }

    /**
     * Checking the master box, whether by hand or in code, sets all three term boxes. Unchecking
     * spreads only when the user pressed the master box. For example, if the user unchecks the
     * third term, allTermsAccepted turns false and bindAgreeChecked unchecks the master box
     * without a press. This method then returns early, so the first two terms stay checked.
     */
    private fun onAllAgreeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!isChecked && !binding.getRememberCheckBox().isPressed) return
        binding.getAutoLoginCheckBox().isChecked = isChecked
        binding.getShowPasswordCheckBox().isChecked = isChecked
        binding.getAgreeCheckBox().isChecked = isChecked
    }

    /**
     * This box feeds the first term flag, the next one the second and the last one the third. The
     * view model folds them into joinCheckLive.
     */
    private fun onSmsAgreeChanged(buttonView: CompoundButton, checked: Boolean) {
        viewModel.setFirstTermChecked(checked)
    }

    private fun onEmailAgreeChanged(buttonView: CompoundButton, checked: Boolean) {
        viewModel.setSecondTermChecked(checked)
    }

    private fun onPushAgreeChanged(buttonView: CompoundButton, checked: Boolean) {
        viewModel.setThirdTermChecked(checked)
    }

    // The help and terms pages are on the member server (its setting, as the module's API).
    private fun onHelpClick(view: View) {
        // The URL is the base URL for the configured product flavor followed by the help page path
        // from resources. The activity-level view model receives it together with the page title.
        authViewModel.emitWebPage(
            getString(MessageStringIds.help_page_title),
            getBaseUrl(requireContext(), get<AltoolsConfig>().productFlavor) + getString(MessageStringIds.help_page_url)
        )
    }

    private fun onNextClick(view: View) {
        // Only submits the join. Whether the button can be pressed is decided by canSubmit,
        // through bindButtonEnabled.
        viewModel.submitJoin()
    }

    /**
     * Both password callbacks write their validity into termsAgreed. Whichever of the two fields
     * changed last decides that value.
     */
    private fun onPasswordChanged(text: String, valid: Boolean) {
        viewModel.password.value = text
        viewModel.termsAgreed.value = valid
    }

    private fun onPasswordCheckChanged(text: String, valid: Boolean) {
        viewModel.passwordConfirm.value = text
        viewModel.termsAgreed.value = valid
    }

    private fun bindLoginTypeVisibility(type: LoginType) {
        val holder = binding
        // The password group is shown only for LoginType.Id and is gone for every other type.
        val visible = type == LoginType.Id
        holder.getPasswordGroup().visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun bindButtonEnabled(active: Boolean) {
        binding.getSecondaryButton().isEnabled = active
    }

    private fun bindPhoneNumber(info: IamportCertInfo) {
        // The certified phone number is formatted with the rules for country code "KR" before it
        // is shown.
        binding.getConfirmInput().setText(
            PhoneNumberUtils.formatNumber(info.phone, Locale.KOREA.country)
        )
    }

    /**
     * While loading, the caption and phone group are visible and the email group is gone. When
     * loading ends, this reverses.
     */
    private fun bindLoadingState(loading: Boolean) {
        val holder = binding
        holder.getCaptionText().visibility = if (loading) View.VISIBLE else View.GONE
        holder.getEmailGroup().visibility = if (!loading) View.VISIBLE else View.GONE
        holder.getPhoneGroup().visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Each of the four id states sets the hint text, its colour and the box stroke. NONE hides the
     * hint and restores the default stroke. After any state, updateSubmitState runs, so the submit
     * button reflects the new id result.
     */
    private fun bindEmailStatus(status: IdCheckResult) {
        val holder = binding
        when (status) {
            IdCheckResult.NONE -> {
                holder.getHintText().visibility = View.GONE
                holder.getEmailLayout().setBoxStrokeColorStateList(
                    ContextCompat.getColorStateList(requireContext(), ColorIds.default_stroke)!!
                )
            }

            IdCheckResult.INVALIDATE_ID -> {
                holder.getHintText().text = getString(MessageStringIds.invalid_id_message)
                holder.getHintText().visibility = View.VISIBLE
                holder.getHintText().setTextColor(
                    ContextCompat.getColor(requireContext(), ColorIds.error)
                )
                holder.getEmailLayout().setBoxStrokeColorStateList(
                    ContextCompat.getColorStateList(requireContext(), ColorIds.error_stroke)!!
                )
            }

            IdCheckResult.UNAVAILABLE_ID -> {
                holder.getHintText().text = getString(MessageStringIds.unavailable_id_message)
                holder.getHintText().visibility = View.VISIBLE
                holder.getHintText().setTextColor(
                    ContextCompat.getColor(requireContext(), ColorIds.error)
                )
                holder.getEmailLayout().setBoxStrokeColorStateList(
                    ContextCompat.getColorStateList(requireContext(), ColorIds.error_stroke)!!
                )
            }

            IdCheckResult.AVAILABLE_ID -> {
                holder.getHintText().text = getString(MessageStringIds.available_id_message)
                holder.getHintText().visibility = View.VISIBLE
                holder.getHintText().setTextColor(
                    ContextCompat.getColor(requireContext(), ColorIds.highlight)
                )
                holder.getEmailLayout().setBoxStrokeColorStateList(
                    ContextCompat.getColorStateList(requireContext(), ColorIds.default_stroke)!!
                )
            }
        }
        viewModel.updateSubmitState()
    }

    private fun onEmailFocusChanged(v: View?, hasFocus: Boolean) {
        // The end icon shows only while the field has focus. Leaving the field is what starts the
        // duplicate check.
        binding.getEmailLayout().isEndIconVisible = hasFocus
        if (!hasFocus) {
            viewModel.checkIdDuplicate()
        }
    }

    private fun bindEmailText(text: String?) {
        val holder = binding
        // Guard against the feedback loop described at the email watcher, and against resetting
        // the cursor when nothing changed.
        if (holder.getPasswordInput().text.toString() == text) return
        holder.getPasswordInput().setText(text)
    }

    private fun bindPasswordStatus(invalidChecked: Boolean) {
        val holder = binding
        // A true value shows the message and switches the stroke to the error colours. False hides
        // the message and restores the default stroke.
        if (invalidChecked) {
            holder.getMessageText().visibility = View.VISIBLE
            holder.getPasswordLayout().setBoxStrokeColorStateList(
                ContextCompat.getColorStateList(requireContext(), ColorIds.error_stroke)!!
            )
        } else {
            holder.getMessageText().visibility = View.GONE
            holder.getPasswordLayout().setBoxStrokeColorStateList(
                ContextCompat.getColorStateList(requireContext(), ColorIds.default_stroke)!!
            )
        }
    }

    private fun bindAgreeChecked(state: JoinTerms) {
        val holder = binding
        // The master box mirrors allTermsAccepted. Setting it to false here does not clear the
        // three term boxes, because onAllAgreeChanged ignores unchecks that were not pressed.
        holder.getRememberCheckBox().isChecked = state.allTermsAccepted
    }

    private fun handleEvent(event: OneTimeEvent<*>) {
        // getContentIfNotHandled yields the content only once, then null. A re-delivered event,
        // for example after the view is recreated, falls into the null branch and does nothing.
        when (val navigation = event.getContentIfNotHandled()) {
            is JoinCompletePopup -> {
                val data = navigation.name
                authViewModel.emitNameEntered(data)
            }

            DialogDismissedEvent -> {
                authViewModel.emitFindId()
            }

            CloseDialogEvent -> {
                authViewModel.emitLoginCancel()
            }

            null -> Unit
        }
    }


    /**
     * Only DialogResult content is shown. Any other content is consumed and dropped.
     */
    private fun handleDialogState(event: OneTimeEvent<*>) {
        val dc = event.getContentIfNotHandled()
        if (dc is DialogResult) {
            showNoticeDialog(dc)
        }
    }

    private fun handleErrorState(event: OneTimeEvent<*>) {
        // Only DialogState content opens a dialog. Anything else is consumed without effect.
        val dialog = event.getContentIfNotHandled()
        if (dialog is DialogState) {
            showErrorDialog(dialog)
        }
    }
    /**
     * Two known events map to calls on the activity view model. A consumed event or a null event
     * returns, and any other content throws.
     */
    private fun handleNavigationState(event: OneTimeEvent<*>?) {
        val dc = event?.getContentIfNotHandled()
        when (dc) {
            ShowErrorEvent -> {
                authViewModel.emitSignUpDone()
            }

            CloseScreenEvent -> {
                authViewModel.emitLoginError()
            }
            null -> return
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * The footer is shown or hidden at once, while the icon turns to 180° or back to 0° over 180
     * ms.
     */
    private fun setExpanded(expanded: Boolean) {
        val holder = binding
        holder.getFooterView().visibility = if (expanded) View.VISIBLE else View.GONE
        holder.getIconImage().animate()
            .rotation(if (expanded) 180f else 0f)
            .setDuration(180)
            .start()
    }

    private fun onToggleExpand(view: View) {
        val checked = viewModel.ciVerified.value
        // The delayed transition is started before the value flips. The visibility change made by
        // the observer is then animated across the card.
        TransitionManager.beginDelayedTransition(
            binding.getCardView(),
            AutoTransition().setDuration(180L)
        )
        viewModel.ciVerified.value = !checked
    }

    private fun onExpandedChanged(expanded: Boolean) {
        setExpanded(expanded)
    }

    private fun showConfirmDialog(view: View) {
        authViewModel.emitWebPage(
            getString(MessageStringIds.container_page_title),
            getBaseUrl(requireContext(), get<AltoolsConfig>().productFlavor) + getString(MessageStringIds.container_page_url)
        )
    }

    /**
     * Both account states open the same list dialog with a different title and confirm handler.
     * Any other DialogState throws.
     */
    private fun showErrorDialog(state: DialogState) {
        if(state is ReplaceAccountDialogState) {
            AlertDialogs.showAccountListDialog(
                this,
                MessageStringIds.replace_account_title,
                MessageStringIds.account_dialog_body,
                MessageStringIds.account_dialog_confirm,
                { onNoticeDialogConfirm(state) },
                state.getId(),
                state.getSnsTypeList()
            )
        } else if(state is LinkAccountDialogState) {
            AlertDialogs.showAccountListDialog(
                this,
                MessageStringIds.account_list_title,
                MessageStringIds.account_dialog_body,
                MessageStringIds.account_dialog_confirm,
                { onErrorDialogConfirm(state) },
                state.id,
                state.snsTypeList
            )
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    private fun onErrorDialogConfirm(state: DialogState) {
        // The cast holds because this handler is attached only in the LinkAccountDialogState
        // branch. With no connection info, confirming does nothing.
        val nonNullInfo = (state as LinkAccountDialogState).connectionInfo
        nonNullInfo?.let {
            viewModel.signInWithSns(
                snsLoginType = state.snsType,
                socialToken = state.socialToken,
                ci = nonNullInfo
            )
        }
    }

    private fun onNoticeDialogConfirm(state: DialogState) {
        // Reached only from the ReplaceAccountDialogState branch. It replaces the SNS account only
        // when connection info is present.
        val info = (state as ReplaceAccountDialogState).getConnectionInfo()
        info?.let {
            viewModel.replaceSnsAccount(
                snsLoginType = state.getSnsType(),
                socialToken = state.getSocialToken(),
                ci = info
            )
        }
    }

    private fun showNoticeDialog(dc: DialogResult) {
        // The three singleton results are matched by equality and AccountSelectDialog by type. Any
        // other result throws before a dialog is shown.
        when(dc) {
            Singleton.INSTANCE -> {
                AlertDialogs.showMessageDialog(
                    this,
                    MessageStringIds.singleton_message,
                    { onFirstDialogAction(dc) }
                )
            }
            DuplicateAccountDialog -> {
                AlertDialogs.showMessageDialog(
                    this,
                    MessageStringIds.retry_message,
                    { onSecondDialogAction(dc) }
                )
            }
            EmptyResult.instance -> {
                AlertDialogs.showMessageDialog(
                    this,
                    MessageStringIds.empty_result_message,
                    { onThirdDialogAction(dc) }
                )
            }
            is AccountSelectDialog -> {
                AlertDialogs.showAccountListDialog(
                    this,
                    MessageStringIds.ok_dialog_title,
                    MessageStringIds.ok_dialog_body,
                    MessageStringIds.ok_dialog_confirm,
                    { onFourthDialogAction(dc) },
                    dc.id,
                    dc.snsTypeList
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * All four dialog actions return the same result object to handleDialogResult, so the view
     * model tells them apart by that object.
     */
    private fun onFirstDialogAction(dc: DialogResult) {
        viewModel.handleDialogResult(dc)
    }

    private fun onSecondDialogAction(dc: DialogResult) {
        viewModel.handleDialogResult(dc)
    }

    private fun onThirdDialogAction(dc: DialogResult) {
        viewModel.handleDialogResult(dc)
    }

    private fun onFourthDialogAction(dc: DialogResult) {
        viewModel.handleDialogResult(dc)
    }

    companion object {
        /**
         * Always attaches a bundle, which satisfies the view model's non-null arguments. A null
         * token or email leaves its key out of the bundle.
         */
        fun newInstance(type: LoginType, token: SocialToken?, email: String?) =
            JoinFragment().apply {
                arguments = Bundle().apply {
                    // The login type is stored in the serializable form produced by
                    // LoginTypeMapper, not as the LoginType passed in.
                    putSerializable("join_login_type_key", LoginTypeMapper.toLoginTypeIntent(type))
                    token?.let { clonedToken ->
                        putParcelable("join_sns_token_key", clonedToken)
                    }
                    email?.let { clonedEmail ->
                        putString("join_email_key", clonedEmail)
                    }
                }
            }
    }
}
