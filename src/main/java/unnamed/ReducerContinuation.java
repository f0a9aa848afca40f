/*
 * Saved frame for forwarding a channel's elements into a flow collector: collector, channel,
 * iterator and consume hold the loop's values across suspensions, result holds the value the loop
 * resumes with, and label records where it stopped.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowCollector;

public final class ReducerContinuation extends ContinuationImpl {
    public FlowCollector collector;
    public ReceiveChannel channel;
    public ChannelIterator iterator;
    public boolean consume;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this continuation as resumed.
        label |= 0x80000000;
        return FlowKt__ChannelsKt.emitAllImpl(null, null, false, this);
    }

    /**
     * completion is the caller's continuation, resumed when the loop finishes.
     */
    public ReducerContinuation(Continuation completion) {
        super(completion);
    }

    // Stands in for emitAllImpl in FlowKt__ChannelsKt, which is private; it is not reimplemented.
    static final class FlowKt__ChannelsKt {
        static Object emitAllImpl(FlowCollector collector, ReceiveChannel channel, boolean consume, Continuation cont) {
            throw new UnsupportedOperationException();
        }
    }
}
