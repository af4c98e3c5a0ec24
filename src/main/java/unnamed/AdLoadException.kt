package unnamed

/** An ad request that the ad view reported as failed. */
class AdLoadException(message: String) : Exception(message)
