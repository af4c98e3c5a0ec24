/*
 * A ValueSink that also fetches through a function, executes for a long result, and closes.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface QueryRunner extends ValueSink {
    Object fetch(Function1 function1);

    void close();

    long execute();
}
