/*
 * Runs a login screen made of an id form, an embedded web page and social sign-in buttons. Clicks
 * and text edits go to the fragment-scoped LoginFragmentViewModel, whose observed streams come
 * back as one-shot events that the fragment turns into dialogs, visibility changes or calls on the
 * activity-scoped LoginViewModel. The view binding exists only between onViewCreated and
 * onDestroyView, and onViewCreated must create it before wiring listeners, the web view and
 * observers. Back presses, toolbar navigation included, are intercepted and reported as a login
 * start rather than popping the fragment.
 */
package unnamed

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.dorvira.altoolslogin.ui.LoginViewModel
import com.dorvira.altoolslogin.util.ChangeSoftInputModeLifeCycleHelper
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import softinput.SoftInputMode

class LoginFragment : Fragment() {
    
    /**
     * Scoped to this fragment, so its state goes with it; authViewModel below is shared with the
     * host activity, which is how outcomes leave this screen.
     */
    private val loginViewModel: LoginFragmentViewModel by viewModel()
    private val authViewModel: LoginViewModel by activityViewModel()
    private lateinit var changeSoftInputModeLifeCycleHelper: ChangeSoftInputModeLifeCycleHelper

    /**
     * Non-null only from onViewCreated until onDestroyView; vb throws a NullPointerException if
     * read outside that window, for example from a callback that outlives the view.
     */
    private var binding: LoginBinding? = null
    val vb get() = binding!!

    /**
     * Enabled from creation, so while registered it takes every back press instead of the default
     * pop and reports a login start through the shared view model.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() { onBackPressed() }
    }

    private fun onBackPressed() {
        authViewModel.emitLoginStart()
    }

    /**
     * [Event]
     * 아무곳: 키보드 숨김
     */
    private fun hideSoftKeyboard() {
        KeyboardHelper.hideKeyboard(requireActivity(), vb.contentLayout)
    }

    private fun observeViewModel() = with(loginViewModel) {
        loadingState.observe(viewLifecycleOwner) { updateLoadingVisibility(it) }
        formValidity.observe(viewLifecycleOwner) { isEnable -> updateButtonEnabled(isEnable) }
        loginState.observe(viewLifecycleOwner) { event -> handleAuthState(event) }
        loginResult.observe(viewLifecycleOwner) { event -> handleErrorEvent(event) }
        snsState.observe(viewLifecycleOwner) { event -> handleDialogEvent(event) }
        events.observe(viewLifecycleOwner) { event -> handleCompletionEvent(event) }
    }

    private fun updateLoadingVisibility(isLoading: Boolean) {
        // Exactly one of the id form and the SNS page (pbLoading, first shown) is visible at a time:
        // the SNS page's "아이디로 로그인" (loginWithEmail) opens the form, "다른 계정으로 로그인" goes back.
        vb.containerNormal.visibility = View.VISIBLE.takeIf { !isLoading } ?: View.GONE
        vb.pbLoading.visibility = View.VISIBLE.takeIf { isLoading } ?: View.GONE
    }

    /**
     * Driven by formValidity; onEditorActionDone reads the same enabled flag, so the keyboard's
     * Done key submits only when formValidity last reported true.
     */
    private fun updateButtonEnabled(isEnable: Boolean) {
        requireView().findViewById<MaterialButton>(ViewIds.btnLogin).isEnabled = isEnable
    }

    /**
     * Turns a one-shot login parameter into the matching call on the activity-shared view model;
     * when getContentIfNotHandled yields null, nothing is emitted.
     */
    private fun handleAuthState(event: OneTimeEvent<LoginParams>) {
        event.getContentIfNotHandled()?.let { loginParam ->
            when (loginParam) {
                LoginParams.LoginCancel -> authViewModel.emitLoginCancel()
                is LoginRequest -> authViewModel.emitSocialLogin(
                    loginParam.loginType,
                    loginParam.socialToken,
                    loginParam.ci
                )

                is NoopTracker -> authViewModel.emitPrivacyAgreed()
                LoginParams.TermsAgreed -> authViewModel.emitTermsAgreed()
            }
        }
    }

