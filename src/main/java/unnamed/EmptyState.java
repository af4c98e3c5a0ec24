package unnamed;

/**
 * A ListState with no list: getList always returns null, and the constructor flag sets isActive,
 * shown by toString as Empty{Active} or Empty{New}.
 */
public final class EmptyState implements ListState {
    public final boolean active;

    @Override
    public ItemList getList() {
        return null;
    }

    public EmptyState(boolean z) {
        this.active = z;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public String toString() {
        return "Empty{" + (isActive() ? "Active" : "New") + '}';
    }
}
