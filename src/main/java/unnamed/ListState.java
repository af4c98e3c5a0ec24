package unnamed;

/**
 * Reports whether a list is active and which ListSource backs it.
 */
public interface ListState {
    boolean isActive();

    ListSource getList();
}
