package com.zenvitec.buzzad.benefit.pop

/**
 * The pop's features the server turns on. Potto and the pedometer stay off until the server's pop
 * settings turn them on; neither is in this build, so they stay off.
 */
class PopRemoteConfig private constructor() {
    var pottoAvailable = false
        private set
    var pedometerAvailable = false
        private set

    companion object {
        private val instance = PopRemoteConfig()

        @JvmStatic
        fun getInstance(): PopRemoteConfig = instance
    }
}
