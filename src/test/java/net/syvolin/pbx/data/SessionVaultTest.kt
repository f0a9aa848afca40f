/*
 * Checks that DeviceIdentity makes a key starting with android- and that a second instance on the
 * same context returns the same key, so the key is stored and not remade.
 */
package net.syvolin.pbx.data

import org.junit.Assert.assertEquals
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
}
