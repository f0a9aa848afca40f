/*
 * Records the enrollment's id, status, membership id and the workspace it belongs to.
 */
package net.syvolin.pbx.data

data class EnrollmentResponse(
    val id: String,
    val status: String,
    val membership_id: String,
    val workspace: String,
)
