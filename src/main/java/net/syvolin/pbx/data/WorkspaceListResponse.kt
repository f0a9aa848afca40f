/*
 * Holds a list of WorkspaceResponse entries; data-class equality compares the lists element by
 * element.
 */
package net.syvolin.pbx.data

data class WorkspaceListResponse(
    val workspaces: List<WorkspaceResponse>,
)
