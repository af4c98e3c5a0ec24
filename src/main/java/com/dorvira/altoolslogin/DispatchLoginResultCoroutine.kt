/*
 * Looks up the callback registered under requestCode and reports Success for RESULT_OK, otherwise
 * Cancel.
 */
package com.dorvira.altoolslogin

import android.app.Activity
import com.dorvira.altoolslogin.domain.entity.LoginResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AltoolsLoginManager.dispatchLoginResultCoroutine(requestCode: Long, resultCode: Int) {
    // An unregistered requestCode gives null here, so the result is dropped without any callback.
    onLoginResults[requestCode]?.let { onLoginResult ->
        if (resultCode == Activity.RESULT_OK) {
            // synchronize user info
            withContext(Dispatchers.Default) {
                // withContext suspends until the sync finishes, so Success is reported only after
                // user data is synced.
                altoolsUserRepository.syncUserData()
            }
            onLoginResult.onResult(LoginResult.Success)
        } else {
            onLoginResult.onResult(LoginResult.Cancel)
        }
    }
}
