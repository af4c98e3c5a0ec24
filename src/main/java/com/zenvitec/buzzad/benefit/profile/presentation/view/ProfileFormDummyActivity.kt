/*
 * Opens the profile form for a unit id passed in the launching intent. `onCreate` inflates the
 * layout and calls `openProfileForm`, and `onNewIntent` does the same for each later intent. Each
 * call reads the `KEY_UNIT_ID` extra and passes it, with this activity, to
 * `ProfileFormViewManager`. If the extra is absent, nothing is opened.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.profile.presentation.ProfileFormViewManager
import com.zenvitec.lib.BuzzLog

/**
 * [ProfileFormDummyActivity]는 프로필 입력 폼을 띄우기 위한 Dummy Activity입니다.
 * Intent로 전달된 unit id로 [ProfileFormViewManager]를 통해 폼을 엽니다.
 */
internal class ProfileFormDummyActivity : AppCompatActivity() {

    companion object {
        const val KEY_UNIT_ID =
            "com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity.KEY_UNIT_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        BuzzLog.d("ProfileFormDummyActivity", "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bz_profile_form_dummy_activity)
        openProfileForm()
    }

    override fun onDestroy() {
        super.onDestroy()
        BuzzLog.d("ProfileFormDummyActivity", "onDestroy")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets `openProfileForm` read the new extra instead of the one
        // this activity was first launched with.
        setIntent(intent)
        openProfileForm()
    }

    fun openProfileForm() {
        intent.getStringExtra(KEY_UNIT_ID)?.let { ProfileFormViewManager.openProfileForm(this, it) }
    }
}
