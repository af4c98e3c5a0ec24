package unnamed

/** The splash banner did not load within its time limit. */
class BannerTimeoutException : Exception()
