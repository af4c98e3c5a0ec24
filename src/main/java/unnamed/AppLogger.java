package unnamed;

/**
 * Logging contract with debug, warning, info and error calls that take message arguments, plus
 * registration of LogPrinter handlers.
 */
public interface AppLogger {

    void d(String message, Object... varArgs);

    void w(String message, Object... varArgs);

    void i(String message, Object... varArgs);

    void error(Throwable throwable, String message, Object... varArgs);

    void addHandler(LogPrinter logHandler);

    void d(Object paramObject);
}
