/*
 * Identifies a workspace by its slug and carries its name for display.
 */
package net.syvolin.pbx.data

data class EnrollmentWorkspaceResponse(val slug: String, val name: String)
