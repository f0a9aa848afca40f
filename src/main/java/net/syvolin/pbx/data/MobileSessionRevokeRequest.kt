/*
 * Pairs the session id to revoke with a provisioning ticket value.
 */
package net.syvolin.pbx.data

data class MobileSessionRevokeRequest(
    val provisioning_ticket: String,
    val session_id: String,
)
