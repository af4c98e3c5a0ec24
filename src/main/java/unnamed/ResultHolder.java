/*
 * Immutable holder for one ColorData value, fixed at construction.
 */
package unnamed;

public class ResultHolder {
   public final ColorData value;

   public ResultHolder(ColorData value) {
      this.value = value;
   }

   public ColorData getValue() {
      return this.value;
   }
}
