/*
 * Adds nothing to FileSourceBase; the backup file and manager default to null.
 */
package unnamed

import java.io.File

class FileEntry2(
    file: File,
    backupFile: File? = null,
    manager: String? = null,
) : FileSourceBase(file, backupFile, manager)
