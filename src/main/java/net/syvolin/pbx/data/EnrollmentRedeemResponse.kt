/*
 * Carries the access and refresh tokens, expires_in, the account, and the resulting enrollment
 * record.
 */
package net.syvolin.pbx.data

data class EnrollmentRedeemResponse(
    val access_token: String,
    val refresh_token: String,
    val expires_in: Int,
    val account: AccountResponse,
    val enrollment: EnrollmentResponse,
)
