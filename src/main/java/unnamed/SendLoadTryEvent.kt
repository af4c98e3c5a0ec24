/*
 * Emits a LoadTry event for the native ad on the NativeAdManager event flow.
 */
package unnamed

suspend fun sendLoadTryEvent(
  adFlow: NativeAd
) {
  NativeAdManager.adEvents.emit(MaxAdEvent.LoadTry(adFlow))
}
