package unnamed

/** The phone session at a team's PBX, as provisioned (or restored from SessionVault). */
data class ConfigSnapshot(
    @JvmField val workspaceId: String,
    @JvmField val pbxApiUrl: String,
    @JvmField val sessionId: String,
    @JvmField val controlToken: String,
    @JvmField val outboundEnabled: Boolean,
    @JvmField val expiresAtEpochSeconds: Long,
)

/** The SIP account of a phone session. */
data class SipConfig(
    @JvmField val host: String,
    @JvmField val port: Int,
    @JvmField val transport: String,
    @JvmField val username: String,
    @JvmField val authUsername: String,
    @JvmField val password: String,
    @JvmField val expiresAtEpochSeconds: Long,
)

/** What SipCallService registers: the SIP account and the team it belongs to. */
data class RestoredSession(@JvmField val sipConfig: SipConfig, @JvmField val workspaceId: String)

/**
 * The running SipCallService as the UI and Telecom reach it through PhoneSessionManager: string
 * commands for the engine (see SipEngine.handle).
 */
interface StateHandler {
    /** Runs the command; returns when the engine has done it and throws when it could not. */
    suspend fun execute(command: String)

    /** Hands the command to the engine and returns at once; failures are ignored. */
    fun send(command: String)
}
