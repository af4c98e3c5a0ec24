package unnamed

import android.content.Context
import com.dorvira.altoolslogin.AltoolsConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Separate qualifiers let two OkHttpClient and three Retrofit singletons of the same type coexist;
 * each Retrofit must ask for the client under the matching qualifier.
 */
val retrofitQualifier: Qualifier = named(RETROFIT_QUALIFIER_NAME)
val tokenRefreshableRetrofitQualifier: Qualifier =
    named(TOKEN_REFRESHABLE_RETROFIT_QUALIFIER_NAME)
val iamportQualifier: Qualifier = named(IAMPORT_QUALIFIER_NAME)

/**
 * One lazily built instance is shared by both clients; at Level.NONE it logs nothing.
 */
private val loggingInterceptor by lazy {
    HttpLoggingInterceptor().setLevel(
        HttpLoggingInterceptor.Level.NONE
    )
}

val serviceModule = module {
    single<ErrorMapper> {
        ErrorMapperImpl(
            get(),
            ConnectionErrorMapper(),
            HttpErrorMapper(),
            ApiErrorMapper(),
            FallbackErrorMapper()
        )
    }
}

val okHttpModule = module {
    single<OkHttpClient>(qualifier = retrofitQualifier) {
        OkHttpClient.Builder().addInterceptor(
            NetworkCheckInterceptor(
                context = get<Context>()
            )
        ).addInterceptor(
            AltoolsConfigInterceptor(
                context = get<Context>(),
                altools = get<AltoolsConfig>()
            )
        ).addInterceptor(loggingInterceptor)
            .build()
    }
}

val tokenOkHttpModule = module {
    // OkHttp runs application interceptors in the order added, so logging comes last and sees the
    // request after the earlier interceptors have changed it.
    single<OkHttpClient>(qualifier = tokenRefreshableRetrofitQualifier) {
        val tokenStore = get<TokenStore>()
        OkHttpClient.Builder().addInterceptor(
            NetworkCheckInterceptor(get<Context>())
        ).addInterceptor(
            AltoolsConfigInterceptor(
                context = get<Context>(),
                altools = get<AltoolsConfig>()
            )
        ).addInterceptor(AuthInterceptor(tokenStore))
            .authenticator(
                TokenRefreshAuthenticator(
                    tokenStore,
                    get<JsonParser>(),
                    get<RefreshApi>()
                )
            )
            .addInterceptor(loggingInterceptor)
            .build()

    }
}

val retrofitModule = module {
    single<Retrofit>(qualifier = retrofitQualifier) {
        val context = get<Context>()

        val altoolsConfig = get<AltoolsConfig>()
        val apiErrorMapper = get<ErrorMapper>()

        // Calls made through this Retrofit pass their errors through ErrorMapper.map via the call
        // adapter factory.
        Retrofit.Builder()
            .client(get<OkHttpClient>(qualifier = retrofitQualifier))
            .addConverterFactory(MoshiConverterFactory.create(get()))
            .addCallAdapterFactory(
                ErrorMappingCallAdapterFactory.create(apiErrorMapper::map)
            ).baseUrl(
                getBaseUrl(
                    context = context,
                    flavor = altoolsConfig.productFlavor
                )
            )
            .build()
    }
}

val tokenRetrofitModule = module {
    single<Retrofit>(qualifier = tokenRefreshableRetrofitQualifier) {
        val context = get<Context>()
        val altoolsConfig = get<AltoolsConfig>()
        val apiErrorMapper = get<ErrorMapper>()

        Retrofit.Builder()
            .client(
                get<OkHttpClient>(
                    qualifier = tokenRefreshableRetrofitQualifier
                )
            )
            .addConverterFactory(
                MoshiConverterFactory.create(
                    get()
                )
            )
            .addCallAdapterFactory(
                ErrorMappingCallAdapterFactory.create(apiErrorMapper::map)
            ).baseUrl(
                getBaseUrl(
                    context = context,
                    flavor = altoolsConfig.productFlavor
                )
            )
            .build()
    }
}

/**
 * This Retrofit has no error mapping call adapter and ignores the product flavor.
 */
val iamportRetrofitModule = module {
    single<Retrofit>(qualifier = iamportQualifier) {
        val context = get<Context>()

        // Shares the plain client but talks to its own base URL.
        Retrofit.Builder()
            .client(get<OkHttpClient>(qualifier = retrofitQualifier))
            .addConverterFactory(MoshiConverterFactory.create(get()))
            .baseUrl(System.getProperty(IAMPORT_URL_PROPERTY) ?: context.getString(MessageStringIds.iamportBaseUrl))
            .build()
    }
}

val sessionModule = module {
    // This single is a separate TokenRefreshAuthenticator instance from the one built into the
    // token client.
    single<Cancelable> {
        TokenRefreshAuthenticator(
            tokenDataStore = get(),
            jsonUtil = get(),
            refreshTokenApi = get()
        )
    }
}

/**
 * Koin resolves get() when a single is first created, so order here does not matter, but every
 * module is needed because the Retrofit modules depend on the client and ErrorMapper modules.
 */
val networkModules = arrayOf(
    serviceModule,
    okHttpModule,
    tokenOkHttpModule,
    retrofitModule,
    tokenRetrofitModule,
    iamportRetrofitModule,
    sessionModule
)

// Picks the base URL string resource that belongs to the configured product flavor.
internal fun getBaseUrl(
    context: Context,
    flavor: ProductFlavor
): String {
    // The when has no else branch, so a new ProductFlavor will not compile until it is given a
    // base URL resource.
    return System.getProperty(MEMBER_URL_PROPERTY) ?: context.getString(
        when (flavor) {
            ProductFlavor.DEV -> MessageStringIds.devBaseUrl
            ProductFlavor.STAGE -> MessageStringIds.stageBaseUrl
            ProductFlavor.QA -> MessageStringIds.qaBaseUrl
            ProductFlavor.STORE -> MessageStringIds.storeBaseUrl
        }
    )
}

/**
 * Names must stay distinct, or two definitions of the same type would share one Koin key.
 */
private const val RETROFIT_QUALIFIER_NAME = "retrofit"
private const val TOKEN_REFRESHABLE_RETROFIT_QUALIFIER_NAME = "token_refreshable_retrofit"
private const val IAMPORT_QUALIFIER_NAME = "iamport"

// Setting that points the altools member/auth server at another host (stubs' MemberServer).
const val MEMBER_URL_PROPERTY = "altools.member.url"

// Setting that points the iamport API at another host (the member server stand-in answers it).
const val IAMPORT_URL_PROPERTY = "altools.iamport.url"
