/*
 * Contract for a store that resolves a File for each CacheKey and writes entries through a
 * FileAcceptor.
 */
package unnamed;

import java.io.File;

public interface FileStore {

    public interface Builder {
        FileStore build();
    }

    public interface FileAcceptor {
        public boolean accept(File file);
    }

    File resolveFile(CacheKey key);

    void write(CacheKey key, FileAcceptor acceptor);
}
