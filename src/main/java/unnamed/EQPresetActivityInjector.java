package unnamed;

import com.dorvira.alsong.equalizer.EQPresetActivity;

/**
 * Generated Hilt entry point of EQPresetActivity; the activity component implements it.
 */
public interface EQPresetActivityInjector {
    void injectEQPresetActivity(EQPresetActivity activity);
}
