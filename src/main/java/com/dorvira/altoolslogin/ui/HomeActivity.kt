/*
 * Runs a login flow that HomeViewModel drives through two observed event streams. Login states
 * show or hide the loading view, show the login fragment, or finish the activity with a cancelled
 * or OK result. Fragment events pop the back stack only when the named fragment is on top.
 * Observers are registered before start() is called, and start() runs only when no saved state
 * holds KEY_STARTED.
 */
package com.dorvira.altoolslogin.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.Event
import unnamed.FragmentInfo
import unnamed.HomeViewModel
import unnamed.LoginFragment
import unnamed.LoginState
import unnamed.R

class HomeActivity : AppCompatActivity() {
    val viewModel by viewModel<HomeViewModel>()

    private fun onLoginStateChanged(event: Event<LoginState>) {
        // A null result from getContentIfNotHandled means there is nothing to act on, so the event
        // is skipped.
        val newState = event.getContentIfNotHandled() ?: return
        when (newState) {
            LoginState.LoadingFinished -> {
                findViewById<View>(R.id.loadingView).isVisible = false
            }
            LoginState.Cancelled -> {
                setResult(Activity.RESULT_CANCELED)
                finishWithAnimation()
            }
            LoginState.ShowLogin -> {
                replaceFragment(LoginFragment())
            }
            is LoginState.LoggedIn -> {
                // The caller reads the login type from the result Intent under LOGIN_TYPE_KEY.
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(LOGIN_TYPE_KEY, newState.loginType())
                    }
                )
                finishWithAnimation()
            }
            LoginState.Loading -> {
                findViewById<View>(R.id.loadingView).isVisible = true
            }
        }
    }

    private fun popFragmentIfTop(event: Event<FragmentInfo>) {
        val fragmentInfo = event.getContentIfNotHandled() ?: return

        val topFragment = supportFragmentManager.fragments.lastOrNull()
        // This compares identity, not equality. A request for a fragment that is no longer the
        // last one in the manager's list is ignored, so the fragment now showing is not popped.
        if (topFragment === fragmentInfo.fragment()) {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)

        viewModel.loginState().observe(this, ::onLoginStateChanged)
        viewModel.fragmentToPop().observe(this, ::popFragmentIfTop)

        // Avoid that the sequence of actions is run when Activity was re-initialized
        if (savedInstanceState?.containsKey(KEY_STARTED) != true) {
            viewModel.start()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate checks this marker so a recreated activity does not call viewModel.start()
        // again.
        outState.putBoolean(KEY_STARTED, true)
    }

    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.slide_enter, R.anim.slide_exit, R.anim.slide_pop_enter, R.anim.slide_pop_exit)
            replace(R.id.fragmentContainer, fragment)
            // Adding to the back stack lets popBackStack in popFragmentIfTop and the back button
            // undo this replace.
            addToBackStack(null)
            commit()
        }
    }

    fun finishWithAnimation() {
        finish()
        // This is called right after finish() so the pop animations apply to the closing activity.
        overridePendingTransition(R.anim.slide_pop_enter, R.anim.slide_pop_exit)
    }

    companion object {
        private const val KEY_STARTED = "STARTED"
        private const val LOGIN_TYPE_KEY = "LOGIN_TYPE_KEY"
    }
}
