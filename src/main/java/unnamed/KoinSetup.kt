/*
 * Builds one Koin module holding the login module's dependencies and starts the global Koin
 * context with it plus the network, shared and view model modules; release stops that context.
 * install must run before anything is resolved from Koin. startKoin throws if a global context is
 * already running, so install cannot run twice without release in between. Singles are created
 * once on first request and then shared. Factories create a new instance on every resolve, which
 * is how the use cases and view models are supplied.
 */
package unnamed

import android.app.Application
import com.dorvira.altoolslogin.AltoolsConfig
import com.dorvira.altoolslogin.AltoolsLoginEventLogger
import com.dorvira.altoolslogin.data.error.DefaultErrorHandlerImpl
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Builds the login module's Koin graph (started as the process's Koin, so the module's screens
 * resolve their view models from it) and tears it down.
 */
object KoinSetup {
    /**
     * Assigned only by install, since the setter is private. Reading it before install throws
     * UninitializedPropertyAccessException.
     */
    lateinit var koinApplication: KoinApplication
        private set

    fun install(application: Application, altoolsConfig: AltoolsConfig, altoolsLoginEventLogger: AltoolsLoginEventLogger?) {
        val appModule = module {
            single { altoolsConfig }
            single { Moshi.Builder().build() }
            single { JsonParser(get()) }
            single { TokenStore(get()) }
            single { ActivityProvider() }
            // Each get() is resolved by the expected parameter type from any module started
            // together with this one.
            single<AuthRepository> { AltoolsAuthRepository(get(), get(), get()) }
            single<MemberRepository> { AltoolsMemberRepository(get(), get(), get()) }
            single<AltoolsSubscriptionRepository> { AltoolsSubscriptionRepositoryImpl(get()) }
            single { DeviceUuidRepository(get()) }
            single<DefaultErrorHandler> { DefaultErrorHandlerImpl(get()) }
            // The default dialog is shown on the main thread.
            factory { ErrorRecoveryHandler(get()).also { it.withDispatcher(Dispatchers.Main) } }
            factory { IssueTokenByIdUseCase(get(), get(), get()) }
            factory { GetUnlockTimeUseCase(get()) }
            factory { CheckMemberUseCase(get()) }
            factory { ChangePasswordUseCase(get()) }
            factory { ChangePasswordLaterUseCase(get()) }
            factory { LinkSnsAccountNotLoggedInUseCase(get(), get(), get()) }
            factory { ResetPasswordByCertUseCase(get()) }
            factory { GetMyInfoUseCase(get()) }
            factory { LoginUseCase(get(), get(), get()) }
            single<EventLogger> { LoginEventLoggerAdapter(altoolsLoginEventLogger) }
            // getAll gathers every definition bound to SocialLoginProvider, including the Kakao,
            // Naver, Apple and Google providers bound below. Because resolution happens lazily on
            // first request, the providers being declared later in the module does not matter.
            single<SocialLoginRepository> { SocialLoginRepositoryImpl(getAll()) }
            factory { SsoLoginAndIssueToken(get(), get(), get(), get(), get()) }
            factory { CertIamport(get(), get()) }
            factory { SignUpUseCase(get()) }
            factory { SnsJoinUseCase(get()) }
            factory { SocialLoginUseCase(get(), get(), get()) }
            factory { FindAccountByIamportUseCase(get(), get()) }
            // The Naver client values are read from the application's string resources when this
            // single is first resolved, not when install runs.
            single {
                LoginConfig(
                    application.getString(R.string.altools_naver_client_id),
                    application.getString(R.string.altools_naver_client_secret),
                    application.getString(R.string.altools_naver_client_name),
                    "",
                )
            }
            // bind registers SocialLoginProvider as an extra type for the same single. That is
            // what lets getAll above find it, while it stays resolvable by its own class.
            single { KakaoLoginManager(application, get(), get()) } bind SocialLoginProvider::class
            single { NaverLoginManager(application, get(), get()) } bind SocialLoginProvider::class
            single { AppleLoginManager(application, get(), altoolsConfig.clientId) } bind SocialLoginProvider::class
            single {
                GoogleLoginProvider(
                    application,
                    GoogleLoginConfig(
                        application.getString(R.string.altools_google_client_id),
                        application.getString(R.string.altools_google_client_secret),
                    ),
                )
            } bind SocialLoginProvider::class
            factory { SocialLoginViewModel(get(), get(), get()) }
            factory { SnsLoginViewModel(get()) }
            // params.get() takes the first value passed at resolution. Callers must supply it, for
            // example with parametersOf, or building the view model fails.
            factory { params -> FindAccountViewModel(params.get()) }
        }
        // startKoin makes this the process-wide context, so later resolutions anywhere in the
        // process draw from these module groups.
        koinApplication = startKoin {
            androidContext(application)
            modules(appModule)
            modules(*networkModules)
            modules(*KoinModules.modules)
            modules(*ViewModelModulesKt.viewModelDefinitions)
        }
    }

    /**
     * Stops the global context so that a later install can start a new one with different
     * arguments.
     */
    fun release() {
        stopKoin()
    }
}
