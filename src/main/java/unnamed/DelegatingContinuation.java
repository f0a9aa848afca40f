/*
 * Saved frame for the accessibility delegate's bounds-update event loop: its fields carry the
 * loop's set of changed ids, channel iterator and suspension label across suspensions, and
 * resuming re-enters boundsUpdatesEventLoop$ui with this same object.
 */
package unnamed;

import androidx.collection.MutableIntSet;
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.channels.ChannelIterator;

public final class DelegatingContinuation extends ContinuationImpl {
    public MutableIntSet subtreeChangedSemanticsNodesIds;
    public ChannelIterator iterator;
    public Object result;
    public int label;
    public final AndroidComposeViewAccessibilityDelegateCompat owner;

    public DelegatingContinuation(AndroidComposeViewAccessibilityDelegateCompat owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this continuation as resumed.
        label |= 0x80000000;
        // Returns the loop's result, or COROUTINE_SUSPENDED if the loop suspends again.
        return owner.boundsUpdatesEventLoop$ui(this);
    }
}
