package unnamed;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DefaultSettingsProvider implements Factory {
    /**
     * Returns the shared holder's service through checkNotNullFromProvides; nothing is cached here.
     */
    public static Moshi getDefault() {
        return Preconditions.checkNotNullFromProvides((ServiceHolder.INSTANCE.getService()));
    }
}
