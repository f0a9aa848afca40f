/*
 * Identifies one transfer target agent by id, display name and extension.
 */
package net.syvolin.pbx.data

data class MobileTransferAgentResponse(
    val id: String,
    val display_name: String,
    val extension: String,
)
