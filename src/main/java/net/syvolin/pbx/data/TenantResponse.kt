/*
 * A tenant's id, slug and name, read from a response.
 */
package net.syvolin.pbx.data

data class TenantResponse(
    val id: String,
    val slug: String,
    val name: String,
)
