/*
 * Application class that builds the app's shared singletons in a fixed order, tracks which screens
 * are created and started, and serves older Java screens through small player, analytics and
 * search helpers. onCreate builds the chain MediaPlayerManager, RxBus, PlaybackManager,
 * ServiceHolder and PlayerHolder, each from the ones before it, and then starts one coroutine that
 * waits for the login state before it initializes the ad SDK. When the ad SDK's ready callback
 * runs, that coroutine completes startupSignal, which waitForStartupSignal awaits. The lifecycle
 * callbacks keep two activity lists: activeActivities holds created screens and startedActivities
 * holds started ones. The started count feeds startedCountState and decides when the overlay is
 * hidden or shown. onTerminate releases the singletons and receivers again.
 */
package com.dorvira.alsong

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.multidex.MultiDex
import androidx.lifecycle.ProcessLifecycleOwner
import com.dorvira.alsong.main.MainActivity
import com.dorvira.alsong.overlay.OverlayView
import com.dorvira.alsong.playview.PlayerActivity
import com.dorvira.alsong.service.AlsongService
import com.dorvira.alsong.service.ServiceHolder
import com.dorvira.altoolslogin.AltoolsConfig
import com.dorvira.altoolslogin.AltoolsLoginManager
import com.dorvira.altoolslogin.domain.entity.LoginStateResult
import com.dorvira.splunk.api.AppContext
import com.dorvira.splunk.api.SendMode
import com.dorvira.splunk.api.Splunk
import com.dorvira.splunk.api.SplunkConfig
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import java.util.Locale
import unnamed.AdConfig
import unnamed.MaxAdEvent
import unnamed.AdPreferenceRepo
import unnamed.AlsongServices
import unnamed.AppContextProvider
import unnamed.AlsongLog
import unnamed.AppSetup
import unnamed.AppVersionMigrator
import unnamed.BackgroundRestrictionHelper
import unnamed.BannerAd
import unnamed.BaseApplication
import unnamed.BillingSessionManager
import unnamed.CarConnectionStateRepository
import unnamed.CodedException
import unnamed.CrashlyticsLogger
import unnamed.DateChangeReceiver
import unnamed.EventBusIndex
import unnamed.PlayerSettings
import unnamed.InterstitialAd
import unnamed.InterstitialAdController
import unnamed.InterstitialAdReloadHandler
import unnamed.LifecycleEventRelay
import unnamed.LoginEventLoggerImpl
import unnamed.MrecAd
import unnamed.MaxAdManager
import unnamed.MediaPlayerManager
import unnamed.NativeAd
import unnamed.NetworkStateReceiver
import unnamed.MediaPlayerStateTracker as PlaybackManager
import unnamed.PlayerHolder
import unnamed.PlayerManager
import unnamed.Prefs
import unnamed.RealmManager
import unnamed.RemoteConfigManager
import unnamed.RewardAd
import unnamed.RxBus
import unnamed.SongListManager
import unnamed.AdUnit
import unnamed.WidgetUpdater

class AlsongAndroid : BaseApplication(), Application.ActivityLifecycleCallbacks {

    private val tag: String = AlsongAndroid::class.java.simpleName

    /**
     * Both launched blocks run on the main thread. The handler only prints failures, and because
     * the scope's Job is not a supervisor, a failure in one block also cancels the other.
     */
    private val coroutineScope = CoroutineScope(
        Dispatchers.Main +
                CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
    )

    companion object {
        // Set as the first step of onCreateBody, so reading it earlier throws
        // UninitializedPropertyAccessException.
        @get:JvmName("instance")
        lateinit var instance: AlsongAndroid
            private set

        // Java callers use this; it throws until onCreate has run.
        @JvmStatic
        fun getInstance(): AlsongAndroid = instance

        // true when the screen is shorter than 640dp
        @JvmField
        var isSmallScreen = false
    }

    /**
     * These lateinit fields are read in onCreateBody and onTerminate, so each must be assigned
     * before onCreateBody reaches it, or that access throws.
     */
    lateinit var appLifeCycleObserver: LifecycleEventRelay

    lateinit var adHandlerWithLifeCycle: InterstitialAdController

    lateinit var billingSessionManager: BillingSessionManager

