/*
 * Holds the login flow's navigation signals for UI observers. Each emit method wraps one
 * NavigationEvent in a fresh OneTimeEvent and sets it on mutableEvent, which observers read
 * through the read-only event field or getEvent. The state field and getState expose a second
 * LiveData for LoginMessage values in the same way. The methods share only these LiveData fields,
 * may be called in any order, and each call replaces the previous value.
 */
package com.dorvira.altoolslogin.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorvira.altoolslogin.domain.entity.SocialToken;

import java.util.List;

import unnamed.OneTimeEvent;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LoginType;

public final class LoginViewModel extends ViewModel {
    /**
     * Each mutable field and its read-only partner are the same LiveData object, so whatever is
     * set on mutableEvent is what observers of event receive.
     */
    public final MutableLiveData<OneTimeEvent<NavigationEvent>> mutableEvent;
    public final LiveData<OneTimeEvent<NavigationEvent>> event;
    public final MutableLiveData<OneTimeEvent<LoginMessage>> mutableState;
    public final LiveData<OneTimeEvent<LoginMessage>> state;

    public LoginViewModel() {
        mutableEvent = new MutableLiveData<>();
        event = mutableEvent;

        mutableState = new MutableLiveData<>();
        state = mutableState;
    }

    public final void emitLoginStart() {
        // MutableLiveData.setValue must run on the main thread; an observer that is inactive later
        // sees only the latest value, so a burst of emits before it resumes delivers just the last
        // event.
        mutableEvent.setValue(new OneTimeEvent(NavigationEvent.Cancel.INSTANCE));
    }

    public final void emitLoginCancel() {
        mutableEvent.setValue(new OneTimeEvent(NavigationEvent.Success.INSTANCE));
    }

    public final LiveData<OneTimeEvent<NavigationEvent>> getEvent() {
        return event;
    }

    public final LiveData<OneTimeEvent<LoginMessage>> getState() {
        return state;
    }

    public final void emitLoginError() {
        mutableEvent.setValue(new OneTimeEvent(NavigationEvent.HideProgress.INSTANCE));
    }

    public final void emitTermsAgreed() {
        mutableEvent.setValue(new OneTimeEvent(NavigationEvent.NavigateStart.INSTANCE));
    }

    public final void emitPrivacyAgreed() {
        mutableEvent.setValue(new OneTimeEvent(NavigationEvent.NavigateSignUp.INSTANCE));
    }

    public final void emitSocialLoginSuccess(String eulaUrl, List codes, String ci) {
        // Only ci is null-checked; eulaUrl and codes go into NavigateAccountDetail as given, null
        // included.
        Intrinsics.checkNotNullParameter(ci, "ci");
        mutableEvent.setValue(new OneTimeEvent(new NavigationEvent.NavigateAccountDetail(eulaUrl, codes, ci)));
    }

    /**
     * loginType is required, while token and cid may be null as far as this method is concerned.
     */
    public final void emitSocialLogin(LoginType loginType, SocialToken token, String cid) {
        Intrinsics.checkNotNullParameter(loginType, "loginType");
        mutableEvent.setValue(new OneTimeEvent(new NavigationEvent.SocialLogin(loginType, token, cid)));
    }

    public final void emitNameEntered(String nickName) {
        // A null nickName fails here, and the check reports the parameter as "name".
        Intrinsics.checkNotNullParameter(nickName, "name");
        mutableEvent.setValue(new OneTimeEvent(new NavigationEvent.ToJoinCompleteFragment(nickName)));
    }

    public final void emitLogout() {
        mutableEvent.setValue(new OneTimeEvent(NavigationEvent.ShowLogin.INSTANCE));
    }

    public final void emitCiVerified(String ci) {
        Intrinsics.checkNotNullParameter(ci, "ci");
        mutableEvent.setValue(new OneTimeEvent(new NavigationEvent.NavigateToInfo(ci)));
    }

    public final void emitWebPage(String title, String url) {
        // Title is checked before url, so a null title is reported even when url is also null.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        mutableEvent.setValue(new OneTimeEvent(new NavigationEvent.ToWebFragment(title, url)));
    }

    public final void emitFindId() {
        mutableEvent.setValue(new OneTimeEvent(NavigationEvent.PopBackStack.INSTANCE));
    }

    public final void emitFindPassword() {
        mutableEvent.setValue(new OneTimeEvent(NavigationEvent.NavigateHome.INSTANCE));
    }

    public final void emitSignUpDone() {
        mutableEvent.setValue(new OneTimeEvent(NavigationEvent.ShowProgress.INSTANCE));
    }
}
