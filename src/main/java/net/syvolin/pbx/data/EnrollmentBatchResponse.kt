/*
 * Describes a join batch: its kind, whether approval is required, places left, and expiry.
 */
package net.syvolin.pbx.data

data class EnrollmentBatchResponse(
    val name: String,
    val kind: String,
    val approval_required: Boolean,
    val available_places: Int,
    val expires_at: String,
)
