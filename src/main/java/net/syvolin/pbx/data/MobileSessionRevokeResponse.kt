/*
 * Two flags returned after a revoke: a general ok and revoked.
 */
package net.syvolin.pbx.data

data class MobileSessionRevokeResponse(
    val ok: Boolean,
    val revoked: Boolean,
)
