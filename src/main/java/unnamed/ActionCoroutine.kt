package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.syvolin.pbx.MainActivity

/**
 * MainActivity's job on its lifecycle scope: while a call rings or is connected, the activity
 * shows over the lock screen and turns the screen on; otherwise it does neither.
 */
class ActionCoroutine(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PhoneSessionManager.lifecycleFlow.collect { state ->
            val inCall = state is IncomingCall || state is ActiveCall
            activity.setShowWhenLocked(inCall)
            activity.setTurnScreenOn(inCall)
        }
    }
}
