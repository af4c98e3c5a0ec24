/*
 * One shared zero-length Continuation2 array, which can be reused because it holds no elements.
 */
package unnamed;

public abstract class EmptyArrays {
    public static final Continuation2[] EMPTY_SERIALIZERS = new Continuation2[0];
}
