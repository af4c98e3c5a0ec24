/*
 * Holds the app's manual dependency provider, fetched once from AlsongAndroid when this class is
 * first initialized and returned unchanged after that.
 */
package unnamed;

import com.dorvira.alsong.AlsongAndroid;

public final class ComponentHolder {
    public static final ComponentHolder INSTANCE = new ComponentHolder();
    public static final AlsongServices component = AlsongAndroid.getInstance().getManualDependencyProvider();

    public static AlsongServices getComponent() {
        return component;
    }
}
