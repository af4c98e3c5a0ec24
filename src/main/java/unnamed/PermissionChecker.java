package unnamed;

import androidx.core.content.ContextCompat;

public final class PermissionChecker {
    public static final PermissionChecker INSTANCE = new PermissionChecker();

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED.
     */
    public static final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(AppContextProvider.getContext(), PermissionUtils.getAudioPermission()) == 0;
    }
}
