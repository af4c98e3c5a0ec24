package unnamed

import androidx.fragment.app.Fragment

/**
 * Base of the built-in preset list (its generated Hilt base): the list needs no injected members.
 */
abstract class EqualizerBaseFragment : Fragment()
