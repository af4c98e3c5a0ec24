/*
 * Closed set of commands that MainActivity.handleState acts on. The objects carry no data, while
 * the data and plain classes carry the arguments handed to the matching fragment factory.
 */
package com.dorvira.altoolslogin.ui

import android.os.Parcelable
import com.dorvira.altoolslogin.domain.entity.SocialToken
import unnamed.LoginType

sealed class NavigationEvent {
    data class ToWebFragment(val title: String, val url: String) : NavigationEvent()
    object ShowLogin : NavigationEvent()
    object NavigateSignUp : NavigationEvent()
    class NavigateToInfo(val ci: String) : NavigationEvent()
    data class ToJoinCompleteFragment(val name: String) : NavigationEvent()
    object Success : NavigationEvent()
    object Cancel : NavigationEvent()
    object ShowProgress : NavigationEvent()
    object HideProgress : NavigationEvent()
    object PopBackStack : NavigationEvent()
    /**
     * Forwarded unchanged to JoinFragment.newInstance; token and state are nullable, and the same
     * factory receives nulls for both on NavigateHome.
     */
    class SocialLogin(val loginType: LoginType, val token: SocialToken?, val state: String?) : NavigationEvent()
    object NavigateHome : NavigationEvent()
    object NavigateStart : NavigationEvent()
    class NavigateAccountDetail(val title: String?, val items: List<Parcelable>?, val ci: String) : NavigationEvent()
}
