package unnamed

import androidx.lifecycle.ViewModel

/**
 * A view model the Hilt graph (AppComponent) keys and builds; no screen of this tree reads it yet.
 */
class ArtistListViewModel : ViewModel()
