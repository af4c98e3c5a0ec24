package unnamed

/**
 * Gender of a certified person, by the name the certification answer gives.
 */
enum class Gender {
    MALE,
    FEMALE
}
