package unnamed

import androidx.fragment.app.Fragment

/**
 * The audio page of the settings; the fragment component injects it (nothing to inject).
 */
class AudioSettingsFragment : Fragment()
