/*
 * ClassCastException subtype that carries only a message string.
 */
package unnamed;

public class TypeCastError extends ClassCastException {
    public TypeCastError(String str) {
        super(str);
    }
}
