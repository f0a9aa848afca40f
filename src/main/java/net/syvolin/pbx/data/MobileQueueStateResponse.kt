/*
 * Pairs one overall availability string with the list of per-queue entries.
 */
package net.syvolin.pbx.data

data class MobileQueueStateResponse(
  val availability: String,
  val queues: List<MobileQueueResponse>,
)