    /**
     * Shows one dialog per error value; a value matching none of the branches is ignored, since
     * the when is used as a statement over Any.
     */
    private fun handleErrorEvent(event: OneTimeEvent<Any>) {
        event.getContentIfNotHandled()?.let { error ->
            when (error) {
                is ErrorMessage.UnlockTimeEvent -> {
                    // Splits the lock time for the title: 125 gives minutes 2 and seconds 5 with
                    // the minutes-and-seconds string, while 45 gives minutes 0 and uses the
                    // seconds-only string with 45.
                    val minutes = error.seconds / 60
                    val seconds = error.seconds % 60
                    val message = AltoolsDialogBuilder(requireContext()).setTitle(
                        if (minutes == 0) getString(MessageStringIds.lockTimeSeconds, seconds)
                        else getString(MessageStringIds.lockTimeMinutesSeconds, minutes, seconds)
                    )
                    val button = getString(MessageStringIds.confirm)
                    // The OK button's callback, onDialogDismissed, has an empty body, so
                    // confirming triggers no further action in this fragment.
                    message.setOkButton(button, ::onDialogDismissed).create2().show()
                }

                is ErrorMessage.Failure -> {
                    AlertDialogs.showMessageDialog(this@LoginFragment, error.message)
                }

                is ErrorMessage.SnsNotSupport -> {
                    AlertDialogs.showMessageDialog(this@LoginFragment, error.message)
                }

                ErrorMessage.ServerError -> {
                    // Of the message dialogs, only this one gets a retry action, which resets the
                    // login state to idle through retryFromDialog.
                    AlertDialogs.showMessageDialog(
                        this@LoginFragment,
                        MessageStringIds.serverError,
                        this::retryFromDialog
                    )
                }

                ErrorMessage.ServiceUnavailable -> {
                    AlertDialogs.showMessageDialog(
                        this@LoginFragment,
                        MessageStringIds.serviceUnavailable
                    )
                }
            }
        }
    }

    private fun onDialogDismissed(dialog: AlertDialog){}

    private fun retryFromDialog(){
        loginViewModel.setLoginStateIdle()
    }

    /**
     * The event itself may be null; a null event or null content skips the dialog. Each branch
     * binds the positive action to the retry method that matches its state type.
     */
    private fun handleDialogEvent(event: OneTimeEvent<DialogState>?) {
        event?.getContentIfNotHandled()?.let { dialogState ->
            when (dialogState) {
                is LinkAccountDialogState -> {
                    AlertDialogs.showAccountListDialog(
                        this@LoginFragment,
                        MessageStringIds.linkAccountMessage,
                        MessageStringIds.accountDialogPositive,
                        MessageStringIds.accountDialogNegative,
                        { retryRequestOne(dialogState) },
                        dialogState.connectionInfo,
                        dialogState.snsTypeList
                    )
                }

                is ReplaceAccountDialogState -> {
                    AlertDialogs.showAccountListDialog(
                        this@LoginFragment,
                        MessageStringIds.replaceAccountMessage,
                        MessageStringIds.accountDialogPositive,
                        MessageStringIds.accountDialogNegative,
                        { retryRequestTwo(dialogState) },
                        dialogState.id,
                        dialogState.snsTypeList
                    )
                }
            }
        }
    }
    /**
     * The cast holds because handleDialogEvent only passes a LinkAccountDialogState here; any
     * other state would throw ClassCastException.
     */
    private fun retryRequestOne(dialogState: DialogState) {
        val dialog = (dialogState as LinkAccountDialogState)
        loginViewModel.linkSnsAccount(dialog.snsType, dialog.socialToken)
    }
    
    private fun retryRequestTwo(dialogState: DialogState) {
        val dialog = (dialogState as ReplaceAccountDialogState)
        loginViewModel.replaceSnsAccount(dialog.snsType, dialog.socialToken)
    }
    
    /**
     * Forwards one-shot screen events to the shared view model; other values, a null event or null
     * content are ignored.
     */
    private fun handleCompletionEvent(event: OneTimeEvent<Any>?) {
        event?.getContentIfNotHandled()?.let { screenEvents ->
                when (screenEvents) {
                    ShowErrorEvent -> authViewModel.emitSignUpDone()
                    CloseScreenEvent -> authViewModel.emitLoginError()
                }
            }
    }

