package unnamed

/**
 * Keeps the app's interstitial loaded while the app is in the foreground (InterstitialAdReloadHandler).
 */
interface AdManager {
    fun start()

    fun stop()
}
