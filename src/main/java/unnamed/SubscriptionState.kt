/*
 * Each state carries whether the subscription counts as active.
 */
package unnamed

/**
 * 서버가 알려준 구독 상태 (이름 그대로 valueOf)
 */
enum class SubscriptionState(val isActive: Boolean) {
    SUBSCRIPTION_STATE_UNSPECIFIED(false),
    SUBSCRIPTION_STATE_PENDING(false),
    SUBSCRIPTION_STATE_ACTIVE(true),
    SUBSCRIPTION_STATE_PAUSED(false),
    /**
     * Only this state and ACTIVE set isActive; pending, paused, on hold and the rest count as
     * inactive.
     */
    SUBSCRIPTION_STATE_IN_GRACE_PERIOD(true),
    SUBSCRIPTION_STATE_ON_HOLD(false),
    SUBSCRIPTION_STATE_CANCELED(false),
    SUBSCRIPTION_STATE_EXPIRED(false),
}
