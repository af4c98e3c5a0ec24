package unnamed

import androidx.fragment.app.Fragment

/**
 * The theme page of the settings; the fragment component injects it (nothing to inject).
 */
class ThemeFragment : Fragment()
