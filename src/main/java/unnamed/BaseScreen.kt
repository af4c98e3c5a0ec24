/*
 * Abstract base joining MainDispatcherBase and DelayScheduler; every subclass must implement
 * createInstance, which returns a BaseScreen.
 */
package unnamed

abstract class BaseScreen :
    MainDispatcherBase(),
    DelayScheduler {

    abstract fun createInstance(): BaseScreen
}
