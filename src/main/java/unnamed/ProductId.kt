package unnamed

/**
 * Play 구독 상품 ID
 */
enum class ProductId(val id: String) {
    AD_REMOVE("remove_ad"),
}