    lateinit var interstitialAdReloadHandler: InterstitialAdReloadHandler

    lateinit var adPreferenceRepo: AdPreferenceRepo

    lateinit var manualDependencyProvider: AlsongServices

    lateinit var carConnectionStateRepository: CarConnectionStateRepository

    lateinit var altoolsStatisticsEventHandler: LoginEventLoggerImpl

    lateinit var networkStateReceiver: NetworkStateReceiver

    lateinit var dateChangeReceiver: DateChangeReceiver

    // completed once the ad SDK and its dependents are ready
    private val startupSignal: CompletableDeferred<Unit> = CompletableDeferred()

    /**
     * Suspends until the ad-ready callback in onCreateBody completes startupSignal, and throws
     * TimeoutCancellationException if that takes more than 5000 ms.
     */
    suspend fun waitForStartupSignal() {
        withTimeout(5000L) {
            startupSignal.await()
        }
    }

    /**
     * Holds one undelivered event, which is sent when the login state is TokenExpired; collectors
     * of adEventFlow receive it.
     */
    private val adEventChannel: Channel<Any> = Channel(1)
    val adEventFlow: Flow<Any> = adEventChannel.receiveAsFlow()

    /**
     * With CONFLATED, repeated sends before a read collapse into one: two sendRefresh calls
     * followed by one read give a single event.
     */
    private val refreshChannel: Channel<Any> = Channel(Channel.CONFLATED)
    /**
     * Reading this takes the pending item out of the channel, so it is true once and then false
     * until the next sendRefresh. It also competes with libraryUpdates collectors for that same
     * item.
     */
    val isRefreshResultReady get() = refreshChannel.tryReceive().isSuccess

    fun sendRefresh() {
        refreshChannel.trySend(Unit)
    }

    /**
     * Each sendRefresh as one event for the main screen, which reloads the library on it.
     */
    fun libraryUpdates(): Flow<Any> = refreshChannel.receiveAsFlow()

    /**
     * Closes the app for good: stops the playback service and finishes every open screen.
     */
    fun shutdown() {
        stopService(Intent(this, AlsongService::class.java))
        // Iterates over a copy, so removals made by onActivityDestroyed cannot disturb the loop.
        activeActivities.toList().forEach { it.finish() }
    }

    /**
     * Holds activities from onActivityCreated until onActivityDestroyed, whether or not they are
     * visible.
     */
    private val activeActivities: MutableList<Activity> = mutableListOf()
    /**
     * Holds activities between onActivityStarted and onActivityStopped, with no duplicates; the
     * last entry is the most recently started one.
     */
    private val startedActivities: MutableList<Activity> = mutableListOf()
    /**
     * Mirrors startedActivities.size, so observers of startedCountState see each change of the
     * count.
     */
    private val startedCountFlow: MutableStateFlow<Int> = MutableStateFlow(0)
    val startedCountState: StateFlow<Int> = startedCountFlow.asStateFlow()

    val lastStartedActivity: Activity?
        get() = startedActivities.lastOrNull()

    /**
     * The order matters here: each singleton is created before the next one requires it, and the
     * login and ad setup start only after the lateinit dependencies exist.
     */
    private fun onCreateBody() {
        super.onCreate()
        CrashlyticsLogger.log("$tag,onCreate()")
        // Set before the rest of startup, so any code called below can already reach
        // AlsongAndroid.instance.
        instance = this
        initSplunk()

        // On API 33 and above, the lockscreenTheme preference is forced to 0 at every launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Prefs.putIntPref(this, "lockscreenTheme", 0)
        }

        AppContextProvider.initialize()

        AppSetup.setUp()

        RealmManager.init()

        // Prepares the player, then shuffles the restored queue when one exists and
        // PlayerSettings.isEnabled() returns true.
        PlayerManager.run {
            prepare()
            currentQueue()?.run {
                if (PlayerSettings.isEnabled()) {
                    shuffle()
                }
            }
        }

        SongListManager.Companion.ensureInstance()

        // RxBus is built from the MediaPlayerManager instance, and PlaybackManager is built from
        // the RxBus instance, so these three calls cannot be reordered.
        MediaPlayerManager.Companion.createInstance(this)
        RxBus.initInstance(MediaPlayerManager.Companion.requireInstance())

