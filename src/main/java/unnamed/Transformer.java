/*
 * One method that turns a ContinuationHandle into an Object result.
 */
package unnamed;

public interface Transformer {
  Object transform(ContinuationHandle continuation);
}
