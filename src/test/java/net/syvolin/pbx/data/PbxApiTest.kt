/*
 * Runs both Retrofit APIs against a JDK HttpServer on a free loopback port, checking what goes
 * over the wire and what comes back. Each request is captured as a Seen, and every reply uses the
 * JSON and status the test set last. The call helper sets the reply, runs the suspend call under
 * runBlocking and pairs the decoded result with the captured request. Each step then asserts the
 * method, the path with its query, the Authorization header, the JSON body and one decoded field.
 */
package net.syvolin.pbx.data

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** The Retrofit interfaces, as the app runs them, against a local HTTP server that records each request. */
@RunWith(RobolectricTestRunner::class)
class PbxApiTest {
    /**
     * Data class equality lets one assertEquals check a whole request; authorization is null when
     * no header was sent, and body is empty for requests without one.
     */
    private data class Seen(val method: String, val path: String, val authorization: String?, val body: String)

    /**
     * The handler appends before it writes the reply, so once a call returns, its request is the
     * last entry.
     */
    private val seen = mutableListOf<Seen>()
    /**
     * Reply body and status for every request until changed; call sets the body, and only the
     * error test moves the status off 200.
     */
    private var reply = "{}"
    private var status = 200
    /**
     * Port 0 takes any free port and backlog 0 the system default; the server starts while the
     * test instance is being built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A root context catches every path, so a wrong path shows up in the captured request
        // instead of as a 404 from the server.
        createContext("/") { exchange ->
            seen += Seen(exchange.requestMethod, exchange.requestURI.toString(), exchange.requestHeaders.getFirst("Authorization"),
                exchange.requestBody.readBytes().decodeToString())
            // Content-Length uses the byte count, which differs from the string length for
            // non-ASCII replies.
            val bytes = reply.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    /**
     * JUnit makes a new instance, and so a new server, for each test; stopping with no delay frees
     * the port at once.
     */
    @After
    fun stop() = server.stop(0)

    private fun <T> call(json: String, block: suspend () -> T): Pair<T, Seen> {
        reply = json
        val result = runBlocking { block() }
        // Pairs the result with the newest capture; if nothing was ever captured, last() throws.
        return result to seen.last()
    }

