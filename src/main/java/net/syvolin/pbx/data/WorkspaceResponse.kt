/*
 * Describes one workspace entry; extension and queue_ref may be null, other fields never.
 */
package net.syvolin.pbx.data

data class WorkspaceResponse(
    val id: String,
    val tenant_slug: String,
    val tenant_name: String,
    val role: String,
    val status: String,
    val extension: String?,
    val queue_ref: String?,
)
