/*
 * Signs in with username and password, nesting a DeviceRequest that describes the device.
 */
package net.syvolin.pbx.data

data class LoginRequest(
    val username: String,
    val password: String,
    val device: DeviceRequest,
)
