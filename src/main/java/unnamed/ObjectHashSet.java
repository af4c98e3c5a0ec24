package unnamed;

/**
 * A hash set backed by a single {@code Object[]}.
 *
 * <p>This set is not synchronized.
 */
public final class ObjectHashSet {

  /**
   * The threshold is capacity * loadFactor. With the defaults, 16 * 0.75f = 12, so the 12th add
   * triggers a resize.
   */
  public final float loadFactor;

  // Mask to calculate the original index using logical AND.
  public int mask;

  public int size;
  public int threshold;
  public Object[] table;

  /** Constructs a hash set with a default capacity and load factor. */
  public ObjectHashSet() {
    this(16, 0.75f);
  }

  /**
   * Constructs a hash set with the given capacity and load factor.
   *
   * @param initialCapacity the initial capacity
   * @param loadFactor the load factor
   */
  public ObjectHashSet(int initialCapacity, float loadFactor) {
    this.loadFactor = loadFactor;
    int capacity = HashCapacities.tableSizeFor(initialCapacity);
    mask = capacity - 1;
    threshold = (int) (capacity * loadFactor);
    table = new Object[capacity];
  }

  /**
   * Diffracts the given hash value for storage in a table using Knuth's multiplicative hash
   * function.
   *
   * @param hash the hash value
   * @return the diffracted hash value
   */
  public static int hash(int hash) {
    // The multiply spreads the bits of the hash. The XOR folds the high half into the low bits,
    // which are the only bits the mask keeps.
    int h = hash * -1640531527;
    h = h ^ h >>> 16;
    return h;
  }

  /**
   * Adds the given element to this set if it's not already present, using linear probing for
   * conflict resolution.
   *
   * @param element the element
   * @return true if the element is not already present, otherwise false
   */
  public boolean add(Object element) {
    Object item;
    Object[] data = table;
    int idx;
    int mask = this.mask;
    // Null marks a free slot, so null cannot be stored. A null element throws on hashCode().
    idx = hash(element.hashCode()) & mask;
    item = data[idx];
    if (item != null) {
      if (item.equals(element)) {
        return false;
      }
      // This loop ends only because a free slot exists. With loadFactor at most 1, the resize
      // after each add guarantees one.
      for (; ; ) { // Linear probing
        idx = (idx + 1) & mask;
        item = data[idx];
        if (item == null) break;
        if (item.equals(element)) {
          return false;
        }
      }
    }
    data[idx] = element;
    if (++size >= threshold) {
      resize();
    }
    return true;
  }

  /**
   * Returns the internal set data.
   *
   * @return the internal set data
   */
  public Object[] getTable() {
    return table;
  }

  /**
   * Doubles the table and reinserts every element. No equality checks are needed, because the
   * elements are already distinct.
   */
  public void resize() {
    Object[] oldTable = table;
    int oldCapacity = oldTable.length;
    int newCapacity = oldCapacity << 1;
    int newMask = newCapacity - 1;
    Object[] newTable = new Object[newCapacity];
    // The scan runs down from the end and stops once size elements have been moved. This relies on
    // exactly size non-null slots.
    int j = size;
    for (; j > 0; j--) {
      do {
        // Skip free slots
        oldCapacity--;
      } while (oldTable[oldCapacity] == null);
      int idx = hash(oldTable[oldCapacity].hashCode()) & newMask;
      if (newTable[idx] != null) {
        // Probe for an empty slot
        for (; ; ) {
          idx = (idx + 1) & newMask;
          if (newTable[idx] == null) {
            break;
          }
        }
      }
      newTable[idx] = oldTable[oldCapacity];
    }
    this.mask = newMask;
    this.threshold = (int) (newCapacity * loadFactor);
    this.table = newTable;
  }

  /**
   * Removes the given element from this set if it's present.
   *
   * @param element the element
   * @return true if the element is present and removed, otherwise false
   */
  public boolean remove(Object element) {
    Object item;
    Object[] data = table;
    int mask = this.mask;
    int idx = hash(element.hashCode()) & mask;
    item = data[idx];
    if (item == null) {
      return false;
    }
    if (item.equals(element)) {
      return backshiftRemove(idx, data, mask);
    }
    for (; ; ) { // Linear probing
      idx = (idx + 1) & mask;
      item = data[idx];
      if (item == null) {
        return false;
      }
      if (item.equals(element)) {
        return backshiftRemove(idx, data, mask);
      }
    }
  }

  /**
   * Instead of leaving a marker, this moves later entries of the probe run back into the hole.
   * Lookups that stop at null then still find them.
   */
  public boolean backshiftRemove(int idx, Object[] data, int mask) {
    int prev, slot;
    size--;
    prev = idx;
    for (; ; ) {
      idx = (idx + 1) & mask;
      if (data[idx] == null) { // Free slot
        data[prev] = null;
        return true;
      }
      slot = hash(data[idx].hashCode()) & mask;
      // An entry moves back only if its home slot lies cyclically outside (prev, idx]. Example:
      // prev 3, idx 5, slot 4 stays put; slot 2 moves.
      if (prev <= idx ? (prev >= slot || slot > idx) : (prev >= slot && slot > idx)) {
        data[prev] = data[idx];
        prev = idx;
      }
    }
  }
}
