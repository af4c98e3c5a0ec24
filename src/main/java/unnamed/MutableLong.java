/*
 * Serializable holder of one mutable long whose string form is the number.
 */
package unnamed;

import java.io.Serializable;

/**
 * A wrapper for long
 */
public final class MutableLong implements Serializable{
  public long value;
  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
