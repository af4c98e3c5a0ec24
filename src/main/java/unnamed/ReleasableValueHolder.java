package unnamed;

import java.io.Closeable;

/**
 * An object that holds a value that can be explicitly released
 */
public interface ReleasableValueHolder extends Closeable
{

    Object getValue();

    void release();

    void setValue(Object value);

    abstract class DefaultImpls {
        /**
         * Static bridge that simply calls release() on the given holder.
         */
        public static void release(ReleasableValueHolder releasableValueHolder){
            releasableValueHolder.release();
        }
    }

}
