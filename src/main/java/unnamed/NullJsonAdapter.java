package unnamed;

import java.lang.reflect.Type;
import java.util.Set;

/**
 * Holds a factory that never supplies an adapter.
 */
public abstract class NullJsonAdapter extends JsonAdapter {
    /**
     * Returning null tells Moshi that this factory cannot handle the type, so lookup moves on to
     * the next factory.
     */
    public static final Factory factory = new Factory() {
        @Override
        public JsonAdapter create(Type type, Set annotations, Moshi moshi) {
            return null;
        }
    };
}
