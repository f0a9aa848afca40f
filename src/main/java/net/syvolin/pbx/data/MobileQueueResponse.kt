/*
 * Describes one queue by id, name and reference, plus joined and effective-availability flags.
 */
package net.syvolin.pbx.data

data class MobileQueueResponse(
  val id: String,
  val name: String,
  val queue_ref: String,
  val joined: Boolean,
  val effective_available: Boolean,
)
