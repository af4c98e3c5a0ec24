/*
 * Immutable holder for one Waiter; toString prints the Waiter inside "WaiterEB(...)".
 */
package unnamed;

public final class WaiterEvent {
    public final Waiter waiter;

    public WaiterEvent(Waiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + waiter + ")";
    }

}
