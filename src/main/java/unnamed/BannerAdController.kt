/*
 * Loads one splash banner through AdManView as a suspending call bounded by a timeout. The
 * constructor builds the request data from integer resources and registers the listener.
 * loadBanner stores the caller's continuation and container, then starts the request on the main
 * looper. The listener resumes that continuation: on success it first attaches the banner to the
 * container, and on error or failure it resumes with an exception and destroys the view. Only one
 * request may be pending at a time, and pendingContinuation is cleared after each outcome so that
 * a later load can pass the check.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.dorvira.alsong.R
import com.mmc.man.AdListener
import com.mmc.man.data.AdData
import com.mmc.man.view.AdManView
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class BannerAdController(context: Context) {
	private val adManager = AdManView(context)

	private val productionCode = context.resources.getInteger(R.integer.splash_banner_production_code)
	private val mediaCode = context.resources.getInteger(R.integer.splash_banner_media_code)
	private val sectionCode = context.resources.getInteger(R.integer.splash_banner_section_code)

	private val adData = AdData().apply {
		V("splashBanner", "2",
			productionCode, mediaCode, sectionCode,
			context.getString(R.string.play_store_url), context.applicationContext.packageName, "alsong",
			1200, 1000
		)
		Z("1")
		S("0", "0")
		a0(1)
	}

	private val adListener = object : AdListener {
		override fun onAdEvent(appCode: Any?, callbackType: String?, callbackResult: String?, iu: String?, network: String?) {
		}

		override fun onAdError(appCode: Any?, callbackType: String?, callbackResult: String?, iu: String?, network: String?) {
			// Only an active continuation is resumed, so a callback that arrives after a timeout
			// or cancellation is dropped, but the view is still destroyed.
			pendingContinuation?.takeIf { it.isActive }?.resumeWithException(AdLoadException("스플래시 배너 호출 실패 (웹뷰 에러)"))
			pendingContinuation = null
			adManager.destroy()
		}

		override fun onAdSuccess(appCode: Any?, callbackType: String?, callbackResult: String?, iu: String?, network: String?) {
			pendingContinuation?.let { continuation ->
				if (continuation.isActive) {
					// The banner is attached before resuming, so it is already in the container
					// when loadBanner returns.
					adContainer?.let { adManager.addBannerView(it) }

					continuation.resume(Unit)
				}
			}
			pendingContinuation = null
		}

		override fun onAdFailure(appCode: Any?, callbackType: String?, callbackResult: String?, iu: String?, network: String?) {
			pendingContinuation?.takeIf { it.isActive }?.resumeWithException(RuntimeException("스플래시 배너 호출 실패"))
			pendingContinuation = null
			adManager.destroy()
		}
	}

	/**
	 * The timeout is read from the app context on each load, not cached.
	 */
	fun getDelayMillis(): Long {
		return AppVersionInfo.getSplashBannerTimeout(AppContextProvider.getContext())
	}

	private var pendingContinuation: CancellableContinuation<Unit>? = null
	private var adContainer: ViewGroup? = null

	init {
		adManager.setData(adData, adListener)
	}

	fun destroy() {
		adManager.destroy()
	}

	suspend fun loadBanner(adContainer: ViewGroup) {
		// A second call while one is in flight is rejected, because it would otherwise overwrite
		// the stored continuation of the first.
		if (pendingContinuation?.isActive == true) {
			throw IllegalStateException("이전에 요청중인 배너가 있습니다")
		}

		try {
			withTimeout(getDelayMillis()) {
				suspendCancellableCoroutine<Unit> { continuation ->
					pendingContinuation = continuation

					this@BannerAdController.adContainer = adContainer

					adManager.request(Handler(Looper.getMainLooper()))

					// Clearing on cancellation, which includes a timeout, lets the next loadBanner
					// pass the pending check.
					continuation.invokeOnCancellation {
						pendingContinuation = null
					}
				}
			}
		} catch (throwable: Throwable) {
			// A timeout is reported to the waiting caller as BannerTimeoutException
			pendingContinuation = null
			throw when(throwable) {
					is TimeoutCancellationException -> BannerTimeoutException()
					else -> throwable
				}
		}
	}
}
