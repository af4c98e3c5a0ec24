/*
 * One segment of a semaphore's waiting queue, holding an atomic slot array sized by
 * SemaphoreSettings.segmentSize(). Cancelling a waiter stores the cancelled marker in its slot and
 * then notifies the base segment that a slot was cleaned.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends Segment {

    public final AtomicReferenceArray<Object> slots;

    /**
     * A segment of a semaphore's waiting queue. Each segment contains a fixed number of slots,
     * given by {@link SemaphoreSettings#segmentSize()}.
     */
    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        // Both this array and getNumberOfSlots read segmentSize(), so they agree only as long as
        // that value stays constant.
        this.slots =
                new AtomicReferenceArray<Object>(SemaphoreSettings.segmentSize());
    }

    @Override
    public int getNumberOfSlots() {
        return SemaphoreSettings.segmentSize();
    }

    /**
     * index must lie within 0 to segmentSize() - 1. The marker is written before onSlotCleaned, so
     * the slot already reads as cancelled when the base segment is notified.
     */
    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {

        // marks the slot as cancelled
        SlotMarker permits = SemaphoreSettings.cancelledMarker();
        SemaphoreSegment segment = SemaphoreSegment.this;
        AtomicReferenceArray slots = segment.getSlots();
        slots.set(index, permits);
        SemaphoreSegment curSegment = this;
        curSegment.onSlotCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
    }

    public final AtomicReferenceArray getSlots() {
        return slots;
    }
}
