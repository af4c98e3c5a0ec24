/*
 * Recovers from a SharedPreferences file that fails authenticated decryption by deleting it, at
 * most once per file name for the life of this handler.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CorruptPrefsHandler implements PrefsErrorHandler {
    public final Map handledFiles = new LinkedHashMap();

    @Override
    public boolean handle(Context context, String fileName, Throwable throwable) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // A file already handled, or an error whose text lacks AEADBadTagException, is declined
        // with false, so a second failure on the same file is passed on rather than deleted again.
        if(Intrinsics.areEqual(this.handledFiles.get(fileName), Boolean.TRUE)
                || !this.isBadTagException(throwable)) {
            return false;
        }
        this.handledFiles.put(fileName, Boolean.TRUE);
        context.deleteSharedPreferences(fileName);
        return true;
    }

    public final boolean isBadTagException(Throwable t) {
        return StringUtils2.contains(t.toString(), "AEADBadTagException", false, 2, null);
    }
}
