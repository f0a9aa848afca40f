/*
 * Two flags returned after a cancel: a general ok and cancelled.
 */
package net.syvolin.pbx.data

data class MobileTransferCancelResponse(
    val ok: Boolean,
    val cancelled: Boolean,
)