    @Test
    fun controlPlaneCallsSendTheirRequestAndDecodeTheReply() {
        // The control-plane factory gets the base with a trailing slash, and its paths start at
        // /v1.
        val api = MobileControlApiFactory.create("$base/")
        val device = DeviceRequest("android-1", "Pixel")
        // A bare JSON member, not an object, spliced into several replies after their token
        // fields.
        val account = """"account":{"id":"a1","username":"u","display_name":"Ann"}"""
        val workspace = """{"id":"m1","tenant_slug":"acme","tenant_name":"Acme","role":"agent","status":"active","extension":"201","queue_ref":"q1"}"""

        val (inspect, r1) = call("""{"workspace":{"slug":"acme","name":"Acme"},"batch":{"name":"May","kind":"agents","approval_required":true,"available_places":3,"expires_at":"2027-01-01"}}""") {
            api.inspectEnrollment(EnrollmentInspectRequest("acme", "12345678"))
        }
        // No Authorization header: a join code is inspected before any sign-in.
        assertEquals(Seen("POST", "/v1/enrollment/inspect", null, """{"workspace":"acme","join_code":"12345678"}"""), r1)
        assertEquals("May", inspect.batch.name)

        val (redeem, r2) = call("""{"access_token":"at","refresh_token":"rt","expires_in":900,$account,"enrollment":{"id":"e1","status":"pending","membership_id":"m1","workspace":"acme"}}""") {
            api.redeemEnrollment(EnrollmentRedeemRequest("acme", "12345678", "u", "Ann", "pw", device))
        }
        assertEquals("/v1/enrollment/redeem", r2.path)
        // The platform field appears even though DeviceRequest was built from only a key and a
        // name.
        assertTrue(r2.body.contains(""""device":{"device_key":"android-1","name":"Pixel","platform":"android"}"""))
        assertEquals("pending", redeem.enrollment.status)

        val (login, r3) = call("""{"access_token":"at","refresh_token":"rt","expires_in":900,$account,"workspaces":[$workspace]}""") {
            api.login(LoginRequest("u", "pw", device))
        }
        assertEquals("/v1/auth/login", r3.path)
        assertEquals("Ann", login.account.display_name)

        val (refresh, r4) = call("""{"access_token":"at2","refresh_token":"rt2","expires_in":900,$account,"workspaces":[$workspace]}""") {
            api.refresh(RefreshRequest("rt", "android-1"))
        }
        // Refresh sends the refresh token with the device key and no header.
        assertEquals(Seen("POST", "/v1/auth/refresh", null, """{"refresh_token":"rt","device_key":"android-1"}"""), r4)
        assertEquals("rt2", refresh.refresh_token)
        assertEquals("q1", refresh.workspaces.single().queue_ref)

        // The bearer argument is the whole header value, prefix included; a GET has an empty body.
        val (list, r5) = call("""{"workspaces":[$workspace]}""") { api.workspaces("Bearer at") }
        assertEquals(Seen("GET", "/v1/workspaces", "Bearer at", ""), r5)
        assertEquals("acme", list.workspaces.single().tenant_slug)

        val (join, r6) = call("""{"enrollment":{"id":"e2","status":"active","membership_id":"m2","workspace":"acme"}}""") {
            api.joinWorkspace("Bearer at", WorkspaceJoinRequest("acme", "12345678", "Ann"))
        }
        assertEquals(Seen("POST", "/v1/workspaces/join", "Bearer at", """{"workspace":"acme","join_code":"12345678","display_name":"Ann"}"""), r6)
        assertEquals("m2", join.enrollment.membership_id)

        val (bootstrap, r7) = call("""{"tenant":{"id":"t1","slug":"acme","name":"Acme"},"agent":{"id":"g1","display_name":"Ann","extension":"201","sip_username":"s201","queue_ref":null},"pbx":{"api_url":"https://acme.pbx.example","sip_host":"sip","sip_port":5061,"transport":"tls"},"provisioning_ticket":"pt","ticket_expires_in":60}""") {
            api.bootstrap("Bearer at", "m1")
        }
        // The membership id goes in the query string, which the captured path keeps.
        assertEquals(Seen("GET", "/v1/app/bootstrap?membership_id=m1", "Bearer at", ""), r7)
        assertEquals("https://acme.pbx.example", bootstrap.pbx.api_url)
    }

