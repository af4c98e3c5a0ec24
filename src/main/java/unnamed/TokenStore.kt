/*
 * Persists four token fields in a Preferences DataStore attached to the context and reads them
 * back. Writes and removals each run as a single edit transaction, so the keys change together,
 * and every read takes one snapshot of the stored data.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first

// The token file of the login module.
private val Context.dataStore by preferencesDataStore(name = "ALTOOLS_TOKEN_DATASTORE")

class TokenStore(private val context: Context) {

    suspend fun saveTokens(tokens: TokenData) {
        context.dataStore.edit { prefs ->
            prefs[GRANT_TYPE] = tokens.grantType
            prefs[ACCESS_TOKEN] = tokens.accessToken
            prefs[REFRESH_TOKEN] = tokens.refreshToken
            prefs[EXPIRES_IN] = tokens.expiresIn
        }
    }

    suspend fun loadTokens(): TokenData {
        // first() takes the current snapshot and stops collecting instead of watching for later
        // updates.
        val prefs = context.dataStore.data.first()

        // Missing keys fall back to empty strings and 0L, so a store that was never written still
        // yields a TokenData.
        return TokenData(
            grantType = prefs[GRANT_TYPE].orEmpty(),
            accessToken = prefs[ACCESS_TOKEN].orEmpty(),
            refreshToken = prefs[REFRESH_TOKEN].orEmpty(),
            expiresIn = prefs[EXPIRES_IN] ?: 0L
        )
    }

    suspend fun hasValidTokens(): Boolean {
        val tokens = loadTokens()
        // Only the two token strings are checked here, and grantType and expiresIn play no part.
        return tokens.accessToken.isNotEmpty() && tokens.refreshToken.isNotEmpty()
    }

    suspend fun clearTokens() {
        // Keys are removed rather than blanked, so loadTokens returns its defaults afterwards.
        context.dataStore.edit { prefs ->
            prefs.remove(GRANT_TYPE)
            prefs.remove(ACCESS_TOKEN)
            prefs.remove(REFRESH_TOKEN)
            prefs.remove(EXPIRES_IN)
        }
    }

    // Renaming any key leaves values saved under the old name unreadable.
    companion object {
        val GRANT_TYPE = stringPreferencesKey("grant_type")
        val ACCESS_TOKEN = stringPreferencesKey("access_token")
        val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val EXPIRES_IN = longPreferencesKey("expires_in")
    }
}
