/*
 * Describes the calling device for login and enrollment redemption; the platform defaults to
 * "android".
 */
package net.syvolin.pbx.data

data class DeviceRequest(
    val device_key: String,
    val name: String,
    val platform: String = "android",
)
