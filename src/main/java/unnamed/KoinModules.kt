/*
 * Registers six Koin modules, each binding one Retrofit API interface as a singleton built from a
 * Retrofit instance picked by qualifier. The member, auth and subscription benefit APIs use the
 * token-refreshable Retrofit, the refresh and unauthenticated APIs use the retrofitQualifier one,
 * and the Iamport API uses its own. Each qualified Retrofit must be resolvable in the same Koin
 * graph before one of these singletons is first requested.
 */
package unnamed

import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

object KoinModules {
    private val memberModule = module {
        single {
            provideMemberApi(this)
        }
    }
    private val authenticatedModule = module {
        single {
            provideAuthenticatedApi(this)
        }
    }

    private val refreshModule = module {
        single {
            provideRefreshApi(this)
        }
    }

    private val iamportModule = module {
        single {
            provideIamportApi(this)
        }
    }

    private val unauthenticatedModule = module {
        single {
            provideUnauthenticatedApi(this)
        }
    }

    private val subscriptionBenefitModule = module {
        single {
            provideSubscriptionBenefitApi(this)
        }
    }


    /**
     * Each module binds a distinct type, so no two definitions in this array overlap.
     */
    val modules = arrayOf(memberModule, authenticatedModule, refreshModule, iamportModule, unauthenticatedModule, subscriptionBenefitModule)

    private fun provideSubscriptionBenefitApi(scope: Scope): SubscriptionBenefitApi {
        return scope.get<Retrofit>(qualifier = tokenRefreshableRetrofitQualifier).create()
    }

    private fun provideUnauthenticatedApi(scope: Scope): UnauthenticatedApi {
        return scope.get<Retrofit>(qualifier = retrofitQualifier).create()
    }

    private fun provideAuthenticatedApi(scope: Scope): AuthApi {
        return scope.get<Retrofit>(qualifier = tokenRefreshableRetrofitQualifier).create()
    }

    private fun provideIamportApi(scope: Scope): IamportApi {
        return scope.get<Retrofit>(qualifier = iamportQualifier).create()
    }

    private fun provideMemberApi(scope: Scope): MemberApi {
        return scope.get<Retrofit>(qualifier = tokenRefreshableRetrofitQualifier).create()
    }

    private fun provideRefreshApi(scope: Scope): RefreshApi {
        // The refresh API is built on the retrofitQualifier instance, not the token-refreshable
        // one used by the member, auth and benefit APIs.
        return scope.get<Retrofit>(qualifier = retrofitQualifier).create()
    }
}
