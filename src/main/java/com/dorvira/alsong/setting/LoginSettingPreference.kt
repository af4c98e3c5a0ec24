/*
 * A settings-screen preference that inflates a layout holding an AltoolsLoginStateView, hands it
 * the current user data on every bind and relays its three click callbacks to an outside listener.
 * User data and listener are lateinit and may be set in any order. Setting user data calls
 * notifyChanged so the list rebinds and the view shows the new data. Clicks arriving before a
 * listener is set are dropped.
 */
package com.dorvira.alsong.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.dorvira.alsong.R
import com.dorvira.altoolslogin.AltoolsLoginStateView
import com.dorvira.altoolslogin.AltoolsUserData

class LoginSettingPreference : Preference, AltoolsLoginStateView.Listener {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0,
                defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes) {
        // The layout must contain an AltoolsLoginStateView with id altoolsLoginState, since
        // onBindViewHolder casts the found view without a check.
        layoutResource = R.layout.setting_login_view
    }

    private lateinit var userData: AltoolsUserData

    private lateinit var listener: AltoolsLoginStateView.Listener

    fun setAltoolsUserData(altoolsUserData: AltoolsUserData) {
        userData = altoolsUserData
        notifyChanged()
    }

    fun setListener(listener: AltoolsLoginStateView.Listener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(R.id.altoolsLoginState) as AltoolsLoginStateView)
            .apply {
                // The preference registers itself rather than the outer listener, so the
                // forwarding methods below read the listener field at click time and a listener
                // set after binding still receives clicks.
                setListener(this@LoginSettingPreference)
                // Skipped until setAltoolsUserData has run, because reading an unset lateinit
                // property throws.
                if (this@LoginSettingPreference::userData.isInitialized) {
                    setAltoolsUserData(userData)
                }
            }

    }

    override fun onAdBlockClicked() {
        if (this::listener.isInitialized) {
            listener.onAdBlockClicked()
        }
    }

    override fun onLoginClicked() {
        if (this::listener.isInitialized) {
            listener.onLoginClicked()
        }
    }

    override fun onLogoutClicked() {
        if (this::listener.isInitialized) {
            listener.onLogoutClicked()
        }
    }
}
