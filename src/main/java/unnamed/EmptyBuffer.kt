/*
 * Holds one shared zero-length big-endian buffer and helpers that slice buffers and copy byte
 * ranges between them. Copies use a direct array copy when both buffers expose writable backing
 * arrays, and buffer duplicates otherwise.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** 재사용 가능한 빈 버퍼 생성 */
abstract class EmptyBuffer {
    companion object {
        /**
         * Allocated once, so every emptyBuffer() call returns this same instance.
         */
        private val empty: ByteBuffer = checked(ByteBuffer.allocate(0).order(ByteOrder.BIG_ENDIAN))

        fun emptyBuffer(): ByteBuffer = empty

        fun checked(buffer: ByteBuffer): ByteBuffer = buffer

        fun slice(buffer: ByteBuffer, start: Int, length: Int): ByteBuffer {
            return checked(sliceBuffer(buffer, start, length))
        }

        /**
         * from 의 fromIndex 부터 length 바이트를 destination 의 toIndex 위치로 복사
         */
        fun copyBytes(
            from: ByteBuffer,
            destination: ByteBuffer,
            fromIndex: Int,
            length: Int,
            toIndex: Int
        ) {
            // fast path 인 System.arraycopy()
            if (from.hasArray() && destination.hasArray() && !from.isReadOnly && !destination.isReadOnly) {
                System.arraycopy(
                    from.array(), from.arrayOffset() + fromIndex,
                    destination.array(), destination.arrayOffset() + toIndex, length
                )
                return
            }

            // Duplicates share the bytes but have their own position and limit, so the callers'
            // buffers keep their indices; for example, fromIndex 4 and length 3 reads bytes 4 to
            // 6.
            val fromDup = from.duplicate()
            val toDup = destination.duplicate()
            fromDup.position(fromIndex)
            fromDup.limit(fromIndex + length)
            toDup.position(toIndex)
            toDup.put(fromDup) // 버퍼간 저장. 복사
        }
    }
}
