package unnamed

/**
 * Logs in with ID and password: issues the altools tokens for this device and stores them.
 */
class IssueTokenByIdUseCase(
    private val authRepository: AuthRepository,
    private val tokenStore: TokenStore,
    private val deviceUuidRepository: DeviceUuidRepository,
) : CoroutineRunner<IssueTokenByIdUseCase.Params, Unit>() {

    override suspend fun execute(input: Params) {
        val tokens = authRepository.issueToken(input.id, input.password, deviceUuidRepository.getDeviceInfo())
        tokenStore.saveTokens(tokens)
    }

    class Params(val id: String, val password: String)
}
