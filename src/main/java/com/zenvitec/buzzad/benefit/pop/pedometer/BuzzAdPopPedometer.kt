package com.zenvitec.buzzad.benefit.pop.pedometer

/** The pop's pedometer. Its step counter library (com.zenvitec.pedometer) is not in this build, so it is never set up. */
object BuzzAdPopPedometer {
    @JvmStatic
    fun isPedometerInitialized(): Boolean = false
}