    @Test
    fun tenantCallsSendTheirRequestAndDecodeTheReply() {
        // No trailing slash: the factory adds it, so the paths keep the base's own path.
        val api = TenantPbxApiFactory.create("$base/pbx")
        // Both replies are reused: queues for the two queue-state calls, transfer for prepare and
        // submit.
        val queues = """{"availability":"available","queues":[{"id":"1","name":"Sales","queue_ref":"q1","joined":true,"effective_available":true}]}"""
        val transfer = """{"id":"r1","call_id":"c1","operation_id":"op1","state":"reserved","expires_at":"x","target":{"id":"g2","display_name":"Bob","extension":"202"}}"""

        val (session, r1) = call("""{"session_id":"s1","expires_at":"x","control_token":"ct","configuration":"c","agent":{"id":"g1","display_name":"Ann","extension":"201"},"sip":{"username":"s201","auth_username":"s201","display_username":"Ann","password":"p","server":"sip","port":5061,"transport":"tls"},"outbound_enabled":true}""") {
            api.createMobileSession(MobileSessionRequest("pt"))
        }
        // Creating the mobile session sends only the provisioning ticket, with no header; the path
        // keeps the base's /pbx prefix.
        assertEquals(Seen("POST", "/pbx/v1/mobile/session", null, """{"provisioning_ticket":"pt"}"""), r1)
        assertEquals(5061, session.sip.port)
        assertTrue(session.outbound_enabled)

        val (updated, r2) = call(queues) { api.updateQueueState("Bearer ct", MobileQueueStateRequest("q1", joined = true)) }
        // Queue changes use PUT and send joined as a JSON boolean.
        assertEquals(Seen("PUT", "/pbx/v1/mobile/queue-state", "Bearer ct", """{"queue_ref":"q1","joined":true}"""), r2)
        assertTrue(updated.queues.single().joined)

        val (state, r3) = call(queues) { api.queueState("Bearer ct") }
        assertEquals(Seen("GET", "/pbx/v1/mobile/queue-state", "Bearer ct", ""), r3)
        assertEquals("available", state.availability)

        val (prepared, r4) = call(transfer) { api.prepareTransfer("Bearer ct", MobileTransferPrepareRequest("g2", "op1")) }
        assertEquals(Seen("POST", "/pbx/v1/mobile/transfers/prepare", "Bearer ct", """{"target_agent_id":"g2","operation_id":"op1"}"""), r4)
        assertEquals("Bob", prepared.target.display_name)

        val (targets, r5) = call("""{"targets":[{"id":"g2","display_name":"Bob","extension":"202","status":"available","selectable":true}],"server_time":"x"}""") {
            api.transferTargets("Bearer ct")
        }
        assertEquals(Seen("GET", "/pbx/v1/mobile/transfer-targets", "Bearer ct", ""), r5)
        assertTrue(targets.targets.single().selectable)

        val (submitted, r6) = call(transfer) { api.submitTransfer("Bearer ct", "r1", MobileTransferOperationRequest("op1")) }
        // The reservation id goes into the path, and the body repeats the operation id.
        assertEquals(Seen("POST", "/pbx/v1/mobile/transfers/r1/submit", "Bearer ct", """{"operation_id":"op1"}"""), r6)
        assertEquals("r1", submitted.id)

        val (cancelled, r7) = call("""{"ok":true,"cancelled":true}""") {
            api.cancelTransfer(bearer = "Bearer ct", reservationId = "r1", body = MobileTransferOperationRequest("op1"))
        }
        assertEquals(Seen("POST", "/pbx/v1/mobile/transfers/r1/cancel", "Bearer ct", """{"operation_id":"op1"}"""), r7)
        assertTrue(cancelled.cancelled)

        val (renewed, r8) = call("""{"ok":true,"session_id":"s1","expires_at":"y","server_time":"x"}""") { api.renewMobileSession("Bearer ct") }
        // Renewal is a POST with an empty body and only the control token as header.
        assertEquals(Seen("POST", "/pbx/v1/mobile/session/renew", "Bearer ct", ""), r8)
        assertEquals("y", renewed.expires_at)

        val (revoked, r9) = call("""{"ok":true,"revoked":true}""") { api.revokeMobileSession(MobileSessionRevokeRequest("pt", "s1")) }
        // Revocation carries no header; the ticket and session id in the body name the session.
        assertEquals(Seen("POST", "/pbx/v1/mobile/session/revoke", null, """{"provisioning_ticket":"pt","session_id":"s1"}"""), r9)
        assertTrue(revoked.revoked)
    }

    @Test
    fun aRefusedCallThrowsHttpExceptionAndOnly401And403ClearTheSession() {
        // The same trailing-slash base as the control plane, so the path is
        // /v1/mobile/queue-state.
        val api = TenantPbxApiFactory.create("$base/")
        // 400, 409 and 503 must keep the session; 401 and 403 must clear it.
        for (code in listOf(400, 401, 403, 409, 503)) {
            status = code
            // runCatching keeps the thrown error; if the call succeeded, the null cast below fails
            // the test.
            val error = runCatching { runBlocking { api.queueState("Bearer old") } }.exceptionOrNull()
            assertEquals(code, (error as HttpException).code())
            assertEquals(code == 401 || code == 403, SessionRecoveryPolicy.shouldClearSession(error))
        }
        // A network failure is not a refusal, so the session stays.
        assertFalse(SessionRecoveryPolicy.shouldClearSession(java.io.IOException("offline")))
    }
}
