/*
 * Names a queue by reference, and availability and joined default to null, so either may stay
 * unset.
 */
package net.syvolin.pbx.data

data class MobileQueueStateRequest(
  val queue_ref: String,
  val availability: String? = null,
  val joined: Boolean? = null,
)
