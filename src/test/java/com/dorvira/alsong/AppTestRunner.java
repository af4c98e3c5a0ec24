package com.dorvira.alsong;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.util.inject.Injector;

/**
 * Robolectric's runner that installs the manifest's content providers before the application's
 * onCreate, as a device does (Robolectric leaves them out unless asked): Firebase's init provider
 * and androidx.startup's initializers run, so AlsongAndroid starts as it does on a phone.
 * Every test it runs gets the in-memory song database (ShadowRealmManager), so it passes on Arm and
 * x86 alike; the start command (StartApp) keeps the real Realm.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static final Injector IN_MEMORY_REALM = defaultInjector().bind(GlobalConfigProvider.class,
            () -> Config.Builder.defaults().setShadows(ShadowRealmManager.class)
                    .setInstrumentedPackages("unnamed.RealmManager").build()).build();

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass, testClass == StartApp.class ? defaultInjector().build() : IN_MEMORY_REALM);
    }

    /**
     * SQLite's JDBC driver (the splunk SDK's store) and the tagging library (kr.evviren.tagging) load
     * their native libraries once per JVM: every sandbox shares the one class loader's copy.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.sqlite").doNotAcquirePackage("kr.evviren.tagging").build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // An exception the app leaves uncaught on the main thread fails the test, instead of reaching
        // Crashlytics' handler, which ends the test JVM.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        });
        // On the app's other threads (Firebase Sessions' binder, the ad SDK's coroutines) it is printed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }

    /**
     * The player's singletons (and those that follow it: the lyric sync, the floating lyrics, the
     * service starter, the widgets' updater, the media session), the library's song repository (on
     * the bus) and the old screens' library and its playlist index (on the test's app and
     * preferences) outlive a test in the
     * sandbox, as they never outlive a process: the test's song stops, its player thread is
     * released, and the next test's app builds its own.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass(NewProcess.class.getName()).getMethod("run").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    public static class NewProcess {
        public static void run() throws ReflectiveOperationException, InterruptedException {
            if (!(org.robolectric.RuntimeEnvironment.getApplication() instanceof AlsongAndroid)) return;
            // The ad SDK starts on its own threads, in seconds, and answers on the main thread (the
            // app's receivers, then its own). Answers posted before the next test's setup go with the
            // main looper's queue; posted during it, they run there before it has an app, and throw.
            // So the test whose app began the start waits for its end (up to 20 s) and its answers.
            com.applovin.sdk.AppLovinSdk ads = com.applovin.sdk.AppLovinSdk.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
            if (!ads.isInitialized()) {
                for (long end = System.currentTimeMillis() + 20000; !ads.isInitialized() && System.currentTimeMillis() < end; ) Thread.sleep(10);
                Thread.sleep(200);
            }
            unnamed.PlayerManager.INSTANCE.stopPlayback();
            com.dorvira.alsong.lyric.LyricSyncManager.INSTANCE.stop();
            com.dorvira.alsong.overlay.OverlayView.Companion.release();
            com.dorvira.alsong.service.ServiceHolder.clearInstance();
            for (Class<?> type : new Class<?>[] {unnamed.WidgetUpdater.class, com.dorvira.alsong.service.HeadsetNotification.class,
                    com.dorvira.alsong.database.MusicLibrary.class, com.dorvira.alsong.database.MediaIndexer.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field repository = unnamed.LocalSongRepository.class.getDeclaredField("instance");
            repository.setAccessible(true);
            if (repository.get(null) != null) org.greenrobot.eventbus.EventBus.getDefault().unregister(repository.get(null));
            repository.set(null, null);
            unnamed.PlayerHolder.clearInstance();
            unnamed.MediaPlayerStateTracker.Companion.clearInstance();
            unnamed.RxBus.clearInstance();
            unnamed.MediaPlayerManager.Companion.destroyInstance();
            // The default EventBus's main-thread poster waits for its message, which the sandbox's main
            // looper drops at the test's end (every later MAIN event would wait behind it): as in a new
            // process, it has nothing queued and waits for nothing.
            Object bus = org.greenrobot.eventbus.EventBus.getDefault();
            Field posterField = bus.getClass().getDeclaredField("mainThreadPoster");
            posterField.setAccessible(true);
            Object poster = posterField.get(bus);
            Field queueField = poster.getClass().getDeclaredField("queue");
            Field active = poster.getClass().getDeclaredField("handlerActive");
            queueField.setAccessible(true);
            active.setAccessible(true);
            synchronized (poster) {
                Object queue = queueField.get(poster);
                Method poll = queue.getClass().getDeclaredMethod("poll");
                poll.setAccessible(true);
                while (poll.invoke(queue) != null) { }
                active.set(poster, false);
            }
        }
    }
}