        PlaybackManager
            .Companion.initInstance(RxBus.requireInstance())

        ServiceHolder.initInstance(this)

        // PlayerHolder takes the three instances created above, so it has to follow them.
        PlayerHolder.initInstance(
            this,
            MediaPlayerManager.Companion.requireInstance(),
            PlaybackManager.Companion.requireInstance(),
            SongListManager.Companion.requireInstance()
        )

        // installDefaultEventBus throws EventBusException if a default bus already exists; that
        // case is only logged, and the existing bus stays in use.
        try {
            EventBus
                .builder()
                .addIndex(EventBusIndex())
                .logSubscriberExceptions(true)
                .logNoSubscriberMessages(true)
                .installDefaultEventBus()
        } catch (eventBusException: EventBusException) {
            AlsongLog.log("Default EventBus is already made")
        }

        // Registered here, so activities created before this line are not counted in the lists.
        registerActivityLifecycleCallbacks(this)

        Prefs.putBooleanPref(this, "isAlbumPlayView", false)

        // Converts the height in pixels to dp. For example, 1184 px at density 2.0 gives 592 dp,
        // which is small, while 1920 px at density 3.0 gives exactly 640 dp, which is not.
        isSmallScreen = resources.displayMetrics.run {
            heightPixels / density < 640f
        }

        WidgetUpdater.getInstance().updateAllWidgets(this)

        RemoteConfigManager.INSTANCE.initRemoteConfig()

        normalizeLanguageSetting()

        AppVersionMigrator(this).migrateAppVersion()

