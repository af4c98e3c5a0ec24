/*
 * Returns true only when the application context currently holds the permission that
 * PermissionUtils.getAudioPermission names, checked anew on each call.
 */
package unnamed;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionChecker {
    public static final PermissionChecker INSTANCE = new PermissionChecker();

    public static final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(AppContextProvider.getContext(), PermissionUtils.getAudioPermission()) == PackageManager.PERMISSION_GRANTED;
    }
}
