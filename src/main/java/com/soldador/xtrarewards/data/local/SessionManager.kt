/*
 * Stores the signed-in session and user identity as string entries in a Preferences DataStore
 * named "session" and exposes each entry as a Flow that yields null until it is written. Each save
 * method commits its fields in a single edit transaction, and clearing removes every entry at
 * once.
 */
package com.soldador.xtrarewards.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// One store per process, as DataStore requires.
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "session")

class SessionManager(private val context: Context) {

    // Each flow maps the whole preferences snapshot, so it re-emits on any key change, even when
    // its own value is the same.
    val accessTokenFlow: Flow<String?> = context.dataStore.data.map { it[KEY_ACCESS_TOKEN] }
    val refreshTokenFlow: Flow<String?> = context.dataStore.data.map { it[KEY_REFRESH_TOKEN] }
    val fullNameFlow: Flow<String?> = context.dataStore.data.map { it[KEY_FULL_NAME] }
    val profilePictureUrlFlow: Flow<String?> = context.dataStore.data.map { it[KEY_PROFILE_PICTURE_URL] }
    
    // Identity flows
    val emailFlow: Flow<String?> = context.dataStore.data.map { it[KEY_EMAIL] }
    val usernameFlow: Flow<String?> = context.dataStore.data.map { it[KEY_USERNAME] }

    // Account status flows
    val accountStatusFlow: Flow<String?> = context.dataStore.data.map { it[KEY_ACCOUNT_STATUS] }
    val riskLevelFlow: Flow<String?> = context.dataStore.data.map { it[KEY_RISK_LEVEL] }

    // Passing null for accountStatus or riskLevel keeps any previously stored value rather than
    // removing it.
    suspend fun saveSession(
        accessToken: String,
        refreshToken: String,
        fullName: String,
        profilePictureUrl: String,
        accountStatus: String? = null,
        riskLevel: String? = null
    ) {
        // Writing all fields in one edit means collectors never see a half-updated session.
        context.dataStore.edit { preferences ->
            preferences[KEY_ACCESS_TOKEN] = accessToken
            preferences[KEY_REFRESH_TOKEN] = refreshToken
            preferences[KEY_FULL_NAME] = fullName
            preferences[KEY_PROFILE_PICTURE_URL] = profilePictureUrl
            
            accountStatus?.let { preferences[KEY_ACCOUNT_STATUS] = it }
            riskLevel?.let { preferences[KEY_RISK_LEVEL] = it }
        }
    }

    suspend fun saveUserIdentity(username: String, email: String) {
        context.dataStore.edit { preferences ->
            preferences[KEY_USERNAME] = username
            preferences[KEY_EMAIL] = email
        }
    }

    // This also removes username and email, so saveUserIdentity must run again after a new login
    // for those flows to be non-null.
    suspend fun clearSession() {
        context.dataStore.edit { preferences ->
            preferences.clear()
        }
    }

    // These key names are the stored identifiers, so renaming one leaves values already saved
    // under the old name unreadable.
    companion object {
        val KEY_ACCESS_TOKEN = stringPreferencesKey("access_token")
        val KEY_REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val KEY_FULL_NAME = stringPreferencesKey("full_name")
        val KEY_PROFILE_PICTURE_URL = stringPreferencesKey("profile_picture_url")
        val KEY_EMAIL = stringPreferencesKey("email")
        val KEY_USERNAME = stringPreferencesKey("username")
        val KEY_ACCOUNT_STATUS = stringPreferencesKey("account_status")
        val KEY_RISK_LEVEL = stringPreferencesKey("risk_level")
    }
}
