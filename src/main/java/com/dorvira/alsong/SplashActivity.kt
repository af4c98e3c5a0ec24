/*
 * Shows the launch screen and checks for an app update first. It then applies the saved language,
 * checks the ad-removal purchase, runs the ad steps and opens MainActivity. initContent starts a
 * lifecycle-bound collector for interstitial events before anything else. That collector completes
 * the shared CompletableDeferred that loadAdWithTimeout awaits under a time limit. The
 * "first_splash_video" preference is read for the language and ad decisions and set false on both
 * the paid and unpaid paths. So only the very first launch counts as first.
 */
package com.dorvira.alsong

import android.content.Intent
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvira.alsong.lyric.LyricDbHelper
import com.dorvira.alsong.main.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.exceptions.CompositeException
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import unnamed.AccountManager
import unnamed.AdEvent
import unnamed.MaxAdEvent
import unnamed.AdPreferenceGate
import unnamed.AdPreferenceRepo
import unnamed.Analytics
import unnamed.AppVersionInfo
import unnamed.BannerAdController
import unnamed.BillingSessionManager
import unnamed.Checkable2
import unnamed.HiltSplashActivity
import unnamed.CarConnectionStateRepository
import unnamed.ContinuationSubscriptionCheck
import unnamed.InterstitialAd
import unnamed.IntentResolution
import unnamed.IntentResolver
import unnamed.IsPaidUserUseCase
import unnamed.AlsongLog
import unnamed.MaxAdManager
import unnamed.OptionData
import unnamed.Prefs
import unnamed.ProductId
import unnamed.RankingSyncManager
import unnamed.RecommendUpdateStore
import unnamed.Result
import unnamed.SplashBinding
import unnamed.StoreIntents
import unnamed.UpdateChecker
import unnamed.UpdateResult
import unnamed.UpdateDialogs
import unnamed.UpdateGate
import unnamed.IntentUtilsKt.retargetIntent

class SplashActivity : HiltSplashActivity(), Checkable2 {

    /**
     * Makes UpdateGate interception happen at most once per activity instance, even if initContent
     * runs again.
     */
    private var updateChecked = false
    /**
     * Set true when runSplashSequence starts; from then on onBackPressed ignores back presses
     * until this screen finishes.
     */
    private var backPressLocked = false

    @Inject internal lateinit var sharedAdRepository: OptionData
    @Inject internal lateinit var adPreferenceRepo: AdPreferenceRepo
    @Inject internal lateinit var adPolicy: AdPreferenceGate
    @Inject internal lateinit var billingSessionManager: BillingSessionManager
    /**
     * Assigned in initContent before the update check launches loadAppData, so
     * checkAdRemovePurchase always sees it initialized.
     */
    private lateinit var billingSession: AccountManager
    @Inject internal lateinit var appUpdateRequirement: UpdateChecker
    @Inject internal lateinit var paidUserCheck: IsPaidUserUseCase
    @Inject internal lateinit var clearRemovedAdCount: ContinuationSubscriptionCheck
    @Inject internal lateinit var carConnectionState: CarConnectionStateRepository
    private lateinit var binding: SplashBinding

    private var canFinish = false

    private var disposable: Disposable = Disposables.empty()

    /**
     * Seconds a loaded banner stays on screen; multiplied by 1000 for delay, so 3 gives 3000 ms.
     */
    private val adTimeoutSeconds: Long = 3
    /**
     * One-shot signal completed by handleAdEvent on Loaded or LoadFailed; a CompletableDeferred
     * completes only once, so later events leave it unchanged.
     */
    private val scope: CompletableDeferred<Unit> = CompletableDeferred()
    /**
     * Lazy so obtainAd runs once; the event filter and loadAdWithTimeout then compare against the
     * same InterstitialAd.
     */
    private val adLoader: Lazy<InterstitialAd> = lazy { createAdLoader() }
    private val adHolder: InterstitialAd
        get() = adLoader.value
    /**
     * Starts as an already-cancelled Job so startVideoObserver and onDestroy can call cancel
     * before any real job exists.
     */
    private var splashJob: Job = Job().apply { cancel() }

    /**
     * Read from the application on every access; withTimeout treats it as milliseconds.
     */
    private val configuredAdTimeout: Long
        get() = AppVersionInfo.introAdTimeout(AlsongAndroid.getInstance())

    override fun initContent(savedInstanceState: Bundle?) {
        // Returning here skips inflating the layout, so binding stays uninitialized on this path.
        if (!updateChecked && UpdateGate.shouldIntercept()) {
            updateChecked = true
            UpdateGate.intercept(this)
            return
        }

        // A launcher start on top of an existing task just closes this screen.
        if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null
            && intent.action == Intent.ACTION_MAIN) {
            finish()
            return
        }

        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyEdgeToEdge(binding.root)
        billingSession = billingSessionManager.accountManager
        // Started before the update check so the collector is running before loadAdWithTimeout can
        // request an ad.
        startVideoObserver()

