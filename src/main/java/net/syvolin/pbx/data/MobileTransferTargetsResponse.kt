/*
 * Bundles the transfer targets list with a server-supplied time string.
 */
package net.syvolin.pbx.data

data class MobileTransferTargetsResponse(
    val targets: List<MobileTransferTargetResponse>,
    val server_time: String,
)
