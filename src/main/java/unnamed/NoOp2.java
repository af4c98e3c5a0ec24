/*
 * Provides a static method that takes no arguments and does nothing.
 */
package unnamed;

public abstract class NoOp2 {

  public static void noop() {
  }
}
