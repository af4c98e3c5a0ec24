package unnamed

/**
 * Common base of the sealed UI state types (UiState, AlbumSortOrder).
 */
abstract class UiStateBase
