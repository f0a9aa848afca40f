package com.telravia.baresip

/**
 * The baresip calls the engine makes (baresip.h), through JNI into libbaresip. ua and call are the
 * native handles of struct ua and struct call, 0 for none; an Int result is 0 or an errno.
 */
object Api {
    /** baresip's key code that ends a DTMF tone started with [call_send_digit]. */
    const val KEYCODE_REL = '\u0004'

    init {
        System.loadLibrary("baresip")
    }

    /** A user agent for an account line, e.g. `<sip:user@host;transport=tls>;auth_pass=…`; 0 on failure. */
    external fun ua_alloc(aor: String): Long

    external fun ua_register(ua: Long): Int

    external fun ua_unregister(ua: Long)

    /** Dials uri; returns the new call, 0 on failure. */
    external fun ua_connect(ua: Long, uri: String): Long

    external fun ua_answer(ua: Long, call: Long): Int

    /** Ends the call, or declines it while it rings. */
    external fun ua_hangup(ua: Long, call: Long)

    external fun call_hold(call: Long, hold: Boolean): Int

    external fun call_send_digit(call: Long, key: Char): Int

    /** Blind transfer (REFER) of the call to uri. */
    external fun call_transfer(call: Long, uri: String): Int

    external fun call_peeruri(call: Long): String?

    /** audio_mute(call_audio(call), muted). */
    external fun audio_mute(call: Long, muted: Boolean): Int

    /** Resets the SIP transports of all UAs; reg re-registers them, reinvite updates their calls. */
    external fun uag_reset_transp(reg: Boolean, reinvite: Boolean): Int
}
