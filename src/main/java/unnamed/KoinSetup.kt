package unnamed

import android.app.Application
import com.dorvira.altoolslogin.AltoolsConfig
import com.dorvira.altoolslogin.AltoolsLoginEventLogger
import com.squareup.moshi.Moshi
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * Builds the login module's Koin graph (started as the process's Koin, so the module's screens
 * resolve their view models from it) and tears it down.
 */
object KoinSetup {
    lateinit var koinApplication: KoinApplication
        private set

    fun install(application: Application, altoolsConfig: AltoolsConfig, altoolsLoginEventLogger: AltoolsLoginEventLogger?) {
        val appModule = module {
            single { altoolsConfig }
            single { Moshi.Builder().build() }
            single { JsonParser(get()) }
            single { TokenStore(get()) }
            single { ActivityProvider() }
            single<AuthRepository> { AltoolsAuthRepository(get(), get(), get()) }
            single<MemberRepository> { AuthRepository2(get(), get(), get()) }
            single<AltoolsSubscriptionRepository> { AltoolsSubscriptionRepositoryImpl(get()) }
        }
        koinApplication = startKoin {
            androidContext(application)
            modules(appModule)
            modules(*networkModules)
            modules(*KoinModules.modules)
        }
    }

    fun release() {
        stopKoin()
    }
}
