/*
 * Bundles session ids, expiry, control token, configuration, and nested agent and SIP records;
 * outbound_enabled defaults to false when omitted.
 */
package net.syvolin.pbx.data

data class MobileSessionResponse(
    val session_id: String,
    val expires_at: String,
    val control_token: String,
    val configuration: String,
    val agent: MobileSessionAgentResponse,
    val sip: MobileSipResponse,
    val outbound_enabled: Boolean = false,
)
