/*
 * Hosts the login flow's screens in a single fragment container and turns the LoginViewModel's
 * one-time navigation events into fragment transactions, progress-overlay toggles or finishing
 * with a result. onCreate sets the layout and insets, then registers observers for the view
 * model's event and state streams. It calls emitLogout only when no saved state is present. Each
 * screen is pushed onto the back stack through showFragment. Only the login screen carries a
 * back-stack name, which popLoginFragment uses to unwind to it. A saved-state marker links
 * onSaveInstanceState to onCreate so that recreating the activity does not repeat that first call.
 */
package com.dorvira.altoolslogin.ui

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AnimIds
import unnamed.OneTimeEvent
import unnamed.FindAccountResultFragment
import unnamed.InsetsUtil
import unnamed.JoinCompleteFragment
import unnamed.JoinFragment
import unnamed.LayoutIds
import unnamed.LoginFragment
import unnamed.LoginType
import unnamed.OrientationAwareActivity
import unnamed.PasswordFragment
import unnamed.ResetPasswordFragment
import unnamed.SignUpFragment
import unnamed.ViewIds
import unnamed.WebViewFragment
import unnamed.checkMe

class MainActivity : OrientationAwareActivity() {
    companion object {
        /**
         * Back-stack name given only to the login transaction, so popLoginFragment can unwind to
         * it.
         */
        private const val FRAGMENT_TAG_LOGIN = "login"
        /**
         * Bundle key whose presence marks a recreated activity; its Boolean value is never read.
         */
        private const val SAVED_INSTANCE_NAME = "STARTED"
    }

    /**
     * Resolved lazily by Koin and scoped to this activity, so the same view model survives
     * configuration changes.
     */
    val viewModel: LoginViewModel by viewModel()

    private fun handleState(event: OneTimeEvent<NavigationEvent?>) {
        // The when block runs only for non-null content, and it has one branch for each
        // NavigationEvent subclass.
        event.getContentIfNotHandled()?.let { navigationEvent ->
            when (navigationEvent) {
                NavigationEvent.ShowLogin -> {
                    // Login is the only screen pushed with a back-stack name.
                    showFragment(LoginFragment.createInstance(), FRAGMENT_TAG_LOGIN)
                }
                is NavigationEvent.ToJoinCompleteFragment -> {
                    showFragment(JoinCompleteFragment.newInstance(navigationEvent.name))
                }
                is NavigationEvent.ToWebFragment -> {
                    showFragment(WebViewFragment.newInstance(navigationEvent.title, navigationEvent.url))
                }
                is NavigationEvent.Success -> {
                    // The result is set before finishing so the calling activity receives OK here
                    // and CANCELED in the Cancel branch.
                    setResult(RESULT_OK)
                    finishWithTransition()
                }
                NavigationEvent.Cancel -> {
                    setResult(RESULT_CANCELED)
                    finishWithTransition()
                }
                NavigationEvent.ShowProgress -> {
                    val progressView: View = findViewById(ViewIds.progress)
                    progressView.visibility = View.VISIBLE
                }
                NavigationEvent.HideProgress -> {
                    val progressView: View = findViewById(ViewIds.progress)
                    // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
                    progressView.visibility = View.GONE
                }
                NavigationEvent.PopBackStack -> {
                    popLoginFragment()
                }
                is NavigationEvent.SocialLogin -> {
                    showFragment(
                        JoinFragment.newInstance(
                            navigationEvent.loginType,
                            navigationEvent.token,
                            navigationEvent.state
                        )
                    )
                }
                NavigationEvent.NavigateSignUp -> {
                    showFragment(SignUpFragment.newInstance())
                }
                NavigationEvent.NavigateHome -> {
                    // The pop and the following commit are queued in order, so the join screen
                    // lands directly above the login entry.
                    popLoginFragment()
                    showFragment(JoinFragment.newInstance(LoginType.Id, null, null))
                }

                is NavigationEvent.NavigateToInfo -> {
                    showFragment(ResetPasswordFragment.newInstance(navigationEvent.ci))
                }
                NavigationEvent.NavigateStart -> {
                    showFragment(PasswordFragment.createInstance())
                }
                is NavigationEvent.NavigateAccountDetail -> {
                    showFragment(
                        FindAccountResultFragment.newInstance(
                            navigationEvent.title,
                            navigationEvent.items,
                            navigationEvent.ci
                        )
                    )
                }
            }
        }
    }

    private fun handleMessage(event: OneTimeEvent<LoginMessage?>) {
        event.getContentIfNotHandled().checkMe()
    }

    private fun popLoginFragment() {
        // Flags 0 pops every entry above the one named login but keeps that entry, leaving the
        // login screen on top; if no entry has that name, nothing is popped.
        supportFragmentManager.popBackStack(FRAGMENT_TAG_LOGIN, 0)
    }

    fun showFragment(fragment: Fragment, tag: String? = null) {
        supportFragmentManager.commit {
            // Order is enter, exit, pop-enter, pop-exit, so going back reuses the exit animation
            // for the returning screen.
            setCustomAnimations(
                AnimIds.enterAnim,
                AnimIds.exitAnim,
                AnimIds.exitAnim,
                AnimIds.popExitAnim
            )
            replace(ViewIds.fragmentContainer, fragment)
            // Recording every replace lets the back button reverse it; the name is null for every
            // screen except login.
            addToBackStack(tag)
        }
    }

    fun finishWithTransition() {
        // The override comes after finish so it applies to this activity's closing animation.
        finish()
        overridePendingTransition(AnimIds.exitAnim, AnimIds.popExitAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityMain)
        val container: View = findViewById(ViewIds.root)
        InsetsUtil.applyInsets(container)
        // Replaces the default window animation for this activity's opening.
        overridePendingTransition(AnimIds.enterAnim, AnimIds.exitAnim)
        // Both observers are bound to this activity's lifecycle, so events arrive only while it is
        // at least started.
        viewModel.event.observe(this, ::handleState)
        viewModel.state.observe(this, ::handleMessage)
        // Start the flow only on a fresh launch, not after the activity is recreated
        if (savedInstanceState?.containsKey(SAVED_INSTANCE_NAME) != true) {
            // On a fresh launch savedInstanceState is null, so null != true calls emitLogout;
            // after a rotation the bundle holds the key written in onSaveInstanceState and the
            // call is skipped.
            viewModel.emitLogout()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after super so the marker sits in the same bundle that onCreate checks.
        outState.putBoolean(SAVED_INSTANCE_NAME, true)
    }
}
