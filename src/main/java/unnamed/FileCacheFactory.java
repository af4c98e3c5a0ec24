/*
 * Builds a size-limited disk cache in a directory supplied at build time, and returns null when no
 * directory is given or it cannot be created.
 */
package unnamed;

import java.io.File;

public abstract class FileCacheFactory implements FileStore.Builder {
    public final long maxSize;
    public final DirectoryProvider directoryProvider;

    public interface DirectoryProvider {
        File getDirectory();
    }

    public FileCacheFactory(DirectoryProvider directoryProvider, long maxSize) {
        this.maxSize = maxSize;
        this.directoryProvider = directoryProvider;
    }

    @Override // unnamed.FileStore.Builder
    public FileStore build() {
        boolean directoryReady;
        File directory = this.directoryProvider.getDirectory();
        if (directory == null) {
            return null;
        }
        if (directory.isDirectory()) {
            directoryReady = true;
        } else {
            // A missing directory is created along with its parents; if mkdirs fails, for example
            // because a file occupies that path, build returns null.
            directoryReady = directory.mkdirs();
        }
        if (directoryReady) {
            return DiskCacheWrapper.create(directory, this.maxSize);
        }
        return null;
    }
}
