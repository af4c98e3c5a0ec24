/*
 * Four singleton states for an operation: idle, loading, success or failure.
 */
package unnamed

sealed class UiState() : UiStateBase() {
    object Idle : UiState()
    object Loading : UiState()
    object Success : UiState()
    object Failure : UiState()
}
