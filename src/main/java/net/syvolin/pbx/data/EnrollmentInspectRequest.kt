/*
 * Pairs a workspace with a join code to look up that code's batch.
 */
package net.syvolin.pbx.data

data class EnrollmentInspectRequest(val workspace: String, val join_code: String)
