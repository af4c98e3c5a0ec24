package unnamed

/**
 * 앱 서명에 묶인 키를 가진 저장소: 그 키로 요청 서명 헤더를 만든다
 */
interface SecureStore : HmacHeaderDataFactory
