package unnamed;

import com.dorvira.alsong.equalizer.EQPresetActivity;

/**
 * Implementations receive an existing EQPresetActivity instance to inject into.
 */
public interface EQPresetActivityInjector {
    void inject(EQPresetActivity activity);
}
