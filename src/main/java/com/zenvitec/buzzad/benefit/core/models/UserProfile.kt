/*
 * Builds immutable user profiles, optionally starting from an existing profile whose values the
 * builder copies.
 */
package com.zenvitec.buzzad.benefit.core.models

/** The user's profile the ads are targeted by: id, gender and birth year. */
class UserProfile private constructor(val userId: String?, val gender: Gender?, val birthYear: Int, val userDeviceId: Int) {
    enum class Gender { MALE, FEMALE }

    class Builder(profile: UserProfile?) {
        private var userId: String? = profile?.userId
        private var gender: Gender? = profile?.gender
        /**
         * 0 without a starting profile.
         */
        private var birthYear: Int = profile?.birthYear ?: 0
        /**
         * Has no setter: the device id only carries over from the given profile, and it is 0 when
         * no profile is given.
         */
        private val userDeviceId: Int = profile?.userDeviceId ?: 0

        fun userId(userId: String) = apply { this.userId = userId }
        fun gender(gender: Gender) = apply { this.gender = gender }
        fun birthYear(birthYear: Int) = apply { this.birthYear = birthYear }
        fun build() = UserProfile(userId, gender, birthYear, userDeviceId)
    }
}
