/*
 * Returns the workspace and batch details together in one response for a join code.
 */
package net.syvolin.pbx.data

data class EnrollmentInspectResponse(val workspace: EnrollmentWorkspaceResponse, val batch: EnrollmentBatchResponse)
