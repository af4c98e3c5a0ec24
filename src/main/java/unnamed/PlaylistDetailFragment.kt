package unnamed

import androidx.fragment.app.Fragment

/** A screen the injected graph names (FragmentComponent.injectPlaylistDetailFragment); no screen of the app opens it. */
class PlaylistDetailFragment : Fragment()
