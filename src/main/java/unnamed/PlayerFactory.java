package unnamed;

import android.content.Context;

public abstract class PlayerFactory {
    /**
     * Builds a new instance on every call; nothing is cached.
     */
    public static final s62 createMediaClient(Context context) {
        return new s62.a(context).b();
    }
}
