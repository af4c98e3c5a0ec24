package unnamed

/** Intents of SongInfoEditViewModel (its screen calls the view model's functions instead). */
interface SongInfoEditIntent
