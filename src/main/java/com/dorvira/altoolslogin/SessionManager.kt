/*
 * Keeps the signed-in user's profile in a Preferences DataStore and publishes it as a StateFlow,
 * working alongside the auth, member and subscription repositories. The constructor reads the
 * stored data once so that loginState holds a value right away. syncUserData fetches the profile
 * and AI subscription state and saves them. clearUserData ends the server session and wipes the
 * stored keys. Every save goes through saveUserData, which writes to disk first and then emits, so
 * observers only see data that has been stored.
 */
package com.dorvira.altoolslogin

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import unnamed.AltoolsMyInfo
import unnamed.AltoolsSubscriptionRepository
import unnamed.AuthRepository
import unnamed.Cancelable
import unnamed.MemberRepository
import unnamed.MembershipType
import unnamed.ResolveFailure
import unnamed.SnsLoginType
import unnamed.TokenData
import unnamed.StatusException

// One DataStore per file and process: a manager built again after releaseInstance reuses it.
private val Application.dataStore: DataStore<Preferences>
    by preferencesDataStore(name = "MANAGER_DATASTORE")

public class SessionManager(
    private val authRepository: AuthRepository,
    private val memberRepository: MemberRepository,
    private val altoolsSubscriptionRepository: AltoolsSubscriptionRepository,
    private val application: Application,
    private val tokenRefreshDisposable: Cancelable,
) {

    // Loads the stored user data synchronously so the state flows are ready after construction.
    init {
        // runBlocking blocks the constructing thread until the first DataStore read finishes. Both
        // lateinit fields are set here, so they can be read as soon as the constructor returns.
        runBlocking(Dispatchers.IO) {
            val userData = readUserData()
            userDataFlow = MutableStateFlow(userData)
            loginState = userDataFlow
        }
    }

    // The only writable handle to the state. Only saveUserData emits to it.
    private lateinit var userDataFlow: MutableStateFlow<AltoolsUserData>
    // Holds the same object as userDataFlow but exposes it as a read-only type.
    lateinit var loginState: StateFlow<AltoolsUserData>


    suspend fun refreshAuthToken(): Unit = authRepository.refreshStoredToken()

    suspend fun loadAuthToken() = authRepository.refreshTokenIfNeeded()

    // Login state depends only on whether the ID key is present. Other missing keys fall back to
    // defaults: stored ID 42 with no USER_NAME gives LoggedIn(id = 42, userName = "", premium =
    // false, ...).
    suspend fun readUserData(): AltoolsUserData {
        val preferences = application.dataStore.data.first()
        val id = preferences[idKey]
        return if (id != null) {
            AltoolsUserData.LoggedIn(
                id = id,
                loginId = preferences[loginIdKey] ?: "",
                userName = preferences[userNameKey] ?: "",
                premium = preferences[premiumKey] ?: false,
                isAiSubscriber = preferences[aiSubscriberKey] ?: false,
                passwordExpired = preferences[passwordExpiredKey] ?: false,
            )
        } else {
            AltoolsUserData.NotLoggedIn
        }
    }

    // Calls requestToken and then loadAuthToken in that order. A 401 or 403 from either call
    // returns null instead of throwing. Any other error is rethrown to the caller.
    suspend fun fetchProfile(): TokenData? {
        try {
            authRepository.requestToken()
            return loadAuthToken()
        } catch (e: Throwable) {
            when (e) {
                is StatusException.Status401, is StatusException.Status403 -> return null
                else -> throw e
            }
        }
    }

    suspend fun checkSession() = authRepository.hasStoredToken()

    // Catches every error from isSubscribed and returns false, so this call never throws.
    // syncUserData relies on this, so a subscription lookup failure alone cannot stop the profile
    // from being saved.
    suspend fun checkFeatureFlag(): Boolean {
        return try {
            isSubscribed("S003")
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    // A null benefit counts as not subscribed, and so does a ResolveException. Any other error is
    // printed and then rethrown.
    suspend fun isSubscribed(productCode: String): Boolean {
        return try {
            val result = altoolsSubscriptionRepository
                .getBenefit(productCode)
                ?.isActive() ?: false
            result
        } catch (e: Throwable) {
            when (e) {
                is ResolveFailure.ResolveException -> false
                else -> {
                    e.printStackTrace()

                    throw e
                }
            }
        }
    }

    suspend fun isPremiumStored(): Boolean {
        val preferences = application.dataStore.data.first()
        return preferences[premiumKey] ?: false
    }

    fun isPremium(profile: AltoolsMyInfo) = profile.membershipType == MembershipType.PREMIUM

    // Fails only if fetchMyInfo or the DataStore write fails. If either fails, nothing is saved
    // and the flow keeps its old value.
    suspend fun syncUserData() {
        val profile = memberRepository.fetchMyInfo()
        val isAiSubscriber = checkFeatureFlag()
        saveUserData(
            AltoolsUserData.LoggedIn(
                id = profile.id,
                loginId = profile.loginId,
                userName = profile.userName,
                premium = isPremium(profile),
                isAiSubscriber = isAiSubscriber,
                passwordExpired = profile.passwordExpired,
            )
        )
    }

    suspend fun clearUserData() {
        // The token is revoked before the keys are removed, so the session ends even though the
        // profile data is cleared afterwards.
        revokeSession()
        saveUserData(AltoolsUserData.NotLoggedIn)
    }

    suspend fun revokeSession() {
        // Token refresh is cancelled first, so a running refresh is stopped before the token is
        // cleared.
        tokenRefreshDisposable.cancel()
        // The server ends the session first; a token it no longer takes (expired) is cleared all the same.
        runCatching { authRepository.revokeSession() }
        // Runs whether the server call above succeeded or failed, because runCatching swallows any
        // error from it.
        authRepository.clearStoredToken()
    }

    private suspend fun saveUserData(data: AltoolsUserData) {
        // The keys are written inside one edit block, so they are stored together.
        application.dataStore.edit { preferences ->
            when (data) {
                is AltoolsUserData.LoggedIn -> {
                    preferences[idKey] = data.id
                    preferences[loginIdKey] = data.loginId
                    preferences[userNameKey] = data.userName
                    preferences[premiumKey] = data.premium
                    preferences[aiSubscriberKey] = data.isAiSubscriber
                    preferences[passwordExpiredKey] = data.passwordExpired
                }
                // Removes the same six keys that the LoggedIn branch writes. A key added to one
                // branch must be added to the other.
                AltoolsUserData.NotLoggedIn -> {
                    preferences.remove(idKey)
                    preferences.remove(loginIdKey)
                    preferences.remove(userNameKey)
                    preferences.remove(premiumKey)
                    preferences.remove(aiSubscriberKey)
                    preferences.remove(passwordExpiredKey)
                }
            }
        }
        // Emits only after edit returns. If the write throws, observers never see data that was
        // not stored.
        userDataFlow.emit(data)
    }

    public suspend fun saveLoginType(loginType: SnsLoginType) {
        memberRepository.unlinkSnsAccount(loginType.name)
    }

    companion object {

        /**
         * These key names and types match data already on disk. Renaming a key, or changing its
         * type, makes readUserData miss the stored values.
         */
        private val idKey = longPreferencesKey("ID")
        private val premiumKey = booleanPreferencesKey("IS_PREMIUM")
        private val userNameKey = stringPreferencesKey("USER_NAME")
        private val loginIdKey = stringPreferencesKey("LOGIN_ID")
        private val passwordExpiredKey = booleanPreferencesKey("IS_EXPIRED_PASSWORD")
        private val aiSubscriberKey = booleanPreferencesKey("IS_AI_SUBSCRIBER")
        public val socialLoginKey = booleanPreferencesKey("IS_SOCIAL_LOGIN")

    }
}
