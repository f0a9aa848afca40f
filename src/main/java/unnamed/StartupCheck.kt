package unnamed

import kotlinx.coroutines.withContext

/** Loads [CallTones], hands its pending entry to the phone job and then marks it ready. */
class StartupCheck(private val owner: CallTones) {
    suspend fun run() {
        owner.load()
        // Without a pending entry, the owner is marked ready at once.
        val pending = CallTones.pendingCall(owner) ?: run {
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
}
