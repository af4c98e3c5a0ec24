package unnamed;

import java.io.File;

/** Provides a File. */
public interface FileProvider {
  /**
   * Returns the file; this contract sets no rule on null or reuse.
   */
  File getFile();
}
