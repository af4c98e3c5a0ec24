/*
 * Adapts an optional login logger to the EventLogger suspend contract. With no logger it returns
 * Unit at once. Otherwise it passes the coroutine suspension marker back when the logger suspends,
 * and returns Unit when the logger finishes directly.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.dorvira.altoolslogin.AltoolsLoginEventLogger;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Forwards events to the optional login logger.
 */
public final class LoginEventLoggerAdapter implements EventLogger {

    public final AltoolsLoginEventLogger logger;

    public LoginEventLoggerAdapter(AltoolsLoginEventLogger logger) {
        this.logger = logger;
    }

    @Override
    public Object log(ElementMarker element, Continuation continuation) {
        if (logger != null) {
            Object result = logger.log(element, continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }
}
