package unnamed;

import androidx.core.content.ContextCompat;

import com.dorvira.alsong.AlsongAndroid;

public final class PermissionChecker {
    public static final PermissionChecker INSTANCE = new PermissionChecker();

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED.
     */
    public static final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(AlsongAndroid.Companion.getContext(), PermissionNames.getStoragePermission()) == 0;
    }
}
