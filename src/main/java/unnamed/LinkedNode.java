package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Node of an intrusive doubly-linked list whose links are updated through
 * {@link AtomicReferenceFieldUpdater}s.
 *
 * A node is appended to the list by calling {@link #setNextIfAbsent(LinkedNode)} method.
 *
 * A node can be removed from the list by calling {@link #remove()},
 * and adjacent nodes are connected with each other.
 */
public abstract class LinkedNode {
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "_next$volatile");
    public static final AtomicReferenceFieldUpdater prevUpdater = AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "_prev$volatile");
    private volatile Object _next$volatile;
    private volatile Object _prev$volatile;

    // ------------ node is removed ------------
    public abstract boolean isRemoved();

    // ------------ create, insert & remove ------------
    public LinkedNode(LinkedNode prev) {
        // Only prev is set; next starts null, so a new node is an open tail.
        this._prev$volatile = prev;
    }

    public static final Object readNext(LinkedNode node) {
        return node.getNextRaw();
    }

    /**
     * remove() never relinks a cleared prev, so it stays null.
     */
    public final void clearPrev() {
        getPrevUpdater().set(this, null);
    }

    /**
     * The caller must ensure next exists, since checkNotNull fails on a tail. The walk stops at
     * the last node even if that node is removed.
     */
    public final LinkedNode findNextAlive() {
        LinkedNode node = getNext();
        Intrinsics.checkNotNull(node);

        while (node.isRemoved()) {
            LinkedNode node2 = node.getNext();
            if (node2 == null) {
                break;
            }
            node = node2;
        }
        return node;
    }

    /**
     * Follows prev links past removed nodes; returns null once the chain runs out.
     */
    public final LinkedNode findPrevAlive() {
        LinkedNode node;
        LinkedNode node2 = getPrev();

        while (true) {
            node = node2;
            if (node == null) {
                break;
            }
            if (!node.isRemoved()) {
                break;
            }
            node2 = (LinkedNode)getPrevUpdater().get(node);
        }
        return node;
    }

    // Returns null both for a missing next node and for the closed marker
    public final LinkedNode getNext() {
        Object obj = readNext(this);
        return (obj == LinkedNodeKt.getListHead())
                ? null
                : (LinkedNode)obj;
    }

    public final Object getNextRaw() {
        return getNextUpdater().get(this);
    }

    public final LinkedNode getPrev() {
        return (LinkedNode)getPrevUpdater().get(this);
    }

    public final boolean isTail() {
        return getNext() == null;
    }

    // Marks the end of the list so that nothing can be appended after this node
    public final boolean close() {
        // Fails once any next is set. After it succeeds, setNextIfAbsent always fails.
        return getNextUpdater().compareAndSet(this, null, LinkedNodeKt.getListHead());
    }

    public final void remove() {
        // A tail node stays linked even when removed; only interior nodes are bypassed.
        if (!this.isTail()) {
            LinkedNode prevAlive;
            LinkedNode nextAlive;
            // Repeats until neither chosen neighbour is a removed interior node, since neighbours
            // may be removed concurrently.
            do {
                prevAlive = this.findPrevAlive();
                nextAlive = this.findNextAlive();
                AtomicReferenceFieldUpdater nextAliveUpdater = getPrevUpdater();
                Object nextAlivePrevRaw;
                // Link nextAlive back to prevAlive unless its prev was already cleared
                while (!nextAliveUpdater.compareAndSet(nextAlive, nextAlivePrevRaw = nextAliveUpdater.get(nextAlive), (nextAlivePrevRaw == null) ? null : prevAlive)) {}

                if (prevAlive != null) {
                    getNextUpdater().set(prevAlive, nextAlive);
                }
            } while (nextAlive.isRemoved() && !nextAlive.isTail() || prevAlive != null && prevAlive.isRemoved());
        }
    }

    /**
     * Appends only while next is still null, so it fails after close().
     */
    public final boolean setNextIfAbsent(LinkedNode next) {
            return getNextUpdater().compareAndSet(this, null, next);
    }


    public static final AtomicReferenceFieldUpdater getNextUpdater() {
        return nextUpdater;
    }

    public static final AtomicReferenceFieldUpdater getPrevUpdater() {
        return prevUpdater;
    }
}
