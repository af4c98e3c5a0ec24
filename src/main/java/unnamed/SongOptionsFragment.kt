package unnamed

import androidx.fragment.app.Fragment

/** A screen the injected graph names (FragmentComponent.injectSongOptionsFragment); no screen of the app opens it. */
class SongOptionsFragment : Fragment()
