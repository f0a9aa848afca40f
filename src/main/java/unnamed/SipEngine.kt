/*
 * Keeps one SIP account and at most one call on baresip and publishes them as a CallState flow.
 * register stores the config and starts BaresipService, then onStarted allocates and registers the
 * user agent. onEvent turns engine events into IdleState, IncomingCall, OutgoingCall, ActiveCall,
 * EndedState or FailedState. handle runs string commands under the instance lock. A transfer
 * command returns a deferred that handle awaits after the lock is released; onEvent,
 * cancelTransfer or onStopped later completes or fails it. The private fields are touched only
 * under that lock.
 */
package unnamed

import android.content.Context
import com.telravia.baresip.Api
import com.telravia.baresip.BaresipService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.time.Instant
import java.util.UUID

/**
 * The SIP engine: one account and one call at a time on baresip (BaresipService runs the stack,
 * Api drives it), published as [callState]. The UI and Telecom reach it through [handle].
 */
internal class SipEngine(context: Context) : BaresipService.Callbacks {
    /**
     * Passing this as the callbacks routes the stack's start, stop and event notifications to
     * onStarted, onStopped and onEvent.
     */
    val runner = BaresipService(context, this)

    /** The registered user agent; 0 when there is none. */
    @Volatile
    var uaHandle = 0L

    private val state = MutableStateFlow<CallState>(ClosedState)
    val callState: StateFlow<CallState> = state.asStateFlow()

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope; only the delayed
     * Ended-to-Idle step runs here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var config: SipConfig? = null
    private var started = false
    private var registered = false
    /**
     * call is the engine handle of the one call, 0 when none; callId is the UUID the UI and
     * Telecom use for that call.
     */
    private var call = 0L
    private var callId = ""
    private var number = ""
    /**
     * Set while a transfer command waits; handle awaits it.
     */
    private var transfer: CompletableDeferred<Unit>? = null

    /** Starts the stack if needed and registers the account (TLS only). */
    @Synchronized
    fun register(config: SipConfig) {
        // Any other transport fails with IllegalArgumentException before the config is stored.
        require(config.transport.equals("tls", ignoreCase = true)) { "SIP transport ${config.transport} is not TLS" }
        this.config = config
        // The config is stored first so that, while the stack is still starting, onStarted finds
        // it and adds the account.
        if (started) addAccount(config) else runner.start()
    }

    @Synchronized
    fun stop() {
        // Clearing config keeps a later onStarted from adding the account again.
        config = null
        runner.stop()
    }

    /**
     * Runs one command: `dial:<number>`, `answer:<callId>`, `hangup:<callId>`, `hold:<callId>`,
     * `resume:<callId>`, `mute`, `unmute`, `dtmf:<digits>`, `transfer:<target>` or
     * `cancel-transfer:<target>`. A transfer returns once the call has gone to the target. Throws IllegalStateException when the command
     * is unknown or can't be done.
     */
    suspend fun handle(command: String) {
        // Text after the first colon, or empty when there is none: "dtmf:12" gives "12", and
        // "mute" gives "".
        val argument = command.substringAfter(':', "")
        // Only a transfer leaves the block with a deferred; it is awaited after the lock is
        // released, because onEvent needs the same lock to complete it.
        val transfer = synchronized(this) {
            when (command.substringBefore(':')) {
                "dial" -> dial(argument)
                "answer" -> check(Api.ua_answer(uaHandle, callFor(argument)) == 0) { "Could not answer the call" }
                "hangup" -> Api.ua_hangup(uaHandle, callFor(argument))
                "hold", "resume" -> setHeld(callFor(argument), command.startsWith("hold"))
                "mute", "unmute" -> activeCall().let {
                    check(Api.audio_mute(it.callHandle, command == "mute") == 0) { "Could not $command the call" }
                    state.value = it.copy(muted = command == "mute")
                }
                "dtmf" -> argument.forEach {
                    // "dtmf:12" sends 1, then Api.KEYCODE_REL, then 2 and Api.KEYCODE_REL again; a
                    // failed digit throws and stops the rest.
                    check(Api.call_send_digit(activeCall().callHandle, it) == 0) { "Could not send keypad tone $it" }
                    Api.call_send_digit(activeCall().callHandle, Api.KEYCODE_REL)
                }
                "transfer" -> return@synchronized startTransfer(argument)
                "cancel-transfer" -> cancelTransfer()
                else -> throw IllegalStateException("Unknown phone command: $command")
            }
            // Every other command is finished here, so handle returns without waiting.
            null
        }
        transfer?.await()
    }

    /** Holds (held = true) or resumes the call with that engine handle. */
    @Synchronized
    fun setHeld(call: Long, held: Boolean) {
        // Only the current call's handle passes; with no call up every handle fails, 0 included.
        check(call != 0L && call == this.call) { "No such call" }
        check(Api.call_hold(call, held) == 0) { "Could not ${if (held) "hold" else "resume"} the call" }
        (state.value as? ActiveCall)?.let { state.value = it.copy(held = held) }
    }

    @Synchronized
    override fun onStarted() {
        // Adds the account that register stored while the stack was starting, unless stop has
        // cleared it.
        started = true
        config?.let(::addAccount)
    }

    @Synchronized
    override fun onStopped(fatalError: String?) {
        // Because started is false again, the next register starts the stack; failing the deferred
        // makes a waiting transfer command throw.
        started = false
        registered = false
        uaHandle = 0L
        call = 0L
        transfer?.completeExceptionally(IllegalStateException("The phone stopped"))
        transfer = null
        state.value = ClosedState
    }

