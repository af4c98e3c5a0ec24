package unnamed

import androidx.lifecycle.ViewModel

/**
 * View model of the theme page, bound in the component's view model map.
 */
class ThemeViewModel : ViewModel()
