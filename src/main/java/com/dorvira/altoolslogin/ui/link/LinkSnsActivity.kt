/*
 * Runs an SNS login through SnsLoginViewModel and reports the outcome to the caller as an activity
 * result. onCreate sets the layout and insets, starts observing loginState, then starts the login
 * with the SNS type from the launching intent. GenericErrorState shows a dialog, and pressing OK
 * finishes with RESULT_CANCELED. EmptyState2 and EmptyElement only hide or show the full-screen
 * loading view.
 */
package com.dorvira.altoolslogin.ui.link

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.Observer
import com.dorvira.altoolslogin.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AuthErrorState
import unnamed.CancelledState
import unnamed.AltoolsDialogBuilder
import unnamed.EmptyContext
import unnamed.EmptyElement
import unnamed.EmptyState2
import unnamed.GenericErrorState
import unnamed.InsetsUtil
import unnamed.LoginSuccessState
import unnamed.OrientationAwareActivity
import unnamed.ServerErrorState
import unnamed.SnsLoginViewModel
import unnamed.TimeoutState

class LinkSnsActivity : OrientationAwareActivity() {
	private val viewModel: SnsLoginViewModel by viewModel()

	override fun onCreate(savedInstanceState: Bundle?) {
		enableEdgeToEdge()
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_sns_auth)

		val rootView = findViewById<View>(R.id.root_layout)
		InsetsUtil.applyInsets(rootView)

		observeResult()

		// The extra is required: the !! throws NullPointerException if the caller did not supply
		// EXTRA_SNS_TYPE.
		viewModel.loginWithSns(intent.getStringExtra(EXTRA_SNS_TYPE)!!)
	}

	private fun observeResult() {
		viewModel.loginState
			.observe(this, Observer { event ->
				// Each terminal state finishes the activity with its own result code.
				when (event.peekContent()) {
					LoginSuccessState -> {
						setResult(RESULT_OK)
						finish()
					}

					EmptyContext.INSTANCE -> {
						setResult(101)
						finish()
					}

					ServerErrorState -> {
						setResult(100)
						finish()
					}

					CancelledState -> {
						setResult(102)
						finish()
					}

					TimeoutState -> {
						setResult(103)
						finish()
					}

					AuthErrorState -> {
						setResult(104)
						finish()
					}

					// Unlike the other errors, this state keeps the activity open until the user
					// confirms the dialog.
					GenericErrorState -> {
						AltoolsDialogBuilder(this)
							.setTitle(getString(R.string.sns_link_error_title))
							.setOkButton(
								getString(R.string.altools_ok),
								{ onDialogConfirm(it) },
							)
							.create2()
							.show()
					}

					// Neither loading state finishes the activity.
					EmptyState2 -> {
						findViewById<View>(R.id.loading_full).visibility = View.GONE
					}

					EmptyElement.instance -> {
						findViewById<View>(R.id.loading_full).visibility = View.VISIBLE
					}
				}
			})
	}

	private fun onDialogConfirm(it: AlertDialog) {
		setResult(RESULT_CANCELED)
		finish()
	}

	companion object {
		/**
		 * Callers put the SNS type string under this key when they launch the activity.
		 */
		const val EXTRA_SNS_TYPE = "extra_sns_type"
	}
}
