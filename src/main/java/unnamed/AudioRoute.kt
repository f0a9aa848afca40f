/*
 * Call audio outputs with labels; declaration order is their sort order.
 */
package unnamed

enum class AudioRoute(@JvmField val label: String) {
    Earpiece("Earpiece"),
    Speaker("Speaker"),
    Bluetooth("Bluetooth"),
}
