package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * A view model the Hilt graph (AppComponent) keys and builds with the screen's saved state; no
 * screen of this tree reads it yet.
 */
class SongListViewModel(val savedStateHandle: SavedStateHandle) : ViewModel()
