/*
 * A live view of a map builder's values. Reads, removals and clear go straight to the map, while
 * additions are refused because a value cannot be added without a key.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection extends AbstractMutableCollection implements Collection, KMutableCollection {
   public final MapBuilder backingMap;

   public MapValuesCollection(MapBuilder backing) {
      super();
      Intrinsics.checkNotNullParameter(backing, "backing");
      this.backingMap = backing;
   }

   public boolean add(Object element) {
      throw new UnsupportedOperationException();
   }

   public boolean addAll(Collection elements) {
      Intrinsics.checkNotNullParameter(elements, "elements");
      throw new UnsupportedOperationException();
   }

   public void clear() {
      this.backingMap.clear();
   }

   public boolean contains(Object element) {
      return this.backingMap.containsValue(element);
   }

   public int getSize() {
      // Reflects the map's current entry count, so the size changes as the map changes.
      return this.backingMap.size();
   }

   public boolean isEmpty() {
      return this.backingMap.isEmpty();
   }

   public Iterator iterator() {
      return this.backingMap.valuesIterator();
   }

   public boolean remove(Object element) {
      return this.backingMap.removeValue(element);
   }

   public boolean removeAll(Collection elements) {
      Intrinsics.checkNotNullParameter(elements, "elements");
      // The mutability check runs before any element is examined, so it applies even when no
      // element matches.
      this.backingMap.checkIsMutable();
      return super.removeAll(elements);
   }

   public boolean retainAll(Collection elements) {
      Intrinsics.checkNotNullParameter(elements, "elements");
      this.backingMap.checkIsMutable();
      return super.retainAll(elements);
   }
}
