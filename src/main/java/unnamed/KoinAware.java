/*
 * Interface for objects that supply a Koin object through getKoin.
 */
package unnamed;

public interface KoinAware {

    Koin getKoin();
}
