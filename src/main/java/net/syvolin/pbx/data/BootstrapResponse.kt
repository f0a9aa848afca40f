/*
 * Groups tenant, agent and PBX details with a provisioning ticket and its expiry value.
 */
package net.syvolin.pbx.data

data class BootstrapResponse(
    val tenant: TenantResponse,
    val agent: AgentResponse,
    val pbx: PbxResponse,
    val provisioning_ticket: String,
    val ticket_expires_in: Int,
)
