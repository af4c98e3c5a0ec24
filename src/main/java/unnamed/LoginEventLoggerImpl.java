/*
 * Translates login-flow events into Analytics calls, logging each under a fixed event name and
 * adding an sns_type parameter for a login-start event. It finishes without suspending and returns
 * Unit.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import com.dorvira.altoolslogin.AltoolsLoginEventLogger;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;

public final class LoginEventLoggerImpl implements AltoolsLoginEventLogger {
    @Override
    public Object log(ElementMarker event, Continuation continuation) {
        String snsType = null;
        if (event instanceof LoginTypeLogEvent) {
            Analytics.INSTANCE.logEvent("signup_page_view", null);
        } else if (event instanceof JoinLogEvent) {
            Analytics.INSTANCE.logEvent("signup_success", null);
        } else if (!Intrinsics.areEqual(event, AppLaunchLog.INSTANCE) && !Intrinsics.areEqual(event, NoOpObserver.INSTANCE)) {
            if (Intrinsics.areEqual(event, DefaultPolicy.INSTANCE)) {
                Analytics.INSTANCE.logEvent("login_id_page_view", null);
            } else {
                if (event instanceof LoginStartEvent) {
                    LoginType loginType = ((LoginStartEvent) event).getLoginType();
                    // An Id login leaves snsType null, so the click is still logged, with sns_type
                    // null.
                    if (!Intrinsics.areEqual(loginType, LoginType.Id.INSTANCE)) {
                        if (loginType instanceof LoginType.Sns) {
                            switch (((LoginType.Sns) loginType).getSnsType()) {
                                case KAKAO:
                                    snsType = "kakao";
                                    break;
                                case NAVER:
                                    snsType = "naver";
                                    break;
                                case GOOGLE:
                                    snsType = "google";
                                    break;
                                case APPLE:
                                    snsType = "apple";
                                    break;
                                // Any other SNS type also leaves snsType null.
                                default:
                                    break;
                            }
                        } else {
                            // A login type that is neither Id nor Sns is rejected with an
                            // exception.
                            throw new IllegalIntentException();
                        }
                    }
                    Analytics.INSTANCE.logEvent("login_sns_btn_click", MapsKt.mapOf(TuplesKt.to("sns_type", snsType)));
                } else if (!(event instanceof LoginLogEvent) && !Intrinsics.areEqual(event, NoOpElement.INSTANCE) && !(event instanceof SnsLoginLogEvent)) {
                    throw new IllegalIntentException();
                }
            }
        } else {
            Analytics.INSTANCE.logEvent("login_sns_page_view", null);
        }
        return Unit.INSTANCE;
    }
}
