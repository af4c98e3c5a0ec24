package unnamed

import com.dorvira.altoolslogin.data.api.request.CertRequestData
import com.dorvira.altoolslogin.data.api.request.JoinTermsData
import com.dorvira.altoolslogin.data.api.response.Response
import com.dorvira.altoolslogin.domain.entity.IamportCertInfo

/**
 * The result of an altools answer; an answer without one fails with its message.
 */
fun <T> Response<T>.requireResult(): T = result ?: throw IllegalStateException(message ?: "no result")

/**
 * The certification as the join requests carry it (unique key = CI, unique in site = DI).
 */
fun IamportCertInfo.toCert(): CertRequestData = CertRequestData(
    impUid = impUid.orEmpty(),
    birthDay = birthday.orEmpty(),
    gender = gender.name,
    vendor = carrier.orEmpty(),
    local = foreigner != true,
    di = uniqueInSite,
    ci = uniqueKey,
)

fun JoinTerms.toTerms(): JoinTermsData = JoinTermsData(
    age = age,
    document = document,
    collect = collect,
    marketing = marketing,
)
