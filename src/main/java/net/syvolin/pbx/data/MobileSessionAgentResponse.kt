/*
 * Identifies an agent by id, display name and extension, all required strings.
 */
package net.syvolin.pbx.data

data class MobileSessionAgentResponse(
  val id: String,
  val display_name: String,
  val extension: String,
)
