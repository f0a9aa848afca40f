/*
 * Robolectric test of one incoming call end to end. A recording StateHandler goes into
 * PhoneSessionManager, and ConnectionRegistry sets up the self-managed phone account. Telecom is
 * then told of a call carrying a call id and a number, and answering the resulting connection must
 * send one command.
 */
package net.syvolin.pbx.call

import android.os.Bundle
import android.telecom.Connection
import android.telecom.TelecomManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ConnectionRegistry
import unnamed.PhoneSessionManager
import unnamed.StateHandler

@RunWith(RobolectricTestRunner::class)
class SyvoLinConnectionServiceTest {
    @Test
    fun anIncomingCallReachesTheServiceAndAnsweringItAnswersTheEngineCall() {
        val context = RuntimeEnvironment.getApplication()
        val commands = mutableListOf<String>()
        // Must be set before onAnswer, whose command reaches this handler through send; execute
        // does nothing here.
        PhoneSessionManager.stateHandler = object : StateHandler {
            override suspend fun execute(command: String) = Unit

            override fun send(command: String) {
                commands += command
            }
        }
        ConnectionRegistry.init(context)
        // The single() below throws unless init registered exactly one self-managed account.
        val telecom = context.getSystemService(TelecomManager::class.java)!!
        telecom.addNewIncomingCall(telecom.selfManagedPhoneAccounts.single(), Bundle().apply {
            putString("net.syvolin.pbx.extra.CALL_ID", "c1")
            putString("net.syvolin.pbx.extra.REMOTE_NUMBER", "4930999")
        })
        val connection = shadowOf(telecom).allowIncomingCall(shadowOf(telecom).onlyIncomingCall)!!
        // The registry is keyed by the CALL_ID extra.
        assertSame(connection, ConnectionRegistry.connections["c1"])
        assertEquals(Connection.STATE_RINGING, connection.state)
        connection.onAnswer()
        assertEquals(listOf("answer:c1"), commands)
        // Clears the static handler so later tests don't record into this list; it is skipped if
        // an assertion above fails.
        PhoneSessionManager.stateHandler = null
    }
}
