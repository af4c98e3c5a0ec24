package unnamed

import androidx.fragment.app.Fragment

/**
 * Base of the app's plain screens: the fragments that need no injection of their own.
 */
abstract class BaseFragment : Fragment()
