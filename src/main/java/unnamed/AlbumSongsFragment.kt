package unnamed

import androidx.fragment.app.Fragment

/** A screen the injected graph names (FragmentComponent.injectAlbumSongsFragment); no screen of the app opens it. */
class AlbumSongsFragment : Fragment()
