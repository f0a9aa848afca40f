/*
 * Runs the native SIP engine on its own worker thread and passes its lifecycle and user-agent
 * events to a Callbacks listener. start() writes a configuration directory under no-backup
 * storage, with a CA bundle, empty accounts and contacts files and a config file, then launches
 * the worker with that path and the device's network addresses. Three atomic flags link the two
 * sides: running blocks double starts, nativeReady says whether baresipStop may be called, and
 * stopRequested holds a stop that arrived before started(). stopped() clears running and
 * nativeReady, so start() can run again.
 */
package com.telravia.baresip

import android.content.Context
import android.util.Log
import unnamed.writeRestricted
import java.io.File
import java.net.NetworkInterface
import java.security.KeyStore
import java.util.Base64
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

internal class BaresipService(
    context: Context,
    private val callbacks: Callbacks,
) {
    interface Callbacks {
        fun onStarted()

        fun onStopped(fatalError: String?)

        fun onEvent(event: String, ua: Long, call: Long)
    }

    private val appContext = context.applicationContext
    private val running = AtomicBoolean(false)
    private val nativeReady = AtomicBoolean(false)
    private val stopRequested = AtomicBoolean(false)
    private var worker: Thread? = null

    val isRunning: Boolean
        get() = running.get()

    fun start() {
        // Only the caller that flips running from false to true goes on; repeated or concurrent
        // calls return with no effect.
        if (!running.compareAndSet(false, true)) {
            return
        }

        // stopped() never clears this flag, so it is reset here; otherwise a stop from the
        // previous run would halt the new one inside started().
        stopRequested.set(false)
        // A failed configuration clears running again, so a later start() can try once more.
        val configurationDirectory = runCatching { prepareConfiguration() }.onFailure { running.set(false) }.getOrThrow()
        val thread = Thread(
            {
                baresipStart(
                    configurationDirectory.absolutePath,
                    networkAddresses(),
                    LOG_LEVEL_INFO,
                    "Softline Agent",
                )
            },
            "softline-baresip",
        )
        thread.start()
        worker = thread
    }

    fun stop(immediate: Boolean = true) {
        if (!running.get()) {
            return
        }

        stopRequested.set(true)
        // Until started() sets nativeReady, the native stop is not called; started() then sees
        // stopRequested and stops at once.
        if (nativeReady.get()) {
            baresipStop(immediate)
        }
    }

    fun uaEvent(event: String, ua: Long, call: Long) {
        callbacks.onEvent(event, ua, call)
    }

    fun messageEvent(accountId: Long, peer: String, contentType: String, body: ByteArray) {
    }

    fun messageResponse(statusCode: Int, status: String, peer: String) {
    }

    fun started() {
        // nativeReady is set before the callback and the stopRequested check, so a stop() that
        // runs from here on calls baresipStop directly.
        nativeReady.set(true)
        callbacks.onStarted()
        if (stopRequested.get()) {
            baresipStop(true)
        }
    }

    fun stopped(fatalError: String) {
        nativeReady.set(false)
        running.set(false)
        // A blank or whitespace-only fatalError reaches listeners as null.
        callbacks.onStopped(fatalError.takeIf { it.isNotBlank() })
    }

    private fun prepareConfiguration(): File {
        val configurationDirectory = File(appContext.noBackupFilesDir, "baresip")
        configurationDirectory.mkdirs()
        val caBundle = File(configurationDirectory, "ca_bundle.crt")
        writeAndroidCaBundle(caBundle)
        File(configurationDirectory, "accounts").writeRestricted("")
        File(configurationDirectory, "contacts").writeRestricted("")
        File(configurationDirectory, "config").writeRestricted(configuration(caBundle))
        return configurationDirectory
    }

    private fun writeAndroidCaBundle(destination: File) {
        val keystore = KeyStore.getInstance("AndroidCAStore").apply { load(null) }
        val lineSeparator = "\n".toByteArray(Charsets.UTF_8)
        // Wraps the encoded bytes at 64 characters per line with plain newlines, the usual PEM
        // layout.
        val encoder = Base64.getMimeEncoder(64, lineSeparator)
        // Sorting the aliases keeps the certificate order the same from one write to the next;
        // aliases with no certificate are skipped.
        destination.bufferedWriter().use { output ->
            Collections.list(keystore.aliases()).sorted().forEach { alias ->
                val certificate = keystore.getCertificate(alias) ?: return@forEach
                output.appendLine("-----BEGIN CERTIFICATE-----")
                output.appendLine(encoder.encodeToString(certificate.encoded))
                output.appendLine("-----END CERTIFICATE-----")
            }
        }
        // An empty bundle throws IllegalStateException, which start() rethrows after it resets
        // running.
        check(destination.length() > 0L) { "Android trusted certificates are unavailable" }
    }

    private external fun baresipStart(
        configurationPath: String,
        networkAddresses: String,
        logLevel: Int,
        agentName: String,
    )

    private external fun baresipStop(immediate: Boolean)

    // "address;interface" pairs of all usable addresses, joined with ';'
    private fun networkAddresses(): String =
        runCatching {
            Collections.list(NetworkInterface.getNetworkInterfaces())
                .filter { it.isUp && !it.isLoopback }
                .flatMap { interfaceAddress ->
                    Collections.list(interfaceAddress.inetAddresses)
                        .filter { !it.isLoopbackAddress && !it.isLinkLocalAddress }
                        .mapNotNull { address ->
                            address.hostAddress?.substringBefore('%')?.plus(";${interfaceAddress.name}")
                        }
                }
                .joinToString(";")
        }.onFailure {
            // An enumeration error is logged, and the engine is then started with an empty address
            // string.
            Log.w(TAG, "Could not enumerate network addresses", it)
        }.getOrDefault("")

    private companion object {
        private const val TAG = "SoftlineSip"

        private const val LOG_LEVEL_INFO = 1

        init {
            // Loads the native library when BaresipService is first initialised, before any
            // external call can run.
            System.loadLibrary("baresip")
        }

        // sip_cafile points at the bundle from writeAndroidCaBundle; trimIndent and the added
        // newline leave every directive unindented on its own line.
        fun configuration(caBundle: File): String = """
            poll_method epoll
            dns_getaddrinfo yes
            call_local_timeout 60
            call_max_calls 2
            call_hold_other_calls yes
            sip_transports tls
            sip_verify_server yes
            sip_cafile ${caBundle.absolutePath}
            filter_registrar tls
            audio_player aaudio,nil
            audio_source aaudio,nil
            audio_alert aaudio,nil
            audio_level no
            ausrc_format s16
            auplay_format s16
            auenc_format s16
            audec_format s16
            audio_buffer 20-160
            audio_telev_pt 101
            audio_jitter_buffer_type adaptive
            audio_jitter_buffer_ms 100-200
            audio_jitter_buffer_size 50
            rtp_stats no
            rtp_timeout 60
            rtp_rxmode thread
            module aaudio.so
            module g711.so
            module stun.so
            module turn.so
            module ice.so
            module srtp.so
            module dtls_srtp.so
            module uuid.so
            module_app account.so
        """.trimIndent() + "\n"
    }
}
