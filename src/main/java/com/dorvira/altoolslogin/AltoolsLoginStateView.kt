/*
 * A login-status widget that inflates its layout through a context whose night mode comes from a
 * styleable flag. It shows either the user's shortened name, logout text and subscription badges,
 * or a not-logged-in label with login text. setAltoolsUserData drives all shown state and keeps
 * the logged-in data. The button's click handler reads that stored data to choose the listener's
 * logout or login callback. The init block runs after the fields are set, so the view starts in
 * the not-logged-in state.
 */
package com.dorvira.altoolslogin

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import unnamed.LayoutIds
import unnamed.MessageStringIds
import unnamed.StyleableIds
import unnamed.ViewIds

@Keep
class AltoolsLoginStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private fun Context.createContextWithNightMode(mode: Int): Context {
        val config = Configuration(resources.configuration)
        // Only the night bits of a copy of the current configuration are replaced, so other uiMode
        // bits such as the UI type are kept.
        config.uiMode = mode and Configuration.UI_MODE_NIGHT_MASK or
            (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
        return createConfigurationContext(config)
    }

    // Follows the system night mode only when dark theme support is enabled, otherwise forces day mode
    private fun Context.createInflatedContext(attrs: AttributeSet?): Context {
        val typedArray: TypedArray = obtainStyledAttributes(attrs, StyleableIds.AltoolsLoginStateView)
        val isSupportDarkTheme = typedArray.getBoolean(StyleableIds.AltoolsLoginStateView_support_dark_theme, false)
        typedArray.recycle()
        return createContextWithNightMode(
            if (isSupportDarkTheme) {
                // Reads the system-wide configuration rather than this context's, so a night mode
                // forced by the host context is not inherited.
                Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            } else {
                Configuration.UI_MODE_NIGHT_NO
            }
        )
    }

    /**
     * Inflation with attachToRoot true makes the layout's children part of this view, and the
     * findViewById calls below rely on this initializer running first.
     */
    private val login: Button = LayoutInflater.from(context.createInflatedContext(attrs))
        .inflate(LayoutIds.altoolsLoginStateView, this, true)
        .findViewById(ViewIds.login)
    private val userName: TextView = findViewById(ViewIds.userName)
    private val alAdZeroIcon: ImageView = findViewById(ViewIds.alAdZeroIcon)
    private val alAiIcon: ImageView = findViewById(ViewIds.alAiIcon)
    /**
     * Non-null only while logged in; the click handler uses it as the login flag.
     */
    private var altoolsUserData: AltoolsUserData.LoggedIn? = null
    /**
     * Clicks made before setListener is called do nothing.
     */
    private var listener: Listener? = null

    private fun getElidedName(name: String): String {
        // For example, "Alexandria" (10 chars) becomes "Alexand…", while names of 7 chars or fewer
        // are returned unchanged.
        return if (name.length > 7) name.substring(0, 7) + "…" else name
    }

    fun setAltoolsUserData(altoolsUserData: AltoolsUserData) {
        if (altoolsUserData is AltoolsUserData.LoggedIn) {
            this.altoolsUserData = altoolsUserData
            userName.text = getElidedName(altoolsUserData.userName)
            login.setText(MessageStringIds.logout)
            alAiIcon.isVisible = altoolsUserData.isAiSubscriber
            alAdZeroIcon.isVisible = altoolsUserData.premium
        } else {
            this.altoolsUserData = null
            userName.setText(MessageStringIds.notLoggedIn)
            login.setText(MessageStringIds.login)
            alAdZeroIcon.isVisible = false
            alAiIcon.isVisible = false
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    @Keep
    interface Listener {
        fun onLoginClicked()
        fun onLogoutClicked()
    }

    init {
        setAltoolsUserData(AltoolsUserData.NotLoggedIn)
        login.setOnClickListener {
            // The stored data, not the button text, decides which callback fires.
            if (altoolsUserData != null) {
                listener?.onLogoutClicked()
            } else {
                listener?.onLoginClicked()
            }
        }
    }

}
