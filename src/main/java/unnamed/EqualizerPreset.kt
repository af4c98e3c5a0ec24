package unnamed

import android.content.Context
import com.dorvira.alsong.R
import java.io.Serializable

/**
 * presetIndex must be a valid index into the preset array, or construction throws.
 */
class EqualizerPreset(
    context: Context,
    label: String,
    val presetIndex: Short,
) : Serializable {
    // The label argument is ignored; the name always comes from the preset resource array.
    val presetName: String = context.resources.getStringArray(R.array.equalizer_preset_info_array)[presetIndex.toInt()]

    override fun toString(): String = presetName

    companion object
}
