/*
 * Opens the profile form as a dialog fragment when given a FragmentActivity, and otherwise starts
 * a helper activity that carries the unit id.
 */
package com.zenvitec.buzzad.benefit.profile.presentation

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormFragment

/**
 * [ProfileFormViewManager]는 프로필 입력 폼을 엽니다. Activity가 아닌 context에서는
 * [ProfileFormDummyActivity]를 띄워 그 위에 폼을 엽니다.
 */
object ProfileFormViewManager {
    /**
     * Tag under which the form's dialog fragment is shown.
     */
    private const val TAG = "ProfileFormFragment"

    @JvmStatic
    fun openProfileForm(context: Context, unitId: String) {
        if (context is FragmentActivity) {
            ProfileFormFragment().apply { setUnitId(unitId) }.show(context.supportFragmentManager, TAG)
        } else {
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // activity.
            context.startActivity(Intent(context, ProfileFormDummyActivity::class.java)
                .putExtra(ProfileFormDummyActivity.KEY_UNIT_ID, unitId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
