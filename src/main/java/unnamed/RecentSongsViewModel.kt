package unnamed

import androidx.lifecycle.ViewModel

/**
 * View model of the recently played songs screen. The screen reads its songs from the local
 * repository itself, so nothing is kept here.
 */
class RecentSongsViewModel : ViewModel()
