/*
 * Declares a Retrofit service whose one suspend call POSTs a request body to the oauth2/v4/token
 * path, resolved against the base URL, and decodes the JSON reply. createService builds a new
 * Retrofit on each call, reusing one Moshi with reflective Kotlin adapters; Retrofit rejects a
 * baseUrl not ending in a slash.
 */
package unnamed

import com.dorvira.altoolslogin.data.api.LoginGoogleRequest
import com.dorvira.altoolslogin.data.api.LoginGoogleResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginGoogleApi {
    @POST("oauth2/v4/token")
    suspend fun loginGoogle(@Body request: LoginGoogleRequest): LoginGoogleResponse

    companion object {

        private val moshi: Moshi =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

        fun createService(baseUrl: String): LoginGoogleApi {
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()

            return retrofit.create(LoginGoogleApi::class.java)
        }
    }
}
