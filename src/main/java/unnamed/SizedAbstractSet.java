/*
 * Abstract set whose final size() delegates to getSize(), which each subclass implements.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedAbstractSet<T> extends AbstractSet<T> implements Set<T>, MappedCollectionMarker {
   public abstract int getSize();

   @Override
   public final int size() {
      return this.getSize();
   }
}
