package net.syvolin.pbx.data

import android.content.Context
import com.google.gson.Gson

/**
 * The app's private store for what outlives the process: the account's refresh token with the
 * device key it was issued to, the phone session at the team's PBX (so it can be restored after a
 * restart or boot), and the call-history payload owned by CallHistoryStore. Every call reads and
 * writes the shared preferences directly, so short-lived instances all see the same data.
 */
class SessionVault(context: Context) {
    private val preferences = context.getSharedPreferences("session_vault", Context.MODE_PRIVATE)

    class StoredSession(val refreshToken: String, val deviceKey: String)

    data class StoredPhoneSession(
        val workspaceId: String,
        val pbxApiUrl: String,
        val sessionId: String,
        val controlToken: String,
        val outboundEnabled: Boolean,
        val sipHost: String,
        val sipPort: Int,
        val sipTransport: String,
        val sipUsername: String,
        val sipAuthUsername: String,
        val sipPassword: String,
        val expiresAtEpochSeconds: Long,
    )

    fun save(refreshToken: String, deviceKey: String) {
        preferences.edit().putString(REFRESH_TOKEN, refreshToken).putString(DEVICE_KEY, deviceKey).apply()
    }

    fun read(): StoredSession? {
        val refreshToken = preferences.getString(REFRESH_TOKEN, null) ?: return null
        val deviceKey = preferences.getString(DEVICE_KEY, null) ?: return null
        return StoredSession(refreshToken, deviceKey)
    }

    fun clear() {
        preferences.edit().remove(REFRESH_TOKEN).remove(DEVICE_KEY).apply()
    }

    fun savePhoneSession(session: StoredPhoneSession) {
        preferences.edit().putString(PHONE_SESSION, Gson().toJson(session)).apply()
    }

    fun readPhoneSession(): StoredPhoneSession? =
        preferences.getString(PHONE_SESSION, null)?.let { Gson().fromJson(it, StoredPhoneSession::class.java) }

    fun clearPhoneSession() {
        preferences.edit().remove(PHONE_SESSION).apply()
    }

    fun saveCallHistory(payload: String) {
        preferences.edit().putString(CALL_HISTORY, payload).apply()
    }

    fun readCallHistoryPayload(): String? = preferences.getString(CALL_HISTORY, null)

    fun clearCallHistory() {
        preferences.edit().remove(CALL_HISTORY).apply()
    }

    private companion object {
        const val REFRESH_TOKEN = "refresh_token"
        const val DEVICE_KEY = "device_key"
        const val PHONE_SESSION = "phone_session"
        const val CALL_HISTORY = "call_history"
    }
}
