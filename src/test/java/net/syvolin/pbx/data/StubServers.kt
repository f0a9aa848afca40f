package net.syvolin.pbx.data

import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL

/**
 * The stand-in team servers (stubs/PbxStub.java) for tests: started for this JVM, and stopped with
 * it, unless something already answers on 127.0.0.1:443 (e.g. stubs/start-servers.sh). The
 * surefire argLine maps the hosts (stubs/hosts) and trusts stubs/tls/truststore.p12.
 */
object StubServers {
    @Synchronized
    fun ensureUp() {
        if (up()) return
        File("stubs/run").mkdirs()
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "stubs/PbxStub.java", "stubs").redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.appendTo(File("stubs/run/server.log"))).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.currentTimeMillis() + 60_000
        while (!up()) {
            check(process.isAlive && System.currentTimeMillis() < deadline) { "stub servers did not start; see stubs/run/server.log" }
            Thread.sleep(250)
        }
    }

    /** The admin step a team lead would take: approve a pending membership. */
    fun approve(membershipId: String) = admin(membershipId, "approve")

    /** A team lead's action on a membership: approve, disable or enable. */
    fun admin(membershipId: String, action: String) = post("memberships/$membershipId/$action")

    /** While on, the servers drop every request unanswered, as when the network is down. */
    fun outage(on: Boolean) = post("outage/" + if (on) "on" else "off")

    private fun post(action: String) {
        val connection = URL("https://mobile.pbx.example/admin/$action").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        check(connection.responseCode == 200) { "$action: HTTP ${connection.responseCode}" }
        connection.disconnect()
    }

    private fun up() = runCatching {
        Socket().use { it.connect(InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 500) }
    }.isSuccess
}
