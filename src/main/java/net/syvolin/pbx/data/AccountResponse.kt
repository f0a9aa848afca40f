/*
 * Carries an account's id, username and display name, all non-null strings.
 */
package net.syvolin.pbx.data

data class AccountResponse(
    val id: String,
    val username: String,
    val display_name: String,
)
