package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/** Loads [Owner], hands its pending entry to the phone job and then marks it ready. */
class StartupCheck(private val owner: Owner) {
    suspend fun run() {
        owner.load()
        // Without a pending entry, the owner is marked ready at once.
        val pending = Owner.pendingCall(owner) ?: run {
            owner.ready = true
            return
        }
        val source = pending.first
        val profileId = pending.second
        val phoneJob = owner.phoneJob
        // The entry is dropped unless a phone job exists and both parts are non-empty; readiness
        // is still set.
        if (phoneJob != null && source.isNotEmpty() && !profileId.isEmpty()) {
            withContext(
                phoneJob.context,
                PhoneJobTask(phoneJob, PendingCallTask(profileId, phoneJob, source), 9),
            )
        }
        // Set only after withContext returns.
        owner.ready = true
    }

    // Own stand-ins: the owner this copy loads and the two merged lambdas it runs, nested here
    // with only the members used.
    interface Owner {
        var ready: Boolean
        val phoneJob: PhoneJob?

        suspend fun load()

        interface PhoneJob {
            val context: CoroutineContext
        }

        companion object {
            fun pendingCall(owner: Owner): Pair<String, String>? = throw UnsupportedOperationException()
        }
    }

    class PendingCallTask(profileId: String, phoneJob: Owner.PhoneJob, source: String)

    class PhoneJobTask(phoneJob: Owner.PhoneJob, task: PendingCallTask, kind: Int) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope): Unit = throw UnsupportedOperationException()
    }
}
