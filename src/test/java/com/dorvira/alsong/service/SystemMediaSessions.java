package com.dorvira.alsong.service;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionManager;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Process;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * A stand-in for the device's media session service (test helper): as the system does, it hands a
 * controller's transport commands (play, pause, next, previous, seekTo, playFromMediaId) to
 * the session's callback, and keeps the song and play state the session tells the system;
 * everything else stays with Robolectric's own session service, which carries no commands. Installed in the app's session manager before the app makes its media session.
 */
final class SystemMediaSessions {
    /** What the session last told the system of its song and its play state (the system's controllers show them). */
    static MediaMetadata metadata;
    static PlaybackState state;

    static void install(Context context) throws ReflectiveOperationException {
        metadata = null;
        state = null;
        MediaSessionManager manager = context.getSystemService(MediaSessionManager.class);
        Field service = MediaSessionManager.class.getDeclaredField("mService");
        service.setAccessible(true);
        ISessionManager robolectric = (ISessionManager) service.get(manager);
        service.set(manager, wrap(ISessionManager.class, robolectric, (method, args) -> {
            Object made = method.invoke(robolectric, args);
            if (!method.getName().equals("createSession")) return made;
            ISessionCallback callback = (ISessionCallback) args[1];
            ISession session = (ISession) made;
            ISessionController controller = session.getController();
            ISessionController commands = wrap(ISessionController.class, controller, (call, callArgs) -> {
                Method command = callbackOf(call);
                if (command == null) return call.invoke(controller, callArgs);
                // A command from packageName: the callback takes the caller's name, pid and uid, then the arguments.
                Object[] forwarded = new Object[callArgs.length + 2];
                forwarded[0] = callArgs[0];
                forwarded[1] = Process.myPid();
                forwarded[2] = Process.myUid();
                System.arraycopy(callArgs, 1, forwarded, 3, callArgs.length - 1);
                return command.invoke(callback, forwarded);
            });
            return wrap(ISession.class, session, (call, callArgs) -> {
                if (call.getName().equals("setMetadata")) metadata = (MediaMetadata) callArgs[0];
                if (call.getName().equals("setPlaybackState")) state = (PlaybackState) callArgs[0];
                return call.getName().equals("getController") ? commands : call.invoke(session, callArgs);
            });
        }));
    }

    /** The callback's onX for the controller's transport command x, or null. */
    private static Method callbackOf(Method call) {
        if (!Arrays.asList("play", "pause", "next", "previous", "seekTo", "playFromMediaId").contains(call.getName())) {
            return null;
        }
        String name = "on" + Character.toUpperCase(call.getName().charAt(0)) + call.getName().substring(1);
        for (Method method : ISessionCallback.class.getMethods()) {
            if (method.getName().equals(name)) return method;
        }
        return null;
    }

    private interface Handler {
        Object invoke(Method method, Object[] args) throws Exception;
    }

    private static <T> T wrap(Class<T> type, T delegate, Handler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(delegate, args);
            try {
                return handler.invoke(method, args == null ? new Object[0] : args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }
}
