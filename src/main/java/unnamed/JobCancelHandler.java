/*
 * Cancel handler that disposes the given handle when invoked, whatever the cause, null included.
 */
package unnamed;

import kotlinx.coroutines.CancelHandler;
import kotlinx.coroutines.DisposableHandle;

public final class JobCancelHandler implements CancelHandler {
    public final DisposableHandle handle;

    public JobCancelHandler(DisposableHandle handle) {
        this.handle = handle;
    }

    @Override
    public final void invoke(Throwable cause) {
        handle.dispose();
    }
}
