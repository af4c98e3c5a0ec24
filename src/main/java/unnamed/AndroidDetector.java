/*
 * Checks at run time whether Android classes can be reached, so the same code can also run on a
 * plain JVM. Class presence is tested by reading a static field of AndroidComponentsImpl, which
 * forces that class to load. The main looper is looked up purely by reflection, so nothing here
 * refers to Looper at compile time.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public abstract class AndroidDetector {
    public static boolean isAndroidAvailable() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Touching the class fails when the Android components are not on the classpath
            int ignored = AndroidComponentsImpl.d;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }

    public static PlatformComponents createAndroidComponents() {
        try {
            // Same class-loading check as above; if it fails, the catch below returns null instead
            // of components.
            int ignored = AndroidComponentsImpl.d;
            Object instance = AndroidComponentsImpl.class.getConstructor().newInstance();
            return (PlatformComponents) instance;
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isMainLooperAvailable() {
        boolean available = false;
        try {
            Class<?> looper = Class.forName("android.os.Looper");
            Object invoke = looper.getDeclaredMethod("getMainLooper").invoke(null);
            available = invoke != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException ignored) {
        }
        return available;
    }
}
