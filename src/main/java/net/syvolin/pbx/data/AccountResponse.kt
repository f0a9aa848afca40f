package net.syvolin.pbx.data

internal data class AccountResponse(
    val id: String,
    val username: String,
    val display_name: String,
)
