/*
 * Carries an agent's id, name, extension, SIP username and optional queue reference.
 */
package net.syvolin.pbx.data

data class AgentResponse(
    val id: String,
    val display_name: String,
    val extension: String,
    val sip_username: String,
    val queue_ref: String?,
)
