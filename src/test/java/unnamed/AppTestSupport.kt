package unnamed

import android.app.Application
import android.os.Looper
import java.time.Duration
import net.syvolin.pbx.call.SipCallService
import net.syvolin.pbx.data.StubServers
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AndroidCAStore

/**
 * The app as its jobs run it in a test: the stand-in team servers up, a view model on the
 * Robolectric application, and PhoneSessionManager's static phone state reset afterwards.
 */
class AppRule : ExternalResource() {
    val app: Application get() = RuntimeEnvironment.getApplication()

    override fun before() = StubServers.ensureUp()

    override fun after() {
        for (service in services) {
            service.onDestroy()
            eventually { service.engine.callState.value.takeIf { it == ClosedState } }
        }
        PhoneSessionManager.instance.clear(false)
    }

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

    /**
     * A view model on the phone screen of team northwind with the phone registered: the team is
     * chosen, and SipCallService is started as Android starts it from the provisioning's intent.
     */
    fun readyPhone(): Pair<PbxViewModel, SipCallService> {
        AndroidCAStore.install()
        val vm = joinedViewModel()
        ViewModelAction(vm, vm.state.value.workspaces.single(), 2).invoke()
        val started = eventually { shadowOf(app).nextStartedService }
        val service = Robolectric.buildService(SipCallService::class.java, started).create().startCommand(0, 1).get()
        services += service
        eventually { vm.state.value.takeIf { it.phoneReady && it.queueControlReady } }
        return vm to service
    }

    private val services = mutableListOf<SipCallService>()
}
