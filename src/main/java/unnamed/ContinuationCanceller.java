/*
 * Completion handler that resumes a suspended continuation with the outcome of the job it is
 * attached to. The cause argument is ignored and the job's final state decides: a
 * CompletedExceptionally state resumes with a failure carrying its cause, and anything else
 * resumes with the unboxed state value. getOnCancelling returns false, so the handler runs when
 * the job completes rather than when cancellation begins.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobNode;
import kotlinx.coroutines.JobSupportKt;

public final class ContinuationCanceller extends JobNode {
    public final CancellableContinuationImpl continuation;

    public ContinuationCanceller(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean getOnCancelling() {
        return false;
    }

    @Override
    public final void invoke(Throwable cause) {
        Object state = getJob().getState$kotlinx_coroutines_core();
        boolean isFailure = state instanceof CompletedExceptionally;
        Continuation cont = this.continuation;
        if (isFailure) {
            cont.resumeWith(ResultKt.createFailure(((CompletedExceptionally) state).cause));
            return;
        }
        cont.resumeWith(JobSupportKt.unboxState(state));
    }
}
