package net.syvolin.pbx.data

/** A single transfer target with its status and whether it can be selected. */
data class MobileTransferTargetResponse(
    val id: String,
    val display_name: String,
    val extension: String,
    val status: String,
    val selectable: Boolean,
)