        // Uses altoolsStatisticsEventHandler, so that field must already be set. The coroutine
        // below reads the login state through getInstance().
        AltoolsLoginManager.newInstance(
            this,
            AltoolsConfig(
                getString(R.string.altools_login_client_id),
                "Alsong",
                getString(R.string.altools_login_product_flavor),
            ),
            altoolsStatisticsEventHandler,
        )

        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifeCycleObserver)

        adHandlerWithLifeCycle.register()

        billingSessionManager.startSession()

        // Usually 0 at this point, because no activity has started before onCreate finishes.
        startedCountFlow.value = startedActivities.size

        // The ad SDK is initialized only after awaitLoginState returns, so a slow login check also
        // delays startupSignal.
        coroutineScope.launch {
            AltoolsLoginManager.getInstance().createLoginStateFetchOnlySession().awaitLoginState().run {
                when (this) {
                    LoginStateResult.LoggedIn -> {
                        // 로그인 상태인 경우
                    }
                    LoginStateResult.NotLoggedIn -> {
                        // 비로그인 상태인 경우
                    }
                    // Only an expired token produces an event on adEventChannel; the other two
                    // login states do nothing here.
                    LoginStateResult.TokenExpired -> {
                        // 토큰이 만료되어 있는 경우
                        adEventChannel.trySend(Unit).getOrThrow()
                    }
                }
            }

            // The lambda is the SDK's ready callback. It initializes and syncs the ad preferences,
            // registers both receivers, starts the interstitial reload handler, and only then
            // completes startupSignal.
            MaxAdManager.initialize(
                this@AlsongAndroid,
                getString(R.string.max_sdk_key),
                AdConfig(true, false, false)
            ) {
                adPreferenceRepo.initialize()
                adPreferenceRepo.sync()
                networkStateReceiver.register()
                dateChangeReceiver.register()
                interstitialAdReloadHandler.start()
                startupSignal.complete(Unit)
            }
        }

        carConnectionStateRepository.start()

        // Collects ad events for as long as coroutineScope lives. Load and display failures are
        // written as a log line and then recorded as an exception through logAdError.
        coroutineScope.launch {
            MaxAdManager.getAdTypes().collect { event ->
                when (event) {
                    is MaxAdEvent.LoadFailed -> {
                        CrashlyticsLogger.log("${event.ad} <${event.ad.unitId}> load error: ${event.error.message}")
                        logAdError(event.ad, event.error)
                    }
                    is MaxAdEvent.DisplayFailed -> {
                        CrashlyticsLogger.log("${event.ad} <${event.ad.unitId}> display error: ${event.error.message}")
                        logAdError(event.ad, event.error)
                    }
                    // the remaining ad events are ignored
                    else -> {}
                }
            }
        }
    }

    /**
     * Runs the instrumentation hook before onCreateBody, which does all of the app's own startup.
     */
    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/dorvira/alsong/AlsongAndroid;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        onCreateBody();
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs right after super.attachBaseContext, so the secondary dex files are available
        // before onCreate loads any class from them.
        MultiDex.install(this)
    }

    fun normalizeLanguageSetting() {
        // Falls back to the device's language when nothing is stored. For example, a stored "kr"
        // or "KR" is rewritten to "ko", and every other value is left as it is.
        val code = Prefs.getStringPrefOrDefault(this, "languageSetting", Locale.getDefault().language)
        if (code.equals("kr", ignoreCase = true)) {
            Prefs.putStringPref(this, "languageSetting", "ko")
        }
    }

    fun logAdError(ad: AdUnit, error: CodedException) {
        // The when has no else, so it compiles only while these five types cover every AdUnit.
        // A new ad type must be added here.
        val type = when (ad) {
            is BannerAd -> "banner"
            is MrecAd -> "mrec"
            is InterstitialAd -> "interstitial"
            is NativeAd -> "native"
            is RewardAd -> "reward"
        }

        // Uses a fallback when the error has no message, for example "banner <unitId> unknown
        // error".
        val message = error.message ?: "$type <${ad.unitId}> unknown error"
        CrashlyticsLogger.recordException(
            error, mapOf(
                "AD type" to type,
                "error message" to message,
            )
        )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A PlayerActivity created while no MainActivity exists checks for background restriction
        // and shows an alert whose action opens the app settings. The check runs before this
        // activity is added to activeActivities.
        if (activity is PlayerActivity) {
            if (!isMainActivityStarted()) {
                if (BackgroundRestrictionHelper.INSTANCE.isBackgroundRestricted(activity)) {
                    BackgroundRestrictionHelper.INSTANCE.showRestrictionAlert(activity, activity.supportFragmentManager, activity) {
                        BackgroundRestrictionHelper.INSTANCE.openAppSettings(activity)
                    }
                }
            }
        }
        activeActivities += activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {
        // The indexOf guard ignores a second start of the same activity, so the count cannot grow
        // twice for it.
        if (startedActivities.indexOf(activity) == -1) {
            startedActivities += activity
            // Reaching 1 means the app has just come to the foreground. When switching from screen
            // A to screen B, B starts before A stops, so the count goes 1, 2, 1 and the overlay is
            // not touched.
            if (startedActivities.size == 1) {
                OverlayView.hide()
            }
            startedCountFlow.value = startedActivities.size
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities.indexOf(activity) > -1) {
            startedActivities -= activity
            // Reaching 0 means no screen of the app is visible any more, so the overlay may appear
            // when something is playing.
            if (startedActivities.size == 0) {
                OverlayView.showIfPlaying()
            }
            startedCountFlow.value = startedActivities.size
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removing an activity that is not in the list does nothing.
        activeActivities -= activity
    }

    // The older Java screens report their own start and stop: the lifecycle callbacks
    // above already count them. Their background tasks run on the shared thread pool.
    fun activityStarted() {}

    fun activityStopped() {}

    fun getExecutor(): java.util.concurrent.Executor = unnamed.ThreadPools.getThreadPool()

    /** The older screens' hold on the player service: set while AlsongService runs. */
    @JvmField
    var serviceBinder: com.dorvira.alsong.service.ServiceBinder? = null

    /**
     * Returns null while serviceBinder is unset.
     */
    fun getPlayerService(): AlsongService? = serviceBinder?.service

    /** The old screens' play list (a found file's songs): the now-playing list, its first song playing. */
    fun setNowPlayingList(songs: List<com.dorvira.alsong.wrapper.MusicElement>) {
        // Converts each element with ServiceBinder.toSong before passing the list to the player.
        unnamed.PlayerHolder.getPlayer().play(songs.map { com.dorvira.alsong.service.ServiceBinder.toSong(it) }, true, 0)
    }

    /** The old local tabs' search text, kept while the user moves between the tabs. */
    var searchQuery: String? = null

    /**
     * True for any stored text, including an empty string.
     */
    fun isSearchKept(): Boolean = searchQuery != null

    /** The old tab screen's daily report of the lyric text size, to the app's event log. */
    fun trackLyricTextSize(size: Int) = trackEvent("Setting", "Setting_FontSize", size.toString())

    // The older screens' analytics calls (category, action, label) go to the app's event log.
    @JvmOverloads
    fun trackEvent(category: String, action: String, label: String? = null) =
        unnamed.Analytics.logEvent(action, mapOf("category" to category, "label" to label))

    /**
     * Sends a null label.
     */
    fun sendEvent(category: String, action: String) = trackEvent(category, action)

    // The older album-art lock screen's calls (lockscreen/AlbumArtOfLockScreenActivity) go to the player.
    fun getCurrentSong(): com.dorvira.alsong.wrapper.MusicElement? =
        com.dorvira.alsong.service.ServiceBinder.toElement(PlayerManager.currentSong)

    /**
     * True whenever the player is not playing, including when nothing is loaded.
     */
    fun isPaused(): Boolean = !PlayerHolder.isPlaying

    fun getCurrentPosition(): Int = PlayerHolder.getPlayer().musicPlayer.getCurrentPosition()

    /** restart: play the song again from its start instead of the one before it. */
    fun playPrevious(restart: Boolean) = if (restart) PlayerHolder.getPlayer().seek(0) else PlayerHolder.getPlayer().previous()

    /**
     * Both calls go straight to the player held by PlayerHolder.
     */
    fun playNext() = PlayerHolder.getPlayer().next()

    fun togglePlayPause() = PlayerHolder.getPlayer().togglePlayPause()

    /** Set while the older lock screen is up. */
    var lockScreenShowing = false

    /** The lock screen's start and pause of the app's shared work: counted as an old screen's start and stop. */
    fun startSmartResources() = activityStarted()

    /**
     * Like startSmartResources, this delegates to an empty method, so neither changes the activity
     * counts.
     */
    fun pauseSmartResources() = activityStopped()

    override fun onLowMemory() {
        CrashlyticsLogger.log("$tag#onLowMemory()")
        super.onLowMemory()
    }

    override fun onTerminate() {
        CrashlyticsLogger.log("$tag,onTerminate()")
        // Unregistered first, so no lifecycle callback can touch the lists while the singletons
        // are cleared. Android normally kills the process without calling onTerminate, so this
        // teardown is not reliable on devices.
        unregisterActivityLifecycleCallbacks(this)
        AppContextProvider.release()
        SongListManager.Companion.clearInstance()
        MediaPlayerManager.Companion.destroyInstance()
        RxBus.clearInstance()
        PlaybackManager.Companion.clearInstance()

        PlayerHolder.clearInstance()
        ServiceHolder.clearInstance()

        adHandlerWithLifeCycle.unregister()
        billingSessionManager.endSession()

        // Cancels the ad-event collector and any login or ad setup still waiting, so startupSignal
        // may never complete after this.
        coroutineScope.cancel()

        carConnectionStateRepository.stop()
        networkStateReceiver.unregister()
        dateChangeReceiver.unregister()
        interstitialAdReloadHandler.destroy()

        MaxAdManager.destroyAll()

        super.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        CrashlyticsLogger.log("$tag#onTrimMemory() - level: $level")
        super.onTrimMemory(level)
    }

    /**
     * Checks activeActivities, so it is true for a MainActivity that is created but stopped, and
     * false once that activity is destroyed.
     */
    fun isMainActivityStarted() = activeActivities.any { it is MainActivity }

    /**
     * Also true before any activity has started.
     */
    fun isAppInBackground(): Boolean = startedActivities.size == 0

    private fun initSplunk() {
        // The URL, token and app id are read from string resources. Sending is configured as
        // batched, with batchSize 50 and flushInterval 30000 ms.
        Splunk.initialize(
            context = AppContext(this),
            config = SplunkConfig(
                url = getString(R.string.splunk_hec_url),
                token = getString(R.string.splunk_token),
                appId = getString(R.string.splunk_app_id),
                mode = SendMode.BATCH,
                batchSize = 50,
                flushInterval = 30000L
            )
        )
    }
}
