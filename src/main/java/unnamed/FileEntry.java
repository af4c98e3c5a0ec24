package unnamed;

import java.io.File;

public final class FileEntry extends FileSourceBase {
    /**
     * file is checked, then all three arguments go to the base unchanged.
     */
    public FileEntry(File file, File file2, String str) {
        sa2.i(file, "file");
        super(file, file2, str);
    }
}
