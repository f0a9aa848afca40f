/*
 * Carries a workspace name, join code and display name, all non-null strings.
 */
package net.syvolin.pbx.data

data class WorkspaceJoinRequest(
    val workspace: String,
    val join_code: String,
    val display_name: String,
)
