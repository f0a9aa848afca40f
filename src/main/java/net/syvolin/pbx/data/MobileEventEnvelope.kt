/*
 * Wraps one event with its type, sequence and tenant, while the audience agent and queue state
 * default to null when absent.
 */
package net.syvolin.pbx.data

data class MobileEventEnvelope(
  val type: String,
  val sequence: Long,
  val tenant_id: String,
  val audience_agent_id: String? = null,
  val queue_state: MobileQueueStateResponse? = null,
)
