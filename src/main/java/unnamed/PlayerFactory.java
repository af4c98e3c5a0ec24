/*
 * Builds a fresh ExoPlayer with default builder settings on every call; nothing is cached.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

public abstract class PlayerFactory {
    public static final ExoPlayer createMediaClient(Context context) {
        return new ExoPlayer.Builder(context).build();
    }
}
