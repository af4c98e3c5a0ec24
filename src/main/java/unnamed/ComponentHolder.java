package unnamed;

import com.dorvira.alsong.AlsongAndroid;

public final class ComponentHolder {
    public static final ComponentHolder INSTANCE = new ComponentHolder();
    /**
     * Read once, when the class is first loaded, so the application instance must already exist by
     * then.
     */
    public static final AppComponent component = AlsongAndroid.Companion.getInstance().getAppComponent();

    public final AppComponent getComponent() {
        return component;
    }
}
