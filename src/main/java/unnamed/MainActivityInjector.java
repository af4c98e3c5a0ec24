package unnamed;

import com.dorvira.alsong.main.MainActivity;

/**
 * Injection entry point that the component implements for MainActivity.
 */
public interface MainActivityInjector {
    void inject(MainActivity activity);
}