    private fun setupListeners() {
        // Any touch on the root hides the keyboard; returning false leaves the touch unconsumed so
        // normal handling still runs.
        vb.root.setOnTouchListener { view, event ->
            hideSoftKeyboard()
            false
        }
        vb.toolbarTopAppbar.apply {
            setNavigationIcon(DrawableIds2.backIcon)
            setNavigationOnClickListener { onNavigationClicked() }
        }
        // Each edit pushes the full text into idInput; the password watcher below does the same
        // for passwordInput, so the view model always holds the current field values.
        vb.etTextFieldId.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                loginViewModel.idInput.value = editable.toString()
            }
        })
        vb.etTextFieldPassword.apply {
            hint = getString(MessageStringIds.passwordHint)
            imeOptions = EditorInfo.IME_ACTION_DONE
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    loginViewModel.passwordInput.value = editable.toString()
                }
            })
            setOnEditorActionListener { _, actionId, _ -> onEditorActionDone(actionId) }
        }
        vb.btnLogin.setOnClickListener { onSubmitClicked() }
        vb.btnOtherAccount.setOnClickListener { onOtherClicked() }
        vb.btnXTextFieldId.setOnClickListener { onClearClicked() }
        vb.toolbarPopupTopAppbar.setOnClickListener { onCloseClicked() }
        vb.ivBackButton.setOnClickListener { onBackClicked() }
        vb.btnHelp.setOnClickListener { onHelpClicked() }
        vb.btnLogSns1.setOnClickListener { onLinkOneClicked() }
        vb.btnLogSns2.setOnClickListener { onLinkTwoClicked() }
        vb.btnLogSns3.setOnClickListener { onLinkThreeClicked() }
        vb.btnLogSns4.setOnClickListener { onLinkFourClicked() }
    }

    /**
     * Lays the page out at the view's width without scrollbars or zoom controls, with text zoom at
     * 100 percent; JavaScript is enabled because the client injects a script after each load.
     */
    private fun setupWebView() {
        vb.wvLoginWebView.apply {
            with(settings) {
                javaScriptEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
            }
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            with(settings) {
                builtInZoomControls = false
                displayZoomControls = false
                textZoom = 100
            }
            webViewClient = LoginWebViewClient(this)
            webChromeClient = WebChromeClient()
        }.loadUrl("https://xdn.app.example/aplus/login/visual.html")
    }

    class LoginWebViewClient(private val webView: WebView) : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Adds 16px of horizontal padding to the page body; this runs on every finished load,
            // including the blank page loaded after a main-frame error, which then also becomes
            // visible.
            view?.loadUrl("javascript:(function() { document.body.style.paddingLeft='16px';document.body.style.paddingRight='16px';})()")
            webView.visibility = View.VISIBLE
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // A failed main-frame load is replaced by a blank page, and history is cleared so back
            // navigation does not return to the failed page.
            if (request?.isForMainFrame == true) {
                view?.loadUrl("about:blank")
                view?.clearHistory()
            }
        }
    }

    /**
     * Consumes Done by returning true even when the button is disabled, so nothing is submitted
     * then; other actions return false for default handling.
     */
    private fun onEditorActionDone(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            with(vb.btnLogin) { if (isEnabled) performClick() }
            return true
        }
        return false
    }

    /**
     * The handlers from here to onLinkFourClicked each forward a click to exactly one
     * LoginFragmentViewModel call.
     */
    private fun onClearClicked() = loginViewModel.showDefaultDialog()
    private fun onCloseClicked() = loginViewModel.setLoginStateDone()
    private fun onBackClicked() = loginViewModel.setLoginStateDone()
    private fun onHelpClicked() = loginViewModel.loginWithEmail()
    private fun onLinkOneClicked() = loginViewModel.logNaverAndLogin()
    private fun onLinkTwoClicked() = loginViewModel.logKakaoAndLogin()
    private fun onLinkThreeClicked() = loginViewModel.logGoogleAndLogin()
    private fun onLinkFourClicked() = loginViewModel.loginWithApple()
    private fun onNavigationClicked() = onBackPressed()

    /**
     * Hides the keyboard before asking the view model to log in; the id and password are already
     * in its inputs from the text watchers.
     */
    private fun onSubmitClicked() {
        hideSoftKeyboard()
        loginViewModel.reloginWithId()
    }

    private fun onOtherClicked() = loginViewModel.startLoading()

    // ------ fragment lifecycle

    companion object {
        fun createInstance() = LoginFragment()
    }

    /**
     * The soft-input helper is created and observed here and removed in onDestroy, so it is
     * initialized before onDestroy reads it. The back callback has this fragment as owner, so it
     * is active only while the fragment is started and is removed on destroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeSoftInputModeLifeCycleHelper = ChangeSoftInputModeLifeCycleHelper(SoftInputMode.ADJUST_NOTHING)
        this.lifecycle.addObserver(changeSoftInputModeLifeCycleHelper)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            LayoutIds.fragmentLogin,
            container,
            false
        )
    }


    override fun onDestroy() {
        this.lifecycle.removeObserver(changeSoftInputModeLifeCycleHelper)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drops the binding so a fragment that outlives its view, such as on the back stack, does
        // not keep the destroyed views.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first: setupListeners and setupWebView read vb, and the observers' handlers
        // also read it and may fire as soon as they are registered.
        binding = LoginBinding(requireView())
        setupListeners()
        setupWebView()
        observeViewModel()
    }
}
