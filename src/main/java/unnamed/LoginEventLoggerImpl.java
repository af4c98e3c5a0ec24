package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import com.dorvira.altoolslogin.AltoolsLoginEventLogger;

import kotlin.Unit;

public final class LoginEventLoggerImpl implements AltoolsLoginEventLogger {
    /**
     * Maps each login event to an analytics event and returns Unit without suspending. An event
     * type not listed here throws IllegalIntentException.
     */
    @Override
    public Object log(LoginEvent event, Continuation continuation) {
        String str = null;
        if (event instanceof SignupPageViewed) {
            AnalyticsLogger.DefaultImpls.logEvent$default(Analytics.INSTANCE, "signup_page_view", null, 2, null);
        } else if (event instanceof SignupSucceeded) {
            AnalyticsLogger.DefaultImpls.logEvent$default(Analytics.INSTANCE, "signup_success", null, 2, null);
        } else if (!Intrinsics.areEqual(event, LoginPageViewed.INSTANCE) && !Intrinsics.areEqual(event, SnsLoginPageViewed.INSTANCE)) {
            if (Intrinsics.areEqual(event, IdLoginPageViewed.INSTANCE)) {
                AnalyticsLogger.DefaultImpls.logEvent$default(Analytics.INSTANCE, "login_id_page_view", null, 2, null);
            } else {
                if (event instanceof SnsButtonClicked) {
                    LoginType loginType = ((SnsButtonClicked) event).getLoginType();
                    // A Plain login keeps sns_type null; an SNS type outside the four listed also
                    // stays null.
                    if (!Intrinsics.areEqual(loginType, LoginType.Plain.INSTANCE)) {
                        if (loginType instanceof LoginType.Sns) {
                            switch (((LoginType.Sns) loginType).getSnsType()) {
                                case KAKAO:
                                    str = "kakao";
                                    break;
                                case NAVER:
                                    str = "naver";
                                    break;
                                case GOOGLE:
                                    str = "google";
                                    break;
                                case APPLE:
                                    str = "apple";
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Login types that are neither Plain nor Sns are rejected.
                            throw new IllegalIntentException();
                        }
                    }
                    // sns_type is sent even when it is null.
                    Analytics.INSTANCE.logEvent("login_sns_btn_click", MapUtils.toMap(PairFactory.create("sns_type", str)));
                } else if (!(event instanceof IgnoredEvent) && !Intrinsics.areEqual(event, IgnoredPageEvent.INSTANCE) && !Intrinsics.areEqual(event, IgnoredStateEvent.INSTANCE)) {
                    throw new IllegalIntentException();
                }
            }
        } else {
            AnalyticsLogger.DefaultImpls.logEvent$default(Analytics.INSTANCE, "login_sns_page_view", null, 2, null);
        }
        return Unit.INSTANCE;
    }
}
