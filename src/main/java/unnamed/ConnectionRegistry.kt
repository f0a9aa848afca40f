package unnamed

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.telecom.Connection
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.util.Log
import net.syvolin.pbx.call.SyvoLinConnectionService
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's side of Android Telecom: the self-managed phone account "syvolin_agent_calls", the
 * Connection of each call by call id, and the calls already handed to Telecom.
 */
object ConnectionRegistry {
    @JvmField
    val connections = ConcurrentHashMap<String, Connection>()

    @JvmField
    @Volatile
    var context: Context? = null

    /** Incoming calls offered to Telecom. */
    @JvmField
    val publishedCalls: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Outgoing calls placed through Telecom. */
    @JvmField
    val trackedCalls: MutableSet<String> = ConcurrentHashMap.newKeySet()

    @JvmField
    @Volatile
    var lastState: CallState = ClosedState

    /** Keeps the app context and registers the self-managed phone account. */
    @JvmStatic
    fun init(context: Context) {
        val appContext = context.applicationContext
        this.context = appContext
        appContext.getSystemService(TelecomManager::class.java)?.registerPhoneAccount(
            PhoneAccount.builder(accountHandle(appContext), "SyvoLin agent calls")
                .setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED)
                .build(),
        )
    }

    /** Keeps a new Connection; one created after its call became active is made active too. */
    @JvmStatic
    fun register(callId: String, connection: Connection) {
        connections[callId] = connection
        if ((lastState as? ActiveCall)?.callId == callId) connection.setActive()
    }

    /** Tells Telecom of an outgoing call; it answers with SyvoLinConnectionService.onCreateOutgoingConnection. */
    @JvmStatic
    fun placeCall(callId: String, number: String) {
        val context = context ?: return
        if (!trackedCalls.add(callId)) return
        val callExtras = Bundle().apply {
            putString(EXTRA_CALL_ID, callId)
            putString(EXTRA_REMOTE_NUMBER, number)
        }
        val extras = Bundle().apply {
            putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accountHandle(context))
            putBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, callExtras)
        }
        runCatching {
            context.getSystemService(TelecomManager::class.java)!!.placeCall(Uri.fromParts("tel", number, null), extras)
        }.onFailure {
            trackedCalls.remove(callId)
            Log.w("PbxTelecom", "Could not place the call through Android Telecom", it)
        }
    }

    private fun accountHandle(context: Context) =
        PhoneAccountHandle(ComponentName(context, SyvoLinConnectionService::class.java), "syvolin_agent_calls")

    private const val EXTRA_CALL_ID = "net.syvolin.pbx.extra.CALL_ID"
    private const val EXTRA_REMOTE_NUMBER = "net.syvolin.pbx.extra.REMOTE_NUMBER"
}
