/*
 * Pairs the target agent's id with an operation id for one request.
 */
package net.syvolin.pbx.data

data class MobileTransferPrepareRequest(
    val target_agent_id: String,
    val operation_id: String,
)
