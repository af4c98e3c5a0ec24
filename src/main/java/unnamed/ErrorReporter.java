package unnamed;

/**
 * Reports a caught error to the crash log.
 */
public interface ErrorReporter {
    static void report(Throwable throwable) {
        CrashlyticsLogger.report(throwable);
    }
}
