/*
 * Holds a state value created by StateFactory and bases equality and hashing on it.
 */
package unnamed;

public abstract class StateHolder implements Cloneable {
    @Override
    public final StateHolder clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares the same state object; the
            // exception cannot arise because the class implements Cloneable.
            return (StateHolder) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new RuntimeException(exception);
        }
    }

    public final StateData getState() {
        return this.state;
    }

    public StateData state = StateFactory.create();

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StateHolder) {
            return ObjectsUtil.areEqual(this.state, ((StateHolder) obj).state);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return state != null ? state.hashCode() : 0;
    }

}
