package net.syvolin.pbx.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionVaultTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theDeviceKeyIsMadeOnceAndThenKept() {
        val key = DeviceIdentity(context).key()
        assertTrue(key.startsWith("android-"))
        assertEquals(key, DeviceIdentity(context).key())
    }

    @Test
    fun theStoredSignInIsSavedReadAndCleared() {
        assertNull(SessionVault(context).read())
        SessionVault(context).save("rt1", "android-1")
        SessionVault(context).save("rt2", "android-1")
        val stored = SessionVault(context).read()!!
        assertEquals("rt2" to "android-1", stored.refreshToken to stored.deviceKey)
        SessionVault(context).clear()
        assertNull(SessionVault(context).read())
    }

    @Test
    fun thePhoneSessionIsSavedReadAndClearedApartFromTheSignIn() {
        val session = SessionVault.StoredPhoneSession("m1", "https://acme.pbx.example", "s1", "ct", true,
            "sip.acme", 5061, "tls", "s201", "s201", "secret", 1_900_000_000L)
        SessionVault(context).save("rt", "android-1")
        SessionVault(context).savePhoneSession(session)
        assertEquals(session, SessionVault(context).readPhoneSession())
        SessionVault(context).clearPhoneSession()
        assertNull(SessionVault(context).readPhoneSession())
        assertNotEquals(null, SessionVault(context).read())
    }
}
