/*
 * Carries a full queue state together with a sequence number and a server time string.
 */
package net.syvolin.pbx.data

data class MobileEventSnapshotResponse(
  val sequence: Long,
  val queue_state: MobileQueueStateResponse,
  val server_time: String,
)
