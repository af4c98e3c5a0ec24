/*
 * Runs a flow from the Iamport SDK and converts its outcome into an activity result. onCreate
 * creates the SDK with the app's Koin application, initialises it with this activity, then
 * observes the view model's live result. onDestroy closes the SDK before the activity is torn
 * down. Every result finishes the activity with a code chosen by the kind of result.
 */
package com.dorvira.altoolslogin.ui.cert

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import com.iamport.sdk.domain.core.Iamport
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CertCancel
import unnamed.CertError
import unnamed.CertFailure
import unnamed.CertResult
import unnamed.CertSuccess
import unnamed.CertViewModel
import unnamed.OneTimeEvent
import unnamed.InsetsUtil
import unnamed.LayoutIds
import unnamed.KoinSetup
import unnamed.OrientationAwareActivity
import unnamed.ViewIds

class CertIamportActivity : OrientationAwareActivity() {

    private val viewModel: CertViewModel by viewModel()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_cert_iamport)

        InsetsUtil.applyInsets(findViewById<View>(ViewIds.root))

        // The SDK is created before init receives this activity, and both calls happen before the
        // observer is attached.
        Iamport.createWithKoin(application, KoinSetup.koinApplication)
        Iamport.init(this)

        observeResult()
    }

    override fun onDestroy() {
        Iamport.close()
        super.onDestroy()
    }

    private fun observeResult() {
        viewModel.getLiveResult().observe(this) { handleAuthResult(it) }
    }

    private fun handleAuthResult(
        event: OneTimeEvent<Any>,
    ) {
        // Success is a type check that exposes certInfo, while failure, cancel and error are
        // single values matched by equality.
        when (val result = event.peekContent()) {

            is CertSuccess -> {
                val bundle = Bundle().apply {
                    // certInfo is stored as a Parcelable extra, so the caller reads it back under
                    // the same "certInfo" key from the returned intent.
                    putParcelable("certInfo", result.certInfo)
                }
                val intent = Intent()
                    .apply { putExtras(bundle) }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            CertFailure -> {
                // Failure, error and cancel use the custom codes 200, 201 and 202, which are
                // distinct from RESULT_OK and RESULT_CANCELED.
                setResult(200)
                finish()
            }

            CertCancel -> {
                setResult(202)
                finish()
            }

            CertError -> {
                setResult(201)
                finish()
            }

            else -> {
                // Any other content, including unexpected types, reports RESULT_CANCELED with no
                // data.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }
}
