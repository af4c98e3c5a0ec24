/*
 * A sealed pair of actions, both subtypes of BaseException, allowing exhaustive when matches.
 */
package unnamed

sealed class UiAction : BaseException() {
    class UiActionFirst : UiAction()
    class UiActionSecond : UiAction()
}
