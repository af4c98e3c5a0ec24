package com.kakao.sdk.user;

import android.content.Context;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.User;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A stand-in for the Kakao SDK's user API (sign-in is not rebuilt): there is no KakaoTalk app, and
 * the account sign-in page is "completed" by {@link #userSignsIn} (what a user does on Kakao's
 * page); without it the sign-in is cancelled. The token names the signed-in account.
 */
public final class UserApiClient {
    public static final UserApiClient instance = new UserApiClient();

    private String pendingEmail;
    private String signedInEmail;

    private UserApiClient() {}

    /** The next account sign-in completes as this Kakao account. */
    public static void userSignsIn(String email) {
        instance.pendingEmail = email;
    }

    public boolean isKakaoTalkLoginAvailable(Context context) {
        return false;
    }

    public void loginWithKakaoTalk(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        callback.invoke(null, new ClientError(ClientErrorCause.NotSupported, "KakaoTalk is not installed"));
    }

    public void loginWithKakaoAccount(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        String email = pendingEmail;
        pendingEmail = null;
        if (email == null) {
            callback.invoke(null, new ClientError(ClientErrorCause.Cancelled, "user cancelled"));
            return;
        }
        signedInEmail = email;
        callback.invoke(new OAuthToken("kakao:" + email), null);
    }

    public void me(Function2<? super User, ? super Throwable, Unit> callback) {
        if (signedInEmail == null) {
            callback.invoke(null, new ClientError(ClientErrorCause.Unknown, "not signed in"));
        } else {
            callback.invoke(new User(new Account(signedInEmail)), null);
        }
    }

    public void logout(Function1<? super Throwable, Unit> callback) {
        signedInEmail = null;
        callback.invoke(null);
    }
}
