package unnamed

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Where call audio plays: the routes the device offers now (the earpiece always, the speaker and a
 * Bluetooth headset when present) and the one selected. SipCallService takes audio focus through
 * [focusRequest] on entering a call and calls [release] on leaving it.
 */
class AudioRoutes(context: Context) {
    @JvmField
    val audioManager: AudioManager = context.getSystemService(AudioManager::class.java)!!

    @JvmField
    val focusHandler = AudioFocusHandler { Log.i("PbxAudio", "Audio focus changed: $it") }

    @JvmField
    var focusRequest: AudioFocusRequest? = null

    private val routes = MutableStateFlow(currentRoutes())
    @JvmField val availableRoutes: StateFlow<List<AudioRoute>> = routes.asStateFlow()

    private val selected = MutableStateFlow(AudioRoute.Earpiece)
    @JvmField val selectedOutput: StateFlow<AudioRoute> = selected.asStateFlow()

    private val deviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) = refresh()

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) = refresh()
    }

    /** Begins following the devices as they come and go. */
    fun start() {
        audioManager.registerAudioDeviceCallback(deviceCallback, null)
        refresh()
    }

    /** Gives back audio focus and the communication mode and stops following the devices. */
    fun release() {
        focusRequest?.let(audioManager::abandonAudioFocusRequest)
        focusRequest = null
        select(AudioRoute.Earpiece)
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.unregisterAudioDeviceCallback(deviceCallback)
    }

    /** Sends call audio to route, which must be available; the earpiece is the default route. */
    fun select(route: AudioRoute) {
        require(route in routes.value) { "${route.label} is not available" }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val device = audioManager.availableCommunicationDevices.firstOrNull { routeOf(it) == route }
            if (device != null) audioManager.setCommunicationDevice(device) else audioManager.clearCommunicationDevice()
        } else {
            audioManager.isSpeakerphoneOn = route == AudioRoute.Speaker
            if (route == AudioRoute.Bluetooth) audioManager.startBluetoothSco() else audioManager.stopBluetoothSco()
        }
        selected.value = route
    }

    private fun refresh() {
        routes.value = currentRoutes()
        if (selected.value !in routes.value) select(AudioRoute.Earpiece)
    }

    private fun currentRoutes(): List<AudioRoute> {
        val devices = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.availableCommunicationDevices
        } else {
            audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).toList()
        }
        return (listOf(AudioRoute.Earpiece) + devices.mapNotNull(::routeOf)).distinct().sorted()
    }

    private fun routeOf(device: AudioDeviceInfo) = when (device.type) {
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> AudioRoute.Speaker
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLE_HEADSET -> AudioRoute.Bluetooth
        else -> null
    }
}

/** What SipCallService does when call audio focus changes. */
fun interface AudioFocusHandler {
    fun onFocusChange(focusChange: Int)
}

class FocusChangeListener(private val handler: AudioFocusHandler) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) = handler.onFocusChange(focusChange)
}
