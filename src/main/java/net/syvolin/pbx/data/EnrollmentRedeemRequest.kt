/*
 * Redeems a join code with the new account's username, display name, password and device.
 */
package net.syvolin.pbx.data

data class EnrollmentRedeemRequest(
    val workspace: String,
    val join_code: String,
    val username: String,
    val display_name: String,
    val password: String,
    val device: DeviceRequest,
)
