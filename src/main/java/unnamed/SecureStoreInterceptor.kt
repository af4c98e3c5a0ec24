package unnamed

/**
 * 결제 확인 요청에 서명 헤더를 붙인다
 */
class SecureStoreInterceptor(secureStore: SecureStore) : HmacInterceptor(secureStore)
