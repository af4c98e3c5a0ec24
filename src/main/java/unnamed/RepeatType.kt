package unnamed

/** Repeat modes in the order of the stored value: 0 None, 1 One, 2 All. */
enum class RepeatType { None, One, All }
