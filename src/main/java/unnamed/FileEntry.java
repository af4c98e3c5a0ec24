/*
 * Builds a FileSourceBase from two files and a string, rejecting a null first file before the
 * superclass constructor runs.
 */
package unnamed;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class FileEntry extends FileSourceBase {
    public FileEntry(File file, File file2, String str) {
        super(checkFile(file), file2, str);
    }

    private static File checkFile(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        return file;
    }
}
