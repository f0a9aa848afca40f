package unnamed

import android.app.Application
import android.os.Looper
import java.time.Duration
import net.syvolin.pbx.data.StubServers
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app as its jobs run it in a test: the stand-in team servers up, a view model on the
 * Robolectric application, and PhoneSessionManager's static phone state reset afterwards.
 */
class AppRule : ExternalResource() {
    val app: Application get() = RuntimeEnvironment.getApplication()

    override fun before() = StubServers.ensureUp()

    override fun after() = PhoneSessionManager.instance.clear(false)

    /**
     * Runs the main looper, whose clock moves only here, until [value] gives non-null: the app's
     * coroutines and delays run there.
     */
    fun <T> eventually(timeoutMillis: Long = 20_000, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** A view model that has joined team northwind (code 40112233 joins at once) as a new agent. */
    fun joinedViewModel(name: String = "Ann Agent"): PbxViewModel {
        val vm = PbxViewModel(app)
        eventually { vm.state.value.startupComplete.takeIf { it } }
        vm.updateWorkspace("northwind")
        vm.updateJoinCode("40112233")
        vm.submitName(name)
        eventually { vm.state.value.takeIf { it.screen == WorkspacePickerScreen && it.workspaces.isNotEmpty() } }
        return vm
    }
}
