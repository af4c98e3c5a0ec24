package unnamed

/**
 * 통계 서버 요청에 서명 헤더를 붙인다
 */
class SecureKeyInterceptor(secureStore: SecureStore) : HmacInterceptor(secureStore)
