/*
 * Sends formatted log lines to a list of LogPrinter handlers. Every level method goes through
 * prepareLog, which takes and clears the calling thread's pending tag, formats the message and
 * passes it to log. log adds any throwable's stack trace, then hands the text to each printer
 * whose isLoggable accepts the priority and tag.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogForest implements AppLogger {

  public final List<LogPrinter> trees;
  public final ThreadLocal<String> tagHolder;

  public LogForest() {
    tagHolder = new ThreadLocal<String>();
    trees = new ArrayList<LogPrinter>();
  }

  @Override
  public void debug(String message, Object... args) {
    prepareLog(Log.DEBUG, null, message, args);
  }

  @Override
  public void debug(Object object) {
    prepareLog(Log.DEBUG, null, LogUtils.toString(object));
  }

  @Override
  public void addHandler(LogPrinter tree) {
    trees.add(LogUtils.checkNotNull(tree));
  }

  @Override
  public void error(Throwable throwable, String message, Object... args) {
    prepareLog(Log.ERROR, throwable, message, args);
  }

  /**
   * String.format runs only when args are given, so a lone message containing % is passed through
   * as is.
   */
  public final String formatMessage(String message, Object... args) {
    if (args != null && args.length != 0) {
      message = String.format(message, args);
    }
    return message;
  }

  public final String popTag() {
    String tag = tagHolder.get();
    if (tag != null) {
      tagHolder.remove();
    }
    return tag;
  }

  /**
   * Example: message "x" with a throwable gives "x : " plus the trace, and a null message with a
   * throwable gives the trace alone. An empty result becomes the placeholder text.
   */
  public synchronized void log(int priority, String tag, String message, Throwable t) {
    if (t != null && message != null) {
      message = message + " : " + LogUtils.getStackTraceString(t);
    }
    if (t != null && message == null) {
      message = LogUtils.getStackTraceString(t);
    }
    if (LogUtils.isEmpty(message)) {
      message = "Empty/NULL log message";
    }

    for (LogPrinter tree : trees) {
      if (tree.isLoggable(priority, tag)) {
        tree.log(priority, tag, message);
      }
    }

  }

  public final synchronized void prepareLog(int priority, Throwable t, String message, Object... args) {
    LogUtils.checkNotNull(message);

    String tag = popTag();
    message = formatMessage(message, args);
    log(priority, tag, message, t);
  }

  @Override
  public void info(String message, Object... args) {
    prepareLog(Log.INFO, null, message, args);
  }

  @Override
  public void warn(String message, Object... args) {
    prepareLog(Log.WARN, null, message, args);
  }

}
