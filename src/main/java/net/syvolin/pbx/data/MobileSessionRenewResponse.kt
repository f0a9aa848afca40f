/*
 * Reports a renewal flag along with the session id, expiry and server time as strings.
 */
package net.syvolin.pbx.data

data class MobileSessionRenewResponse(
  val ok: Boolean,
  val session_id: String,
  val expires_at: String,
  val server_time: String,
)
