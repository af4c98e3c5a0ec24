package com.dorvira.altoolslogin.domain.entity

import androidx.annotation.Keep

/**
 * Keep stops shrinking from renaming or removing these constants, so their names stay stable.
 */
@Keep
enum class AltoolsSubscriptionStatus {
    /** 정상 */
    NORMAL,
    /** 일시 정지 */
    PAUSE,
    /** 홀딩 */
    HOLD,
    /** 해지 */
    CANCEL,
}
