/*
 * Pools linked entries that hold a value and an owner, so they can be reused instead of
 * reallocated. obtain takes the last pooled entry and resets it, or allocates a new one when the
 * pool is empty. recycle clears all three fields and returns the entry to the pool.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RecyclableEntry {
   public static final List pool = new ArrayList();
   public RecyclableEntry next;
   public Object value;
   public Encoder2 owner;

   public RecyclableEntry(Object value, Encoder2 owner) {
      this.value = value;
      this.owner = owner;
   }

   public static RecyclableEntry obtain(Encoder2 owner, Object value) {
      List entries = pool;
      // Every read and change of the shared pool is synchronized on the list itself.
      synchronized(entries) {
         int size = entries.size();
         if (size > 0) {
            size += -1;
            RecyclableEntry entry = (RecyclableEntry)entries.remove(size);
            entry.value = value;
            entry.owner = owner;
            entry.next = null;
            return entry;
         }
      }

      return new RecyclableEntry(value, owner);
   }

   public static void recycle(RecyclableEntry entry) {
      entry.value = null;
      entry.owner = null;
      entry.next = null;
      List entries = pool;
      synchronized(entries) {
         // The pool keeps at most 10000 entries; entries recycled beyond that are left to the
         // garbage collector.
         if (entries.size() < 10000) {
            entries.add(entry);
         }
      }
   }
}
