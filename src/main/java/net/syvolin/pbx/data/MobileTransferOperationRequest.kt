/*
 * Wraps a single operation id, the only field this request holds.
 */
package net.syvolin.pbx.data

data class MobileTransferOperationRequest(
    val operation_id: String,
)
