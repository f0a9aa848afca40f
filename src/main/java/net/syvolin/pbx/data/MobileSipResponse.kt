/*
 * SIP account details: three user names, a password, and the server's host, port and transport.
 */
package net.syvolin.pbx.data

data class MobileSipResponse(
    val username: String,
    val auth_username: String,
    val display_username: String,
    val password: String,
    val server: String,
    val port: Int,
    val transport: String,
)