        lifecycleScope.launch {
            when (appUpdateRequirement.checkForUpdate(Unit)) {
                // This branch never calls loadAppData, so the user stays on the splash screen with
                // only the store link.
                UpdateResult.FORCE_UPDATE -> {
                    UpdateDialogs.createForceUpdateDialog(this@SplashActivity) {
                        startActivity(StoreIntents.marketIntent(this@SplashActivity))
                    }.show()
                }
                UpdateResult.RECOMMEND_UPDATE -> {
                    // A stored postponement skips the dialog and continues startup directly.
                    if (RecommendUpdateStore.isPostponed()) {
                        loadAppData()
                    } else {
                        UpdateDialogs.createRecommendUpdateDialog(
                            this@SplashActivity,
                            {
                                startActivity(StoreIntents.marketIntent(this@SplashActivity))
                            },
                            {
                                // Postponing before loadAppData means the next launch skips this
                                // dialog.
                                RecommendUpdateStore.postpone()
                                loadAppData()
                            },
                            {}
                        ).show()
                    }
                }
                UpdateResult.NONE -> loadAppData()
            }
        }

        // Logged as soon as the update coroutine is launched, without waiting for its result.
        Analytics.logEvent("splash_view")
    }

    private fun loadAppData() {
        // The steps run in order inside one coroutine. runSplashSequence only launches its own
        // coroutine and returns. So refreshServerOptions and PreloadTask start without waiting for
        // the ads or MainActivity.
        lifecycleScope.launch {
            applyLanguageSetting()
            checkAdRemovePurchase()
            runSplashSequence()
            RankingSyncManager.getInstance().refreshServerOptions()
            PreloadTask().execute()
        }
    }

    private fun applyLanguageSetting() {
        // Skipped on the first launch, keeping the device locale. Later, a stored "ko" becomes
        // Locale("ko"), which is set as default and applied to the resources; without a stored
        // value the device language is used.
        if (!isFirstSplashVideo) {
            val lang = Prefs.getStringPrefOrDefault(this, "languageSetting", Locale.getDefault().language)
            val locale = Locale(lang)
            Locale.setDefault(locale)
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    private fun runSplashSequence() {
        backPressLocked = true
        lifecycleScope.launch {
            // Paid users get no ads and no "startappinstance" write; the flag is cleared and
            // MainActivity opens after 750 ms.
            if (paidUserCheck(Unit)) {
                Prefs.putBooleanPref(this@SplashActivity, "first_splash_video", false)
                postMainLaunch()
                return@launch
            }

            adPreferenceRepo.prepareSession()
            adPreferenceRepo.updateSession()
            val filter = intent
            val intentResolution = IntentResolver.resolve(this@SplashActivity, filter)
            val redirect = intentResolution is IntentResolution.Redirect

            // Any one condition disables the intro ad. Example: a second launch, not connected to
            // a car, policy allows, intent not a Redirect: all four are false, so shouldLoadAd is
            // true.
            val shouldLoadAd = !(isFirstSplashVideo
                    || carConnectionState.isConnected()
                    || adPolicy.shouldSkipIntroAd()
                    || redirect)
            // shouldLoadAd is computed before the next line clears the first-launch flag. Swapping
            // them would make a first launch look like a repeat one.
            Prefs.putBooleanPref(this@SplashActivity, "startappinstance", shouldLoadAd)
            Prefs.putBooleanPref(this@SplashActivity, "first_splash_video", false)

            // The main screen opens whether the ad steps succeed or fail.
            try {
                // A TimeoutCancellationException escaping this try is logged to Crashlytics, and
                // the finally block still opens MainActivity.
                AlsongAndroid.getInstance().waitForStartupSignal()

                // The actions run concurrently. A loaded banner stays adTimeoutSeconds (3 s), so
                // this step then lasts at least 3 s even if the intro ad resolves sooner; a failed
                // or timed-out banner ends its action at once, and the banner is destroyed either way.
                val actions = mutableListOf<suspend () -> Unit>()
                val banner = BannerAdController(this@SplashActivity)
                actions.add {
                    try {
                        banner.loadBanner(binding.bannerFrameLayout)
                        delay(adTimeoutSeconds * 1000)
                    } finally {
                        banner.destroy()
                    }
                }
                if (shouldLoadAd) {
                    actions.add { loadAdWithTimeout() }
                }

                // Action failures are only printed here, so they never skip the finally block.
                runCatching { runAllActions(actions) }
                    .onFailure { logError(it) }
            } catch (timeout: TimeoutCancellationException) {
                FirebaseCrashlytics.getInstance().log("광고 SDK 초기화 타임아웃 - 5초")
                FirebaseCrashlytics.getInstance().recordException(timeout)
            } finally {
                // Runs after success, failure or timeout alike, so startup never stalls on the ad
                // steps.
                startMainActivity()
            }
        }
    }

    private fun startMainActivity() {
        startActivity(retargetIntent(intent, this, MainActivity::class.java))
        // Finishing right after starting MainActivity removes the splash from the back stack.
        finish()
    }

    private fun postMainLaunch() {
        // Handler() binds to the calling thread's looper, here the main thread of lifecycleScope.
        Handler().postDelayed({ startMainActivity() }, 750)
    }

    /**
     * Each action runs in its own child coroutine and catches its own error, so one failing action
     * does not cancel the others. After all join, the first queued error is thrown with the rest
     * attached as suppressed. Example: banner fails with A, then ad fails with B; A is thrown and
     * carries B.
     */
    private suspend fun runAllActions(actions: List<suspend () -> Unit>) {
        coroutineScope {
            val errors = ConcurrentLinkedQueue<Throwable>()
            val jobs = actions.map {
                launch {
                    try {
                        it()
                    } catch (e: Throwable) {
                        errors.add(e)
                    }
                }
            }
            jobs.joinAll()
            if (errors.isNotEmpty()) {
                val iterator = errors.iterator()
                // Safe because the queue was just checked as non-empty.
                val first = iterator.next()
                while (iterator.hasNext()) {
                    first.addSuppressed(iterator.next())
                }
                throw first
            }
        }
    }

    private fun startVideoObserver() {
        splashJob.cancel()
        splashJob = lifecycleScope.launch {
            // Collection restarts each time the activity reaches STARTED and stops below it. The
            // filter touches adHolder, which creates the ad on the first event if it was not yet
            // created.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                MaxAdManager.getAdTypes()
                    .filter { it.ad == adHolder }
                    .collect { handleAdEvent(it) }
            }
        }
    }

    private fun handleAdEvent(estAdEvent: MaxAdEvent) {
        // Only Loaded and LoadFailed complete the shared deferred, so either outcome ends the wait
        // in loadAdWithTimeout.
        when (estAdEvent) {
            is MaxAdEvent.LoadTry -> Analytics.logEvent("a1_itst_intro_load_try")
            is MaxAdEvent.Loaded -> {
                Analytics.logAdEvent(AdEvent.AdLoadSuccess("a1_itst_intro_load_succ", estAdEvent.info.networkName))
                scope.complete(Unit)
            }
            is MaxAdEvent.LoadFailed -> {
                Analytics.logAdEvent(AdEvent.AdLoadFail("a1_itst_intro_load_fail", estAdEvent.error.code))
                scope.complete(Unit)
            }
            else -> {
                // The remaining ad events are not used on the splash screen.
            }
        }
    }

    private fun logError(error: Throwable) {
        // A CompositeException prints each inner exception separately; other errors print once,
        // including any suppressed ones.
        if (error is CompositeException) {
            error.exceptions.forEach { it.printStackTrace() }
        } else {
            error.printStackTrace()
        }
    }

    private suspend fun checkAdRemovePurchase() {
        // A Subscribed result is ignored. Only Unsubscribed triggers checkAdRemoval. A failed call is
        // printed and startup continues.
        billingSession.requestPasswordReset(ProductId.AD_REMOVE.id)
            .onSuccess {
                when (it) {
                    is Result.Subscribed -> return@onSuccess
                    Result.Unsubscribed -> clearRemovedAdCount.checkAdRemoval(Unit)
                }
            }
            .onFailure { it.printStackTrace() }
    }

    /**
     * Defaults to true, so a fresh install counts as the first launch until runSplashSequence
     * writes false.
     */
    private val isFirstSplashVideo: Boolean
        get() = Prefs.getBooleanPref(this, "first_splash_video", true)

    private fun createAdLoader(): InterstitialAd = sharedAdRepository.obtainAd()

    /**
     * Starts the load, then waits for the collector's signal. A load failure also completes the
     * signal, so this returns normally. On timeout the deferred and the event collector are both
     * cancelled, so later events for this ad are ignored here.
     */
    private suspend fun loadAdWithTimeout() {
        MaxAdManager.loadAd(adHolder)
        try {
            withTimeout(configuredAdTimeout) {
                scope.await()
            }
        } catch (timeout: TimeoutCancellationException) {
            AlsongLog.log("스플래시에서 인트로 로드 타임아웃, MainActivity에서 추가 대기")
            scope.cancel()
            splashJob.cancel()
        }
    }

    override fun isReady(): Boolean = canFinish

    override fun onBackPressed() {
        // Back does nothing once the splash sequence has started.
        if (!backPressLocked) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the event collector in case a timeout did not already cancel it.
        splashJob.cancel()
        disposable.dispose()
    }

    internal class PreloadTask : AsyncTask<Void, Void, Void?>() {
        /**
         * Runs the old lyric cache cleanup off the main thread; the result is unused.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            LyricDbHelper.instance.deleteOldCache()
            return null
        }
    }
}
