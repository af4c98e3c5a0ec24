/*
 * Copies a collection into an array, following the iterator rather than size: the array is trimmed
 * if it yields fewer elements and grown by about half if it yields more. toArrayTyped reuses the
 * caller's array when it fits.
 */
package unnamed

/**
 * コレクションを配列に変換する。
 */
abstract class CollectionArrays {

  companion object {

    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Any>(0)

    @JvmStatic
    fun toArray(coll: Collection<*>): Array<Any?> {
      val size = coll.size
      if (size == 0) {
        return EMPTY_ARRAY
      }
      val elements = coll.iterator()
      if (!elements.hasNext()) {
        return EMPTY_ARRAY
      }
      var result = arrayOfNulls<Any>(size)
      var i = 0
      while (true) {
        result[i++] = elements.next()
        if (i >= result.size) {
          if (!elements.hasNext()) {
            return result
          }
          // i = 4 gives 13 ushr 1 = 6; an overflowed sum clamps to Int.MAX_VALUE - 2.
          var cap = (i * 3 + 1) ushr 1
          if (cap <= i) {
            // overflow-conscious code
            cap = Int.MAX_VALUE - 2
            if (i >= cap) throw OutOfMemoryError()
          }
          result = result.copyOf(cap)
        } else if (!elements.hasNext()) {
          // Size 5 but 3 elements returns a length-3 array.
          return result.copyOf(i)
        }
      }
    }

    @JvmStatic
    fun toArrayTyped(
      coll: Collection<*>,
      a: Array<Any?>,
    ): Array<Any?> {
      val size = coll.size
      var result: Array<Any?>
      var i: Int

      if (size == 0) {
        // A null first slot marks the caller's array as empty.
        if (a.isNotEmpty()) {
          a[0] = null
        }
        return a
      }
      val elements = coll.iterator()
      if (!elements.hasNext()) {
        if (a.isNotEmpty()) {
          a[0] = null
        }
        return a
      }
      i = 0
      result = if (size <= a.size) {
        a
      } else {
        // Uses a's runtime component type so the result has a's array class.
        java.lang.reflect.Array.newInstance(a.javaClass.componentType, size) as Array<Any?>
      }
      while (true) {
        result[i++] = elements.next()
        if (i >= result.size) {
          if (!elements.hasNext()) {
            return result
          }
          var cap = (i * 3 + 1) ushr 1
          if (cap <= i) {
            // overflow-conscious code
            cap = Int.MAX_VALUE - 2
            if (i >= cap) throw OutOfMemoryError()
          }
          result = result.copyOf(cap)
        } else if (!elements.hasNext()) {
          if (result === a) {
            // Only the slot after the last element is nulled: length 5 with 3 elements sets a[3]
            // and leaves a[4].
            a[i] = null
            return a
          }
          return result.copyOf(i)
        }
      }
    }
  }
}
