package unnamed

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AndroidCAStore
import stubs.BaresipStandIn

@RunWith(RobolectricTestRunner::class)
class SipEngineTest {
    private val engine = SipEngine(RuntimeEnvironment.getApplication())

    @Before
    fun register() {
        AndroidCAStore.install()
        engine.register(SipConfig("sip.acme.pbx.example", 5061, "tls", "s201", "s201", "secret", 0L))
        await { it == IdleState }
    }

    @After
    fun stop() {
        engine.stop()
        await { it == ClosedState }
    }

    @Test
    fun aDialledCallRingsConnectsTakesDigitsAndEnds() = runBlocking<Unit> {
        engine.handle("dial:4930123456")
        val dialling = engine.callState.value as OutgoingCall
        assertEquals(dialling.callId, (await { it is ActiveCall } as ActiveCall).callId)
        engine.handle("dtmf:12#")
        assertThrows(IllegalStateException::class.java) { runBlocking { engine.handle("dtmf:x") } }
        engine.handle("hangup:${dialling.callId}")
        await { it == EndedState }
        await { it == IdleState }
    }

    @Test
    fun anOfferedCallIsAnsweredAndAFailedTransferLeavesItUp() = runBlocking<Unit> {
        BaresipStandIn.offerIncomingCall("4930999")
        val incoming = await { it is IncomingCall } as IncomingCall
        engine.handle("answer:${incoming.callId}")
        assertEquals("4930999", (await { it is ActiveCall } as ActiveCall).number)
        val failure = assertThrows(IllegalStateException::class.java) { runBlocking { engine.handle("transfer:404") } }
        assertEquals("The transfer to 404 failed", failure.message)
        assertEquals(StatusType.Failed, (engine.callState.value as ActiveCall).callInfo?.status)
    }

    private fun await(condition: (CallState) -> Boolean) =
        runBlocking { withTimeout(5_000) { engine.callState.first(condition) } }
}
