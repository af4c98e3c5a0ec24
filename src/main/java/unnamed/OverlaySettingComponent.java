package unnamed;

import com.dorvira.alsong.overlay.OverlaySettingActivity;

/**
 * Generated Hilt entry point of OverlaySettingActivity; the activity component implements it.
 */
public interface OverlaySettingComponent {
    void injectOverlaySettingActivity(OverlaySettingActivity activity);
}
