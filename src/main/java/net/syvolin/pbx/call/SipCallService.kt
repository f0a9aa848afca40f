/*
 * A foreground phone service that owns the SIP engine, the audio routes and the history recorder,
 * and carries commands between them and the UI. onCreate builds these helpers, opens the
 * notification channel, starts jobs of kinds 0 to 3 on a main-thread scope and becomes
 * PhoneSessionManager's state handler. onStartCommand picks a session and registers it, or stops
 * the service. Commands from the UI arrive through execute and send, and the same scope runs a
 * network job (kind 4) on each network change. onDestroy undoes onCreate's registrations before
 * the scope is cancelled.
 */
package net.syvolin.pbx.call

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.Network
import android.os.IBinder
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.ActiveCall
import unnamed.AudioRoute
import unnamed.AudioRoutes
import unnamed.ConnectionRegistry
import unnamed.HistoryRecorder
import unnamed.PhoneSessionManager
import unnamed.RestoredSession
import unnamed.SipEngine
import unnamed.SipServiceJob
import unnamed.StateHandler
import unnamed.StateSource
import unnamed.SuspendCallContinuation
import unnamed.holdLambda
import unnamed.resumeLambda

/**
 * The phone: a foreground service that registers the team's SIP account through the engine,
 * follows its calls (audio, history, Android Telecom) and takes the UI's and Telecom's commands.
 * Started with REGISTER_PHONE after provisioning, or plainly to restore the stored session.
 */
class SipCallService : Service(), StateHandler {
    internal lateinit var engine: SipEngine
    lateinit var audioRoutes: AudioRoutes
    lateinit var historyRecorder: HistoryRecorder
    @JvmField var inCall = false
    @JvmField var callSession: ActiveCall? = null
    /** A network change came during a call: the transports are refreshed once it ends. */
    @JvmField var transportRefreshPending = false
    @JvmField val stopRequested = AtomicBoolean(false)

    /**
     * SupervisorJob keeps one failing job from cancelling the others, and Main.immediate runs a
     * launch made on the main thread straight away instead of posting it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // The connectivity callback runs off the main thread, and launch moves the network job
            // onto the scope's main dispatcher.
            scope.launch { SipServiceJob(this@SipCallService).run(JOB_NETWORK) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        PhoneSessionManager.instance.setContext(this)
        ConnectionRegistry.init(this)
        engine = SipEngine(this)
        audioRoutes = AudioRoutes(this)
        historyRecorder = HistoryRecorder(this)
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Agent phone", NotificationManager.IMPORTANCE_HIGH),
        )
        // Kinds 0 to 3 run once per service instance; kind 4, JOB_NETWORK, runs only on network
        // changes and from runPendingAction.
        for (kind in 0..3) scope.launch { SipServiceJob(this@SipCallService).run(kind) }
        getSystemService(ConnectivityManager::class.java)!!.registerDefaultNetworkCallback(networkCallback)
        PhoneSessionManager.stateHandler = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The service is promoted to the foreground before a session is even looked for, so this
        // happens even when it stops itself at once below.
        promoteToForeground(PhoneSessionManager.stateChange.value.source)
        val session = if (intent?.action == ACTION_REGISTER_PHONE) {
            PhoneSessionManager.pendingRequest.get() as RestoredSession?
        } else {
            // Without the REGISTER_PHONE action (a plain start or a null intent), the session
            // comes from storage instead of the pending request.
            PhoneSessionManager.instance.restoreSession(applicationContext)
        }
        if (session == null) {
            stopSelf()
        } else {
            connectPhone(session, suppressNotification = intent?.action != ACTION_REGISTER_PHONE)
        }
        // With START_NOT_STICKY, the system does not restart the service after killing it; the
        // next start must come from the app.
        return START_NOT_STICKY
    }

    /** Registers the session's SIP account; a silent reconnect keeps the status notification as it is. */
    fun connectPhone(session: RestoredSession, suppressNotification: Boolean) {
        // The team id is set before registration starts.
        PhoneSessionManager.activeTeamId = session.workspaceId
        if (!suppressNotification) promoteToForeground(PhoneSessionManager.stateChange.value.source)
        engine.register(session.sipConfig)
    }

    /** The transport refresh that waited for the call to end. */
    fun runPendingAction() {
        scope.launch { SipServiceJob(this@SipCallService).run(JOB_NETWORK) }
    }

    fun promoteToForeground(status: StateSource) {
        startForeground(NOTIFICATION_ID, buildNotification(status, false), ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL)
    }

    fun buildNotification(status: StateSource, call: Boolean): Notification {
        // getLaunchIntentForPackage must find a launcher activity, or the !! throws; SINGLE_TOP
        // reuses the activity if it is already on top.
        val open = PendingIntent.getActivity(
            this,
            0,
            packageManager.getLaunchIntentForPackage(packageName)!!.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_IMMUTABLE,
        )
        return Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_action_call)
            .setContentTitle(if (call) "Call in progress" else "Agent phone")
            .setContentText(status.label())
            .setContentIntent(open)
            .setOngoing(true)
            .setCategory(if (call) Notification.CATEGORY_CALL else Notification.CATEGORY_SERVICE)
            .apply { if (call) setFullScreenIntent(open, true) }
            .build()
    }

    override suspend fun execute(command: String) {
        when {
            command == "sync" -> PhoneSessionManager.updateCallState(engine.callState.value)
            // For example, "route:Speaker" selects AudioRoute.Speaker. valueOf throws for an
            // unknown or wrongly cased name, and select throws if the route is not available right
            // now.
            command.startsWith("route:") -> audioRoutes.select(AudioRoute.valueOf(command.substringAfter(':')))
            else -> engine.handle(command)
        }
    }

    override fun send(command: String) {
        val call = engine.callState.value as? ActiveCall
        val block: suspend CoroutineScope.() -> Unit = when {
            // A hold or resume only takes this path if its id matches the current call's callId;
            // for any other id, it falls through to the general continuation.
            call != null && command == "hold:${call.callId}" -> holdLambda(call)
            call != null && command == "resume:${call.callId}" -> resumeLambda(call)
            else -> SuspendCallContinuation(this, command, null, 14) as suspend CoroutineScope.() -> Unit
        }
        // This records the call read at send time, or null when there is none, and replaces
        // whatever an earlier send stored.
        callSession = call
        scope.launch(block = block)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        stopRequested.set(true)
        // The handler is cleared only if it is still this instance, so a handler that another
        // owner set is left in place.
        if (PhoneSessionManager.stateHandler === this) PhoneSessionManager.stateHandler = null
        // This pairs with the registration in onCreate.
        getSystemService(ConnectivityManager::class.java)!!.unregisterNetworkCallback(networkCallback)
        engine.stop()
        audioRoutes.release()
        // Cancelling the scope also stops any job still running from onCreate, the network
        // callback or send.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val ACTION_REGISTER_PHONE = "net.syvolin.pbx.action.REGISTER_PHONE"
        private const val CHANNEL_ID = "agent_phone"
        private const val NOTIFICATION_ID = 4101
        private const val JOB_NETWORK = 4
    }
}
