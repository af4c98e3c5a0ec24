package unnamed;

import com.dorvira.alsong.playview.PlayerActivity;

/**
 * Generated Hilt entry point of PlayerActivity (PlayerActivity_GeneratedInjector); the activity
 * component implements it.
 */
public interface PlayerActivityInjector {
    void injectPlayerActivity(PlayerActivity playerActivity);
}
