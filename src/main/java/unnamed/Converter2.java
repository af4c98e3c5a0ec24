/*
 * Single-method interface that converts a request object with the help of an UpdateEngineCallback.
 */
package unnamed;

public interface Converter2 {
    Object convert(Object request, UpdateEngineCallback updateEngineCallback);
}
