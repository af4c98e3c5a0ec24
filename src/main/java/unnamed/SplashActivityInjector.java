package unnamed;

import com.dorvira.alsong.SplashActivity;

/**
 * Injection entry point that the component implements for SplashActivity.
 */
public interface SplashActivityInjector {
    void inject(SplashActivity activity);
}
