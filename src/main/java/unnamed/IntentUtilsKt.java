package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class IntentUtilsKt {
    /**
     * Builds an explicit intent for target that copies only the action and data, so extras and flags
     * are dropped. FLAG_GRANT_READ_URI_PERMISSION is added only when there is a data URI.
     */
    public static final Intent retargetIntent(Intent intent, Context context, Class target) {
        Intrinsics.checkNotNullParameter(intent, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(target, "target");
        Uri data = intent.getData();
        Intent retargeted = new Intent(context, target);
        retargeted.setAction(intent.getAction());
        if (data != null) {
            retargeted.setData(data);
            retargeted.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return retargeted;
    }
}
