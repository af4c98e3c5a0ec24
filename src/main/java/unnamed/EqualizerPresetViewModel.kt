package unnamed

import androidx.lifecycle.ViewModel

/**
 * View model of the equalizer preset lists, bound in the component's view model map.
 */
class EqualizerPresetViewModel : ViewModel()
