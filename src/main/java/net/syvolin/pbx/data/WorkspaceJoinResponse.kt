/*
 * Holds one EnrollmentResponse, the sole field of this join reply.
 */
package net.syvolin.pbx.data

data class WorkspaceJoinResponse(
    val enrollment: EnrollmentResponse,
)
