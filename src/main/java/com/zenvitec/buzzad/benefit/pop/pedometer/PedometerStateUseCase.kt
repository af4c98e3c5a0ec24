package com.zenvitec.buzzad.benefit.pop.pedometer

/** Whether the toolbar's pedometer menu shows a dot: only a set-up pedometer has news. */
class PedometerStateUseCase {
    fun shouldShowNotificationDot(): Boolean = BuzzAdPopPedometer.isPedometerInitialized()
}
