/*
 * Transfer record with its own id, call and operation ids, state, expiry text and a nested target
 * agent.
 */
package net.syvolin.pbx.data

data class MobileTransferResponse(
    val id: String,
    val call_id: String,
    val operation_id: String,
    val state: String,
    val expires_at: String,
    val target: MobileTransferAgentResponse,
)
