package unnamed

/**
 * A user equalizer preset: a row of EqPresetDatabase (id, creation time, unique name, and the band
 * levels as EffectManager.getEqualizerSetting2() writes them, e.g. "300,0,-200"). The id is given by
 * the database; a preset not yet saved has 0.
 */
data class EqPreset(
    val id: Int = 0,
    val date: Long,
    val name: String,
    val preset: String,
)
