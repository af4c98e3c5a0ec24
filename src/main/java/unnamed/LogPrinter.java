/*
 * A log sink: log writes a tagged message at a level, and isLoggable reports whether a level and
 * tag would be written.
 */
package unnamed;

public interface LogPrinter {

   void log(int logLevel, String tag, String message);

   boolean isLoggable(int logLevel, String tag);
}
