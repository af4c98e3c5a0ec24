/*
 * Filesystem helpers. One discovers readable storage roots from environment variables and fixed
 * SD-card paths. Another looks up a file's MIME type from its extension, and a third formats byte
 * counts with binary units.
 */
package unnamed;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public final class StorageUtils {

    public static final StorageUtils INSTANCE = new StorageUtils();
    /**
     * Checked in order after the environment-derived paths; only the first that exists and is
     * writable is added.
     */
    public static final String[] knownSdCardPaths = {"/storage/extSdCard", "/storage/external_SD", "/storage/sdcard1", "/mnt/extSdCard"};

    public static final Set<File> getStorageDirectories() {
        HashSet<File> directories = new HashSet();
        String externalStorageState = Environment.getExternalStorageState();
        // Both read-write and read-only media count; any other state returns an empty set.
        if (!Intrinsics.areEqual(externalStorageState, "mounted") && !Intrinsics.areEqual(externalStorageState, "mounted_ro")) {
            AlsongLog.warn("media is not mounted.");
            return directories;
        }
        // Uses the first non-empty value among SECONDARY_STORAGE, then EXTERNAL_SDCARD_STORAGE,
        // then the primary external storage directory.
        String storagePaths = System.getenv("SECONDARY_STORAGE");
        AlsongLog.debug("SECONDARY_STORAGE: " + storagePaths);
        if (storagePaths == null || storagePaths.length() == 0) {
            storagePaths = System.getenv("EXTERNAL_SDCARD_STORAGE");
            AlsongLog.debug("EXTERNAL_SDCARD_STORAGE: " + storagePaths);
            if (storagePaths == null || storagePaths.length() == 0) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                storagePaths = externalStorageDirectory.getAbsoluteFile().getPath();
                AlsongLog.debug("ExternalStorageDirectory: " + storagePaths);
            }
        }
        if (storagePaths != null && storagePaths.length() != 0) {
            // The value may list several colon-separated paths. StringUtils.split treats adjacent
            // separators as one, so "a::b" yields two paths.
            for (String path : StringUtils.split(storagePaths, ":")) {
                File file = new File(path);
                // Starts as true so that a path whose symlink check throws is skipped.
                boolean symlink = true;
                try {
                    symlink = FileUtils.isSymlink(file);
                } catch (Exception e) {
                }
                if (file.exists() && file.canRead() && !symlink) {
                    directories.add(file);
                }
            }
        }
        for (String knownPath : knownSdCardPaths) {
            File knownDir = new File(knownPath);
            if (knownDir.exists() && knownDir.canWrite()) {
                directories.add(knownDir);
                // Returns at the first match, so at most one known path is added.
                return directories;
            }
        }
        return directories;
    }

    public static final String getMimeType(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        String name = file.getName();
        // The extension comes without the dot. getMimeTypeFromExtension returns null when it has
        // no mapping, so the result can be null.
        return singleton.getMimeTypeFromExtension(FilenameUtils.getExtension(name));
    }

    public static final String formatFileSize(long size) {
        // Values below 1024, including negatives, print as plain bytes.
        if (size < 1024) {
            return size + " B";
        }
        // log is the power of 1024 at or below size. For example, 1536 gives 1 and "1.50 kB", and
        // 5242880 gives 2 and "5.00 MB".
        int log = (int) (Math.log(size) / Math.log(1024));
        // Maps log 1 to k through log 6 to E; Long.MAX_VALUE is below 1024^7, so log never exceeds
        // 6.
        char unit = "kMGTPE".charAt(log - 1);
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // String.format uses the default locale, so the decimal separator may be a comma.
        String format = String.format("%.2f %sB", Arrays.copyOf(new Object[]{Double.valueOf(size / Math.pow(1024, log)), Character.valueOf(unit)}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }
}
