/*
 * Carries a single required provisioning ticket string and no other fields.
 */
package net.syvolin.pbx.data

data class MobileSessionRequest(
  val provisioning_ticket: String,
)