    /** ua and call are the engine's handles of the user agent and the call. */
    @Synchronized
    override fun onEvent(event: String, ua: Long, call: Long) {
        val current = state.value
        // Events for any other call handle are ignored by the call cases below.
        val ours = call != 0L && call == this.call
        when (event) {
            "REGISTER_OK" -> {
                registered = true
                // A registration refresh during a call leaves the call state alone; only a closed
                // or failed phone becomes idle.
                if (current is ClosedState || current is FailedState) state.value = IdleState
            }
            "REGISTER_FAIL" -> {
                registered = false
                // With a call up the call state stays, but registered is now false, which blocks
                // further dials.
                if (this.call == 0L) state.value = FailedState("SIP registration failed")
            }
            // One call at a time: a second caller is declined.
            "CALL_INCOMING" -> if (this.call != 0L) {
                // Declines the new call with its own handles and leaves this.call untouched.
                Api.ua_hangup(ua, call)
            } else {
                this.call = call
                callId = UUID.randomUUID().toString()
                // The peer URI is cut to its user part: "sip:1001@host" gives "1001"; a null URI
                // gives an empty number.
                number = Api.call_peeruri(call).orEmpty().substringAfter("sip:").substringBefore('@')
                state.value = IncomingCall(callId, number)
            }
            "CALL_RINGING", "CALL_PROGRESS" -> if (ours) state.value = OutgoingCall(callId, number)
            "CALL_ESTABLISHED" -> if (ours) state.value = ActiveCall(callId, number, Instant.now().epochSecond, callHandle = call)
            "CALL_TRANSFER" -> transferStatus(StatusType.Connected)
            "CALL_TRANSFER_FAILED" -> {
                // The target is read while the transfer is still set, for the failure message.
                val target = transferStatus(StatusType.Failed)
                transfer?.completeExceptionally(IllegalStateException("The transfer to $target failed"))
                transfer = null
            }
            "CALL_CLOSED" -> if (ours) {
                this.call = 0L
                state.value = EndedState
                // A waiting transfer completes successfully here, so a transfer command returns
                // once the call has closed.
                transfer?.complete(Unit)
                transfer = null
                // Ended stays long enough for every collector to see it.
                scope.launch {
                    delay(1_000)
                    // After one second Ended becomes Idle, but only if nothing has replaced it and
                    // the account is still registered.
                    synchronized(this@SipEngine) { if (registered) state.compareAndSet(EndedState, IdleState) }
                }
            }
        }
    }

    private fun addAccount(config: SipConfig) {
        if (uaHandle != 0L) Api.ua_unregister(uaHandle)
        uaHandle = Api.ua_alloc(
            "<sip:${config.username}@${config.host}:${config.port};transport=tls>" +
                ";auth_user=${config.authUsername};auth_pass=${config.password}",
        )
        // A zero handle or a non-zero register result shows FailedState; success arrives later as
        // REGISTER_OK.
        if (uaHandle == 0L || Api.ua_register(uaHandle) != 0) {
            state.value = FailedState("Could not register ${config.username}@${config.host}")
        }
    }

    private fun dial(number: String) {
        val config = config
        // registered is set by REGISTER_OK and cleared by REGISTER_FAIL and onStopped.
        check(registered && config != null) { "The phone is not registered" }
        check(call == 0L) { "A call is already up" }
        val handle = Api.ua_connect(uaHandle, "sip:$number@${config.host}:${config.port};transport=tls")
        check(handle != 0L) { "Could not dial $number" }
        // The new handle becomes the one call, so its later events count as ours.
        call = handle
        callId = UUID.randomUUID().toString()
        this.number = number
        state.value = OutgoingCall(callId, number)
        ConnectionRegistry.placeCall(callId, number)
    }

    // Gives up the transfer under way; the call stays with this agent.
    private fun cancelTransfer() {
        // Failing the deferred makes the waiting transfer command throw, and the status loses its
        // transfer info.
        transfer?.completeExceptionally(IllegalStateException("The transfer was cancelled"))
        transfer = null
        (state.value as? ActiveCall)?.let { state.value = it.copy(callInfo = null) }
    }

    private fun startTransfer(target: String): CompletableDeferred<Unit> {
        val active = activeCall()
        val config = checkNotNull(config)
        // At most one transfer waits at a time.
        check(transfer == null) { "A transfer is already under way" }
        check(Api.call_transfer(active.callHandle, "sip:$target@${config.host}:${config.port};transport=tls") == 0) {
            "Could not transfer the call to $target"
        }
        // The target is kept in callInfo, which transferStatus reads back.
        state.value = active.copy(callInfo = AgentCallInfo(target, StatusType.Ringing))
        return CompletableDeferred<Unit>().also { transfer = it }
    }

    /** Moves the transfer under way to status; returns its target. */
    private fun transferStatus(status: StatusType): String? {
        // Does nothing and returns null unless a call is active and a transfer is waiting.
        val active = (state.value as? ActiveCall)?.takeIf { transfer != null } ?: return null
        state.value = active.copy(callInfo = AgentCallInfo(active.callInfo?.number, status))
        return active.callInfo?.number
    }

    private fun activeCall(): ActiveCall = state.value as? ActiveCall ?: throw IllegalStateException("No active call")

    private fun callFor(callId: String): Long {
        // A stale or unknown id fails with IllegalStateException.
        check(call != 0L && callId == this.callId) { "No call $callId" }
        return call
    }
}
