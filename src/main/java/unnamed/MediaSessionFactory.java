/*
 * Creates a platform MediaSession, passing the tag and the session extras bundle straight to its
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

public abstract class MediaSessionFactory {
    public static MediaSession createMediaSession(Context context, String tag, Bundle sessionResource) {
        return new MediaSession(context, tag, sessionResource);
    }
}
