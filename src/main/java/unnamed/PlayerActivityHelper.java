/*
 * Stores the given UpdateChecker in a PlayerActivity's appUpdateRequirement field from outside the
 * activity.
 */
package unnamed;

import com.dorvira.alsong.playview.PlayerActivity;

public abstract class PlayerActivityHelper {
    public static void setPlaybackState(PlayerActivity playerActivity, UpdateChecker updateChecker) {
        playerActivity.appUpdateRequirement = updateChecker;
    }
}
