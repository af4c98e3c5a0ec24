package unnamed

/**
 * The lyric server's service and the stats server's lyric log calls, built by the network module
 * (ServiceHolder), whose base-URL settings point them at their servers.
 */
class LyricComponent private constructor() {

    private val converter = ServiceHolder.provideMoshiConverterFactory(ServiceHolder.getService())
    private val client = ServiceHolder.provideBaseClient(ServiceHolder.provideLoggingInterceptor())

    val service: LyricService = StatsApiProvider.provideStatsApi(AppContextProvider.getContext(), converter, client)

    val logService: RematchApi = ServiceHolder.provideRematchApi(AppContextProvider.getContext(), converter, client)

    companion object {
        val instance: LyricComponent by lazy { LyricComponent() }
    }
}
