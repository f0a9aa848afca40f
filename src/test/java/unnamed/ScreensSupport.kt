package unnamed

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import net.syvolin.pbx.MainActivity
import net.syvolin.pbx.call.SipCallService
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.AndroidCAStore

/**
 * MainActivity as Android starts it, with the stand-in servers and engine, driven through its
 * screens: the jobs' tests find texts and tap them as an agent would.
 */
class Screens : TestRule {
    val app = AppRule()
    val ui = createEmptyComposeRule()
    var scenario: ActivityScenario<MainActivity>? = null
        private set
    private var service: SipCallService? = null

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(app).around(ui).apply(object : Statement() {
            override fun evaluate() {
                try {
                    base.evaluate()
                } finally {
                    scenario?.close()
                    service?.let { service ->
                        service.onDestroy()
                        app.eventually { service.engine.callState.value.takeIf { it == ClosedState } }
                    }
                }
            }
        }, description)

    /** The activity's own view model, for what a test arranges or waits on. */
    val vm: PbxViewModel
        get() {
            var vm: PbxViewModel? = null
            scenario!!.onActivity { vm = ViewModelProvider(it)[PbxViewModel::class.java] }
            return vm!!
        }

    fun start() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /** The node showing [text], once the app shows it (and, to tap it, enables it). */
    fun shows(text: String, enabled: Boolean = false): SemanticsNodeInteraction = try {
        app.eventually { runCatching { ui.onNodeWithText(text).assertExists().apply { if (enabled) assertIsEnabled() } }.getOrNull() }
    } catch (timedOut: IllegalStateException) {
        throw AssertionError("\"$text\" is not shown once in\n" + ui.onAllNodes(isRoot()).printToString(maxDepth = 99), timedOut)
    }

    /** [text] shown in the open panel, not only on the screen beneath it (which scrolls). */
    fun showsInPanel(text: String, timeoutMillis: Long = 20_000) = app.eventually(timeoutMillis) {
        runCatching { ui.onNode(hasText(text) and !hasAnyAncestor(hasScrollAction())).assertExists() }.getOrNull()
    }

    /** Scrolls [text] into view where it scrolls, and taps it. */
    fun tap(text: String) {
        val node = shows(text, enabled = true)
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    fun type(label: String, text: String) {
        shows(label).performTextReplacement(text)
    }

    /** Joins team northwind with [code] through the join screen and the name step. */
    fun join(code: String = "40112233") {
        start()
        type("Team name or code", "northwind")
        type("8-digit join code", code)
        tap("Continue")
        type("Your name", "Ann Agent")
        tap("Join team")
    }

    /** Joins, picks the team and waits for its phone, started as Android starts the service. */
    fun phone() {
        AndroidCAStore.install()
        if (scenario == null) join()
        shows("Choose team")
        tap("Northwind Support")
        val started = app.eventually { shadowOf(app.app).nextStartedService }
        service = Robolectric.buildService(SipCallService::class.java, started).create().startCommand(0, 1).get()
        app.eventually { vm.state.value.takeIf { it.phoneReady && it.queueControlReady } }
    }
}
