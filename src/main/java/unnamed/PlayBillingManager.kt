/*
 * Wraps the Play Billing client to track subscription state per product ID and to start
 * subscription purchases. Each query first calls connectToGooglePlay2, which holds a mutex and,
 * when the client is not ready, rebuilds it and waits for setup. State comes from the newest
 * device purchase for a product, confirmed through the acknowledge repository, and is cached as
 * one MutableStateFlow per product ID in a shared ConcurrentHashMap. launchPurchaseFlow stores the
 * attempted plan in the shared plan field, and onPurchasesUpdated later reads it to choose
 * analytics events. Most failures are logged and turned into Unsubscribed, an empty list or a
 * failed kotlin.Result instead of being thrown.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Registers itself as the purchase listener of every client that buildBillingClient creates, so
 * results from launchBillingFlow arrive in onPurchasesUpdated on this same instance.
 */
class PlayBillingManager(
    context: Context,
    billingAcknowledgeRepository: AcknowledgeRepository,
) : PurchasesUpdatedListener {
    private val appContext: Context = context
    private val acknowledgeRepository: AcknowledgeRepository = billingAcknowledgeRepository
    private val tag = PlayBillingManager::class.java.simpleName

    // Google Play 결제 서비스 연결 클라이언트
    private var billingClient: BillingClient = buildBillingClient()

    // 상품별 구독 상태
    private val stateFlows = ConcurrentHashMap<String, MutableStateFlow<Result>>()

    /**
     * The SupervisorJob keeps one failing purchase coroutine from cancelling the others that
     * onPurchasesUpdated launched.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Google Play 연결 시 상호 배제
    private val mutex = Mutex()

    // 결제 시도한 구독 플랜
    private var plan: BillingPlan? = null

    // 구매 업데이트 결과 처리
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?,
    ) {
        // Only an OK code with a non-null list is treated as purchases. An OK code with a null
        // list falls through to the error branch and is logged as a failure.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                // Each purchase gets its own coroutine, so the server round trip runs off the
                // caller's thread, and several purchases are processed in parallel.
                scope.launch {
                    // 구매 완료 상태가 아니거나 이미 승인된 경우
                    if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) {
                        // Pending purchases and purchases that are already acknowledged are
                        // dropped here, so they neither count as a success event nor reach the
                        // server again.
                        AlsongLog.debug("$tag purchaseState=${purchase.purchaseState} or isAcknowledged=${purchase.isAcknowledged}")
                        CrashlyticsLogger.log("$tag purchaseState=${purchase.purchaseState} or isAcknowledged=${purchase.isAcknowledged}")
                        return@launch
                    }

                    // The event is chosen from the stored plan, not from purchase.products. If no
                    // flow was launched through this manager, plan is null and no event is logged.
                    plan?.run {
                        when (this@run) {
                            BillingPlan.AD_REMOVE_YEARLY -> {
                                Analytics.logEvent("iap_yearly_purchase_succ")
                            }

                            BillingPlan.AD_REMOVE_MONTHLY -> {
                                Analytics.logEvent("iap_monthly_purchase_succ")
                            }

                            else -> {}
                        }
                    }

                    try {
                        processPurchase(purchase)
                    } catch (e: Exception) {
                        AlsongLog.debug("$tag 구매 acknowledge 처리 실패: $e")
                        CrashlyticsLogger.log("$tag 구매 acknowledge 처리 실패: $e")
                        CrashlyticsLogger.recordException(e)
                    }
                }
            }
        } else {
            AlsongLog.debug("$tag 구매 업데이트 오류 - code:${billingResult.responseCode}, msg:${billingResult.debugMessage}")
            CrashlyticsLogger.log("$tag 구매 업데이트 오류 - code:${billingResult.responseCode}, msg:${billingResult.debugMessage}")
            // USER_CANCELED is logged as a cancel event. Every other non-OK code, including OK
            // with a null list, is logged as a failure event.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                // 결제 실패
                when (plan) {
                    BillingPlan.AD_REMOVE_YEARLY -> {
                        Analytics.logEvent("iap_yearly_purchase_fail")
                    }

                    BillingPlan.AD_REMOVE_MONTHLY -> {
                        Analytics.logEvent("iap_monthly_purchase_fail")
                    }

                    else -> {
                        AlsongLog.debug("$tag 구매 실패 이벤트, plan=null")
                        CrashlyticsLogger.log("$tag 구매 실패 이벤트, plan=null")
                    }
                }
            } else {
                // 사용자 결제 취소
                plan?.run {
                    when (this@run) {
                        BillingPlan.AD_REMOVE_YEARLY -> {
                            Analytics.logEvent("iap_yearly_purchase_cancel")
                        }

                        BillingPlan.AD_REMOVE_MONTHLY -> {
                            Analytics.logEvent("iap_monthly_purchase_cancel")
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    // Google Play Billing Client 초기화
    private fun buildBillingClient(): BillingClient =
        BillingClient.newBuilder(appContext)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams
                    .newBuilder()
                    .enableOneTimeProducts()
                    .build(),
            ).build()

    // 구독 상태 Flow 생성/캐싱
    suspend fun getSubscriptionStateFlow(productId: String): MutableStateFlow<Result> =
        stateFlows.getOrPut(productId) {
            // The fetch runs only when no flow exists yet for the product ID; later calls return
            // the cached flow without querying. ConcurrentMap.getOrPut may run this block for two
            // concurrent first calls, but only one flow is kept in the map.
            val state =
                try {
                    fetchSubscriptionState(productId)
                } catch (e: Exception) {
                    AlsongLog.debug("getSubscriptionStateFlow 에러 발생. UnSubscribed 로 상태 변경: $e")
                    CrashlyticsLogger.log("getSubscriptionStateFlow 에러 발생. UnSubscribed 로 상태 변경: $e")
                    CrashlyticsLogger.recordException(e)
                    // queryPurchases and acknowledgePurchase already convert their own errors into
                    // an empty list or Unsubscribed. This fallback covers anything else the fetch
                    // throws, and it becomes the flow's initial value.
                    Result.Unsubscribed
                }
            MutableStateFlow(state)
        }

    // 서버에 구독 확인 요청
    private suspend fun acknowledgePurchase(purchase: Purchase): Result =
        runCatching {
            // The product ID sent is always ProductId.AD_REMOVE.id, whatever products the purchase
            // lists; only the package name and token come from the purchase.
            val res =
                acknowledgeRepository
                    .acknowledge(purchase.packageName, ProductId.AD_REMOVE.id, purchase.purchaseToken)
                    .result
            AlsongLog.debug("$tag SubscriptionState: ${res.subscriptionState}")
            CrashlyticsLogger.log("$tag SubscriptionState: ${res.subscriptionState}")

            // Only an active server state produces Subscribed. The start date comes from the
            // device purchase time and the end date from the server expiry time.
            if (res.subscriptionState.isActive) {
                // An unknown planId does not fail the result. It is logged, and the state stays
                // Subscribed with a null plan.
                val subscribedPlan =
                    runCatching { BillingPlan.fromPlanId(res.planId) }
                        .onFailure { e -> AlsongLog.error("$tag Invalid planId: ${res.planId}", e) }
                        .getOrNull()
                Result.Subscribed(
                    startDate = DateFormatter.format(purchase.purchaseTime),
                    endDate = DateFormatter.format(res.expiryTime),
                    plan = subscribedPlan,
                )
            } else {
                // runCatching also catches repository and formatting errors, so this method never
                // throws. A network error therefore looks the same as an inactive subscription.
                Result.Unsubscribed
            }
        }.getOrElse { e ->
            AlsongLog.error("$tag 서버 구독 상태 업데이트 실패", e)
            CrashlyticsLogger.log("$tag 서버 구독 상태 업데이트 실패: $e")
            // 실패 시 UnSubscribed 상태 반환
            Result.Unsubscribed
        }

    /**
     * Acknowledges once, then pushes that single state to the flow of every product in the
     * purchase. Products nobody has requested yet get a new flow that starts with this state, and
     * errors are only printed.
     */
    suspend fun processPurchase(purchase: Purchase) {
        runCatching {
            val newState = acknowledgePurchase(purchase)
            purchase.products.forEach { productId ->
                val stateFlow = stateFlows.getOrPut(productId) { MutableStateFlow(newState) }
                stateFlow.emitIfChanged(newState)
            }
        }.onFailure { it.printStackTrace() }
    }

    // Google Play 결제 서비스 연결 요청
    private suspend fun connectBillingClient() =
        suspendCancellableCoroutine<Unit> { continuation ->
            val isFirstInvocation = AtomicBoolean(false) // 중복 호출 여부 감지
            // Resolves the surrounding continuation from the first setup callback: Unit on OK,
            // BillingSetupException otherwise.
            val listener =
                object : BillingSetupListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        AlsongLog.debug("$tag onBillingSetupFinished - code:${billingResult.responseCode}, msg:${billingResult.debugMessage}")
                        CrashlyticsLogger.log("$tag onBillingSetupFinished - code:${billingResult.responseCode}, msg:${billingResult.debugMessage}")
                        // Resuming a continuation twice throws IllegalStateException. The
                        // compare-and-set lets only the first setup callback resume, and any later
                        // callback is logged and recorded instead.
                        val swapped = isFirstInvocation.compareAndSet(false, true)
                        if (swapped && continuation.isActive) {
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                AlsongLog.debug("$tag BillingClient 연결 성공")
                                CrashlyticsLogger.log("$tag BillingClient 연결 성공")
                                continuation.resume(Unit)
                            } else {
                                AlsongLog.debug("$tag BillingClient 연결 실패")
                                CrashlyticsLogger.log("$tag BillingClient 연결 실패")
                                // Through connectToGooglePlay2, this exception reaches
                                // queryPurchases, which turns it into an empty list, and
                                // querySubscriptionDetails, which returns it as a failed Result.
                                continuation.resumeWithException(
                                    BillingQueryException.BillingSetupException(
                                        billingResult.responseCode,
                                        billingResult.debugMessage,
                                    ),
                                )
                            }
                        } else {
                            AlsongLog.debug("$tag onBillingSetupFinished: isFirstInvocation?: $swapped continuation.isActive?: ${continuation.isActive}")
                            CrashlyticsLogger.log(
                                "$tag onBillingSetupFinished: isFirstInvocation?: $swapped continuation.isActive?: ${continuation.isActive}",
                            )
                            CrashlyticsLogger.recordException(
                                IllegalStateException("onBillingSetupFinished: 이미 완료된 코루틴(로그 확인 필요)"),
                            )
                        }
                    }

                    // A dropped connection is only logged here. The next connectToGooglePlay2 call
                    // sees isReady false and rebuilds the client.
                    override fun onBillingServiceDisconnected() {
                        AlsongLog.debug("$tag onBillingServiceDisconnected() - Google Play 연결 끊김")
                        CrashlyticsLogger.log("$tag onBillingServiceDisconnected() - Google Play 연결 끊김")
                    }
                }
            // If the waiting caller is cancelled, the connection on the current client is ended so
            // it does not finish setup for nobody.
            continuation.invokeOnCancellation {
                AlsongLog.debug("$tag connectToGooglePlay() 코루틴 취소")
                CrashlyticsLogger.log("$tag connectToGooglePlay() 코루틴 취소")
                disconnect()
            }
            AlsongLog.debug("$tag BillingClient 연결 시도 시작")
            CrashlyticsLogger.log("$tag BillingClient 연결 시도 시작")
            // Started only after the listener and cancel handler exist, so a fast setup callback
            // cannot arrive before they are in place.
            billingClient.startConnection(listener)
        }

    // Google Play 연결(상호 배제)
    private suspend fun connectToGooglePlay2() =
        mutex.withLock {
            // Play 결제 연결 재설정 및 인스턴스 재생성
            if (!billingClient.isReady) {
                // A client that is not ready is thrown away and replaced before startConnection,
                // so every retry uses a fresh instance rather than restarting the old one.
                reconnect()
                connectBillingClient()
            }
        }

    // 기기에서 구글 결제 정보 조회
    private suspend fun queryPurchases() =
        runCatching {
            // Runs inside runCatching, so setup failures also end in the empty-list default below.
            connectToGooglePlay2()
            val params =
                QueryPurchasesParams
                    .newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            // queryPurchasesAsync is the suspend extension from the billing library, and only
            // subscription purchases are requested.
            val res = billingClient.queryPurchasesAsync(params)
            if (res.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val purchases = res.purchasesList
                AlsongLog.debug("$tag 구매 내역: $purchases")
                CrashlyticsLogger.log("$tag 구매 내역: $purchases")
                purchases
            } else {
                AlsongLog.debug("$tag 구매 내역 조회 실패 ${res.billingResult.debugMessage}")
                CrashlyticsLogger.log("$tag 구매 내역 조회 실패 ${res.billingResult.debugMessage}")
                throw BillingQueryException.PurchaseHistoryException(
                    res.billingResult.responseCode,
                    res.billingResult.debugMessage,
                )
            }
        }.onFailure { e ->
            when (e) {
                is BillingQueryException -> {
                    AlsongLog.debug("$tag queryPurchases 구매 내역 조회 중 에러 발생: [${e::class.simpleName}] <${e.responseCode}>${e.debugMessage}")
                    CrashlyticsLogger.log("$tag queryPurchases 구매 내역 조회 중 에러 발생: [${e::class.simpleName}] <${e.responseCode}> ${e.debugMessage}")
                }

                else -> {
                    AlsongLog.debug("$tag queryPurchases 구매 내역 조회 중 에러 발생: $e")
                    CrashlyticsLogger.log("$tag queryPurchases 구매 내역 조회 중 에러 발생: $e")
                }
            }
            // Every failure is recorded, then replaced by an empty list. fetchSubscriptionState
            // cannot tell an empty list from a device with no purchases, and returns Unsubscribed
            // in both cases.
            CrashlyticsLogger.recordException(e)
        }.getOrDefault(emptyList())

    // 상품의 최신 구매 내역으로 구독 상태 조회
    private suspend fun fetchSubscriptionState(productId: String): Result {
        // Example: two purchases of the product with purchaseTime 100 and 200. The one at 200 is
        // chosen, and if it is PENDING the result is Unsubscribed even though the one at 100 is
        // PURCHASED.
        val purchases = queryPurchases()
        val newest =
            purchases
                .filter { it.products.contains(productId) }
                .maxByOrNull { it.purchaseTime }
                ?: return Result.Unsubscribed

        return if (newest.purchaseState == Purchase.PurchaseState.PURCHASED) {
            acknowledgePurchase(newest)
        } else {
            Result.Unsubscribed
        }
    }

    // 구독 상태 조회 후 Flow 갱신 (실패 시 UnSubscribed 로 갱신)
    suspend fun getFetchedSubscriptionState(productId: String): kotlin.Result<Result> =
        runCatching {
            // On success the state is returned and pushed to the flow, creating the flow if none
            // exists.
            val state = fetchSubscriptionState(productId)
            val stateFlow = stateFlows.getOrPut(productId) { MutableStateFlow(state) }
            stateFlow.emitIfChanged(state)
            state
        }.onFailure { e ->
            CrashlyticsLogger.log("getFetchedSubscriptionState 에러 발생. UnSubscribed 로 상태 변경: $e")
            CrashlyticsLogger.recordException(e)
            val state = Result.Unsubscribed
            // onFailure returns the same failed Result, so the caller still sees the exception
            // while observers of the flow see Unsubscribed.
            val stateFlow = stateFlows.getOrPut(productId) { MutableStateFlow(state) }
            stateFlow.emitIfChanged(state)
        }

    // 구독 상품 상세 정보 조회
    private suspend fun querySubscriptionDetails(productId: String): kotlin.Result<ProductDetails> =
        runCatching {
            connectToGooglePlay2()
            // The request lists every distinct product ID in the companion object, not just
            // productId, and the match is picked from the response afterwards.
            val queryParams =
                QueryProductDetailsParams
                    .newBuilder()
                    .setProductList(
                        productIds.map {
                            QueryProductDetailsParams.Product
                                .newBuilder()
                                .setProductId(it)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        },
                    ).build()

            // A non-OK response becomes QueryException. A null list or one without the requested
            // ID becomes EmptyResultException, and both are wrapped by runCatching.
            val res = billingClient.queryProductDetails(queryParams)
            if (res.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                throw BillingQueryException.QueryException(
                    res.billingResult.responseCode,
                    res.billingResult.debugMessage,
                )
            }
            res.productDetailsList
                ?.firstOrNull { it.productId == productId }
                ?: throw BillingQueryException.EmptyResultException()
        }

    // 구독 상품의 요금제 목록 조회
    suspend fun getSubscriptionOffers(productId: String): kotlin.Result<List<SubscriptionOffer>> =
        runCatching {
            // getOrThrow rethrows the inner failure so that this runCatching reports it.
            val productDetails = querySubscriptionDetails(productId).getOrThrow()
            val offers =
                productDetails.subscriptionOfferDetails
                    ?: throw BillingQueryException.EmptyResultException()
            // One offer without pricing phases fails the whole list. Only the first phase is read,
            // so an offer that starts with a trial or intro phase shows that phase's price and
            // period.
            offers.map { offer ->
                val details =
                    offer
                        .pricingPhases
                        .pricingPhaseList
                        .firstOrNull()
                        ?: throw BillingQueryException.EmptyResultException()
                // The currency code goes into description and the base plan ID into time. The
                // price is converted from micros, for example 4_990_000 becomes 4.99.
                SubscriptionOffer(
                    subscribeName = productId,
                    time = offer.basePlanId,
                    productName = productDetails.name,
                    description = details.priceCurrencyCode,
                    billingPeriod = parseBillingPeriod(details.billingPeriod),
                    // 마이크로 단위 가격을 통화 단위로 변환
                    price = details.priceAmountMicros / 1_000_000.0,
                )
            }
        }

    /**
     * Maps the ISO 8601 period strings listed here to a cycle and a count, for example "P3M"
     * becomes MONTHLY with 3. Any other string, such as "P2W", throws InvalidProductException,
     * which fails the whole getSubscriptionOffers result.
     */
    private fun parseBillingPeriod(periodString: String): BillingPeriod =
        when (periodString) {
            "P1W" -> {
                BillingPeriod(BillingCycle.WEEKLY, 1)
            }

            "P4W" -> {
                BillingPeriod(BillingCycle.WEEKLY, 4)
            }

            "P1M" -> {
                BillingPeriod(BillingCycle.MONTHLY, 1)
            }

            "P2M" -> {
                BillingPeriod(BillingCycle.MONTHLY, 2)
            }

            "P3M" -> {
                BillingPeriod(BillingCycle.MONTHLY, 3)
            }

            "P4M" -> {
                BillingPeriod(BillingCycle.MONTHLY, 4)
            }

            "P6M" -> {
                BillingPeriod(BillingCycle.MONTHLY, 6)
            }

            "P8M" -> {
                BillingPeriod(BillingCycle.MONTHLY, 8)
            }

            "P1Y" -> {
                BillingPeriod(BillingCycle.YEARLY, 1)
            }

            else -> {
                throw BillingQueryException.InvalidProductException(
                    message = periodString,
                )
            }
        }

    // 결제 시도
    suspend fun launchPurchaseFlow(
        activity: Activity,
        plan: BillingPlan,
    ) {
        // Every exception is only printed here, so the caller gets no signal that the purchase
        // flow failed to start.
        try {
            // Switches to the main thread because launchBillingFlow is called with the activity.
            withContext(Dispatchers.Main) {
                // querySubscriptionDetails calls connectToGooglePlay2 again, but by then the
                // client is ready, so that second call does nothing.
                connectToGooglePlay2()
                // Stored before the lookups, so the plan is kept even if the flow then fails to
                // launch.
                this@PlayBillingManager.plan = plan
                val productDetails = querySubscriptionDetails(plan.product.id).getOrThrow()
                // The offer is chosen by matching the plan's base plan ID, and the first match
                // wins. If nothing matches, EmptyResultException is thrown and swallowed by the
                // catch below.
                val offerToken =
                    productDetails.subscriptionOfferDetails
                        ?.firstOrNull { it.basePlanId == plan.basePlanId }
                        ?.offerToken
                if (offerToken == null) {
                    throw BillingQueryException.EmptyResultException()
                }

                val productDetailsParamsList =
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build(),
                    )

                val billingFlowParams =
                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build()

                val result = billingClient.launchBillingFlow(
                    activity,
                    billingFlowParams,
                )
                // OK only means the purchase screen opened. The outcome of the purchase arrives
                // later through onPurchasesUpdated.
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    throw BillingQueryException.LaunchException(result.responseCode, result.debugMessage)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Google Play 연결 재설정 및 인스턴스 재생성
    fun reconnect() {
        // The old client is ended before it is replaced. The new client is not connected until
        // connectBillingClient calls startConnection on it.
        disconnect() // 기존 연결 해제
        billingClient = buildBillingClient() // 새로운 인스턴스 생성
    }

    fun disconnect() {
        AlsongLog.debug("$tag Google Play 연결 수동 종료")
        CrashlyticsLogger.log("$tag Google Play 연결 수동 종료")
        // Any error from endConnection is swallowed, so reconnect always goes on to build the new
        // client.
        try {
            billingClient.endConnection()
        } catch (e: Exception) {
            // 연결 종료 중 오류는 무시
        }
    }

    // 값이 바뀐 경우에만 상태 방출
    private suspend fun MutableStateFlow<Result>.emitIfChanged(state: Result) {
        // Compares with equals on Result, so a state equal to the current one causes no emission.
        if (value != state) {
            emit(state)
        }
    }

    /**
     * Example: a yearly plan and a monthly plan on the same product give one entry, so the product
     * is requested only once in querySubscriptionDetails.
     */
    companion object {
        // 구독 상품 ID 목록(중복 제거)
        private val productIds =
            BillingPlan.values()
                .map { plan -> plan.product.id }
                .distinct()
    }
}
