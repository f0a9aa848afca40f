@file:Suppress("UNCHECKED_CAST", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.MutatePriority as Priority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.PressGestureScope as InputEvent
import androidx.compose.foundation.gestures.ScrollScope as ActionScope
import androidx.compose.foundation.interaction.Interaction as ScopeEvent
import androidx.compose.foundation.interaction.Interaction as ScopeSignal
import androidx.compose.foundation.interaction.MutableInteractionSource as ScopeUtil
import androidx.compose.runtime.MonotonicFrameClock as RunArgument
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange as PackedValue
import androidx.compose.ui.layout.LayoutCoordinates as LayoutTarget
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor as ContextKeys
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext as EmptyContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart as StartMode
import kotlinx.coroutines.DisposableHandle as CompletionCallback
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job as Awaitable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.syvolin.pbx.call.SipCallService
import unnamed.Failures as CoroutineLog

// The real library types that some bodies take, with their type arguments.
private typealias ValueCollector = FlowCollector<Any?>
private typealias ChannelFlowSource = ChannelFlow<Any?>
private typealias EventFlow = Flow<Any?>
private typealias ContextCollector = ProduceStateScope<Any?>
private typealias OutputChannel = MutableState<Any?>
private typealias CancellableChannel = ReceiveChannel<Unit>
private typealias ChannelCursor = ChannelIterator<Unit>
private typealias OuterScope = FlowCollector<Any?>
private typealias FlowSource = Flow<Any?>
private typealias ObservedState = State<Offset>
private typealias EventSink = Animatable<Offset, AnimationVector2D>
private typealias RectSupplier = () -> Rect?
// Compiled suspend function types: the continuation is the last argument.
private typealias ScopeRunner = Function3<Any?, Any?, Any?, Any?>
private typealias TargetAction = Function2<Any?, Any?, Any?>

// Shared coroutine body for several suspend lambdas: caseIndex selects the body,
// firstArg/secondArg/thirdArg hold the captured values and label is the resume point.
internal class SuspendCallContinuation(
    @JvmField var firstArg: Any?,
    @JvmField var secondArg: Any?,
    @JvmField val thirdArg: Any?,
    completion: Continuation<*>?,
    @JvmField val caseIndex: Int,
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Resume point of the running body. It starts at 0, and each body sets it just before a call
     * that may suspend, so the next invokeSuspend picks up in the right branch. A label that a
     * body does not know ends in the illegal-state report and a null result.
     */
    @JvmField
    var label = 0

    /**
     * firstArg starts null here. For the cases that take a receiver, create fills it with the
     * value passed to the lambda.
     */
    constructor(secondArg: Any?, thirdArg: Any?, completion: Continuation<*>?, caseIndex: Int) :
        this(null, secondArg, thirdArg, completion, caseIndex)

    /**
     * Case 9 keeps only the channel. firstArg and secondArg are reused later to hold the channel
     * and its cursor across suspensions.
     */
    constructor(thirdArg: Channel<Unit>, completion: Continuation<*>?) :
        this(null, null, thirdArg, completion, 9)

    /**
     * Each call builds a fresh continuation through create, so concurrent or repeated invocations
     * never share a label or stored values. p2 is the caller's completion.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendCallContinuation).invokeSuspend(Result.success(Unit))

    /**
     * Cases 1, 4, 5, 10 to 15 and 17 take the lambda's first argument into firstArg. The other
     * cases keep the captured firstArg. Case 18 starts with firstArg null, because that body later
     * uses it to hold a failure.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = when (caseIndex) {
            0 -> SuspendCallContinuation(firstArg, secondArg, thirdArg, completion, 0)
            1 -> SuspendCallContinuation(secondArg, thirdArg, completion, 1).also { it.firstArg = value }
            2 -> SuspendCallContinuation(firstArg, secondArg, thirdArg, completion, 2)
            3 -> SuspendCallContinuation(firstArg, secondArg, thirdArg, completion, 3)
            4 -> SuspendCallContinuation(secondArg, thirdArg, completion, 4).also { it.firstArg = value }
            5 -> SuspendCallContinuation(secondArg, thirdArg, completion, 5).also { it.firstArg = value }
            6 -> SuspendCallContinuation(firstArg, secondArg, thirdArg, completion, 6)
            7 -> SuspendCallContinuation(firstArg, secondArg, thirdArg, completion, 7)
            8 -> SuspendCallContinuation(firstArg, secondArg, thirdArg, completion, 8)
            9 -> SuspendCallContinuation(thirdArg as Channel<Unit>, completion)
            10 -> SuspendCallContinuation(secondArg, thirdArg, completion, 10).also { it.firstArg = value }
            11 -> SuspendCallContinuation(secondArg, thirdArg, completion, 11).also { it.firstArg = value }
            12 -> SuspendCallContinuation(secondArg, thirdArg, completion, 12).also { it.firstArg = value }
            13 -> SuspendCallContinuation(secondArg, thirdArg, completion, 13).also { it.firstArg = value }
            14 -> SuspendCallContinuation(secondArg, thirdArg, completion, 14).also { it.firstArg = value }
            15 -> SuspendCallContinuation(secondArg, thirdArg, completion, 15).also { it.firstArg = value }
            16 -> SuspendCallContinuation(firstArg, secondArg, thirdArg, completion, 16)
            17 -> SuspendCallContinuation(secondArg, thirdArg, completion, 17).also { it.firstArg = value }
            else -> SuspendCallContinuation(secondArg, thirdArg, completion, 18)
        }
        return continuation as Continuation<Unit>
    }

    /**
     * Returns COROUTINE_SUSPENDED while waiting and is entered again with the resume value in
     * result. throwOnFailure rethrows when result carries a failure instead of a value.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        return when (caseIndex) {
            0 -> {
                when (label) {
                    0 -> {
                        // On first entry, a failed start is rethrown before any work is done.
                        ResultChecker.throwOnFailure(result)
                        val util = firstArg as ScopeUtil
                        val event = secondArg as ScopeEvent
                        label = 1
                        if (callSuspend(this) { util.emit(event) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                (thirdArg as CompletionCallback?)?.dispose()
                Unit
            }
            1 -> {
                val request = thirdArg as TransferRequest
                val viewModel = secondArg as CallViewModel
                when (label) {
                    0 -> ResultChecker.throwOnFailure(result)
                    1 -> {}
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Both a thrown failure and a failed resume become a ResultFailure, so one check
                // below handles either path.
                val outcome: Any = try {
                    if (label == 0) {
                        val controller = viewModel.presenceStore
                        val target = request.target
                        val extra = request.callId
                        // The field is cleared before suspending, so it no longer refers to the
                        // captured value while the transfer runs.
                        firstArg = null
                        label = 1
                        if (callSuspend(this) { controller.transfer(target, extra) } == suspended) {
                            return suspended
                        }
                    } else {
                        ResultChecker.throwOnFailure(result)
                    }
                    Unit
                } catch (e: Throwable) {
                    ResultFailure(e)
                }
                val error = ResultHelper.exceptionOrNull(outcome)
                // Only a failed transfer touches state. A successful one leaves the request and
                // the UI state as they are.
                if (error != null) {
                    request.inProgress = false
                    val uiState = viewModel.state
                    // compareAndSet retries the copy if another writer replaced the state between
                    // the read and the write. The message falls back to a fixed text when the
                    // error has none.
                    do {
                        val current = uiState.value
                        val state = current as CallUiState
                        val message = error.message ?: "The transfer could not be completed"
                    } while (!uiState.compareAndSet(
                            current,
                            CallUiState.copy(
                                state, null, null, null, null, null, null, null, false, null, null, null, null,
                                null, false, null, false, false, false, null, false, 0L, false, false, null, null,
                                null, null, 0L, false, false, false, false, false, false, false, null, null, false,
                                false, null, null, null, null, null, "connected", false, null, false, message, -1,
                                122879,
                            ),
                        )
                    )
                    // The previous pending job is cancelled before the new one is stored, so
                    // pendingJob holds at most one running job.
                    viewModel.pendingJob?.cancel(null)
                    viewModel.pendingJob = viewModel.viewModelScope.launch(
                        block = ViewModelLambda(viewModel, 8),
                    )
                }
                Unit
            }
            2 -> {
                val viewModel = firstArg as CallViewModel
                // Label 2 means performAction and sync have both completed. onActionFinished runs
                // only after both.
                if (label == 2) {
                    ResultChecker.throwOnFailure(result)
                } else {
                    when (label) {
                        0 -> {
                            ResultChecker.throwOnFailure(result)
                            val action = secondArg as CallAction
                            val argument = thirdArg as String
                            label = 1
                            if (callSuspend(this) { viewModel.performAction(action, argument) } == suspended) {
                                return suspended
                            }
                        }
                        1 -> ResultChecker.throwOnFailure(result)
                        else -> {
                            CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                    }
                    val controller = viewModel.presenceStore
                    label = 2
                    if (callSuspend(this) { controller.sync() } == suspended) {
                        return suspended
                    }
                }
                viewModel.onActionFinished()
                Unit
            }
            3 -> {
                val requester = firstArg as BringIntoViewRequester
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val node = requester.node
                        val provider = BoundsProvider(requester, secondArg as LayoutTarget, thirdArg as RectSupplier)
                        label = 1
                        val bounds = provider.currentBounds()
                        val outcome: Any?
                        if (bounds != null && !BringIntoViewNode.isFullyVisible(node, bounds, 0L, 0L, 3)) {
                            val waiter = CancellableWaiter(1, intercepted())
                            waiter.initCancellability()
                            val request = ViewRequest(provider, waiter)
                            val queue = node.requests
                            val vector = queue.items
                            val requestBounds = provider.currentBounds()
                            // When the bounds are gone by the time of queuing, the waiter resumes
                            // right away instead of joining the queue.
                            if (requestBounds == null) {
                                waiter.resumeWith(Result.success(Unit))
                            } else {
                                // The handler receives the queue and this request and runs if the
                                // waiter is cancelled.
                                waiter.invokeOnCancellation(CaseLambda(6, queue, request))
                                val range = 0 until vector.size
                                val first = range.first
                                var index = range.last
                                var inserted = false
                                // Walk the queued requests from the newest to the oldest.
                                if (first <= index) {
                                    while (true) {
                                        val otherBounds = (vector[index] as ViewRequest).bounds.currentBounds()
                                        if (otherBounds != null) {
                                            val overlap = requestBounds.intersect(otherBounds)
                                            // The new bounds lie inside this queued request's
                                            // bounds, so the new request goes directly after it
                                            // and the walk stops.
                                            if (overlap == requestBounds) {
                                                vector.add(index + 1, request)
                                                inserted = true
                                                break
                                            }
                                            if (overlap != otherBounds) {
                                                val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                                var last = vector.size - 1
                                                if (index <= last) {
                                                    while (true) {
                                                        (vector[index] as ViewRequest).continuation.cancel(cause)
                                                        if (last == index) {
                                                            break
                                                        }
                                                        last--
                                                    }
                                                }
                                            }
                                        }
                                        if (index == first) {
                                            break
                                        }
                                        index--
                                    }
                                }
                                // If no queued request contains the new bounds, the request goes
                                // to the front, index 0.
                                if (!inserted) {
                                    vector.add(0, request)
                                }
                                // A scroll is started only when none is running. A running
                                // animation sees the new entry through the shared queue.
                                if (!node.isAnimating) {
                                    node.startScroll(0L)
                                }
                            }
                            // getResult returns COROUTINE_SUSPENDED until the waiter is resumed or
                            // cancelled.
                            val waited = waiter.getResult()
                            outcome = if (waited != suspended) Unit else waited
                        } else {
                            outcome = Unit
                        }
                        if (outcome == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            4 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val scope = firstArg as CoroutineScope
                        val collector = secondArg as ValueCollector
                        val source = thirdArg as ChannelFlowSource
                        val context = source.context
                        val capacity = source.capacity
                        val channelCapacity = if (capacity == -3) -2 else capacity
                        val overflow = source.onBufferOverflow
                        val start = StartMode.ATOMIC
                        val block = ProducerLambda(source, null, 0)
                        val channel = Channel<Any?>(channelCapacity, overflow)
                        // The source's context is merged into the collecting scope's context for
                        // the producer.
                        val combined = CoroutineHelpers.foldCopies(scope.coroutineContext, context, true)
                        val defaultDispatcher = DispatcherHolder.defaultInstance
                        // The default dispatcher is added only when the merged context has no
                        // interceptor, so the producer always has a dispatcher. A context that
                        // already has one keeps it.
                        val producerContext =
                            if (combined !== defaultDispatcher && combined.get(ContextKeys.Key) == null) {
                                combined.plus(defaultDispatcher)
                            } else {
                                combined
                            }
                        val producer = ProducerTask(producerContext, channel)
                        producer.start(start, producer, block)
                        label = 1
                        val emitted = callSuspend(this) { collector.emitAll(producer) }
                        if ((if (emitted != suspended) Unit else emitted) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            5 -> {
                // busy is true for exactly as long as the block runs. It is reset after success
                // and after a failure on either entry.
                val busy = (secondArg as GestureState).busy
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val scope = firstArg as ActionScope
                        busy.value = true
                        try {
                            val block = thirdArg as Function2<Any?, Any?, Any?>
                            label = 1
                            if (block.invoke(scope, this) == suspended) {
                                return suspended
                            }
                        } catch (e: Throwable) {
                            busy.value = false
                            throw e
                        }
                    }
                    // A failure delivered on resume must also clear busy before it propagates.
                    1 -> {
                        try {
                            ResultChecker.throwOnFailure(result)
                        } catch (e: Throwable) {
                            busy.value = false
                            throw e
                        }
                    }
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                busy.value = false
                Unit
            }
            6 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val state = firstArg as GestureState
                        val mutex = state.mutex
                        val owner = state.owner
                        val priority = secondArg as Priority
                        // Builds the case-5 body with secondArg set to the state and thirdArg set
                        // to the block. create later puts the ActionScope into firstArg.
                        val action = SuspendCallContinuation(state, thirdArg as Function2<Any?, Any?, Any?>, null, 5)
                        label = 1
                        // The case-5 body runs inside coroutineScope through MutateLambda,
                        // together with the priority, mutex and owner.
                        if (callSuspend(this) { coroutineScope(MutateLambda(priority, mutex, action, owner, null)) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            7 -> {
                val target = thirdArg as ContextCollector
                val source = secondArg as EventFlow
                val context = firstArg as CoroutineContext
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        // With an empty context, the flow is collected in place. Any other context
                        // is entered through withContext first. Labels 1 and 2 record which path
                        // suspended.
                        if (context == EmptyContext) {
                            val collector = ForwardingCollector(target, 0)
                            label = 1
                            if (callSuspend(this) { source.collect(collector) } == suspended) {
                                return suspended
                            }
                        } else {
                            val block = ForwardLambda(source, target, null, 10)
                            label = 2
                            if (callSuspend(this) { withContext(context, block) } == suspended) {
                                return suspended
                            }
                        }
                    }
                    1, 2 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            8 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val util = firstArg as ScopeUtil
                        val signal = secondArg as ScopeSignal
                        label = 1
                        if (callSuspend(this) { util.emit(signal) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                (thirdArg as CompletionCallback?)?.dispose()
                Unit
            }
            9 -> {
                val channel: CancellableChannel
                val resumed: ChannelCursor?
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        channel = thirdArg as Channel<Unit>
                        resumed = null
                    }
                    1 -> {
                        // On resume, the cursor and channel come back from the fields saved before
                        // the suspension, and result carries the hasNext answer.
                        resumed = secondArg as ChannelCursor
                        channel = firstArg as CancellableChannel
                    }
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    val cursor: ChannelCursor
                    var hasNext: Any?
                    if (resumed == null) {
                        cursor = channel.iterator()
                        firstArg = channel
                        secondArg = cursor
                        label = 1
                        hasNext = callSuspend(this) { cursor.hasNext() }
                        if (hasNext == suspended) {
                            return suspended
                        }
                    } else {
                        cursor = resumed
                        ResultChecker.throwOnFailure(result)
                        hasNext = result.getOrNull()
                    }
                    // Each element is consumed without being used. It only signals that snapshot
                    // work may be due.
                    while (hasNext as Boolean) {
                        cursor.next()
                        // The pending flag is cleared before the check. A change recorded after
                        // this point sets it again for the next element.
                        SnapshotFlags.pending.set(false)
                        // The modified set is read under LOCK, and the global snapshot advances
                        // only when it has changes. A null or empty set means nothing to apply.
                        val hasChanges = synchronized(SnapshotState.LOCK) {
                            val changes = SnapshotState.globalSnapshot.modified
                            changes != null && changes.isNotEmpty()
                        }
                        if (hasChanges) {
                            SnapshotState.advanceGlobal()
                        }
                        // Channel and cursor are stored again before each suspension because a
                        // resume reads them back from these fields.
                        firstArg = channel
                        secondArg = cursor
                        label = 1
                        hasNext = callSuspend(this) { cursor.hasNext() }
                        if (hasNext == suspended) {
                            return suspended
                        }
                    }
                } catch (error: Throwable) {
                    // Cancel the channel with the failure before passing it on.
                    val cancellation = error as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").also { it.initCause(error) }
                    // A non-cancellation failure is wrapped, with the original as its cause. The
                    // original error is then rethrown unchanged.
                    channel.cancel(cancellation)
                    throw error
                }
                // On normal end, the channel is cancelled with no cause so that it is released.
                channel.cancel(null)
                Unit
            }
            10 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val scope = firstArg as CoroutineScope
                        val runner = secondArg as ScopeRunner
                        val argument = thirdArg as RunArgument
                        label = 1
                        if (runner.invoke(scope, argument, this) == suspended) {
                            return suspended
                        }
                        Unit
                    }
                    1 -> {
                        ResultChecker.throwOnFailure(result)
                        Unit
                    }
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }
            11 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val scope = firstArg as OuterScope
                        val source = secondArg as FlowSource
                        val holder = thirdArg as Function3<Any?, Any?, Any?, Any?>
                        val collector = CaseLambda(21, scope, holder)
                        label = 1
                        if (callSuspend(this) { source.collect(collector) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            12 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val scope = firstArg as ActionScope
                        val holder = secondArg as ScopeHolder
                        // actionScope must be set on the holder before the block runs. The block
                        // receives the holder's outer scope, not the action scope.
                        holder.actionScope = scope
                        val block = thirdArg as Function2<Any?, Any?, Any?>
                        val outer = holder.outerScope
                        label = 1
                        if (block.invoke(outer, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            13 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val scope = firstArg as CoroutineScope
                        val observed = secondArg as ObservedState
                        val reader = StateReader(observed, 1)
                        val readerFlow = ReaderFlow(reader, null)
                        val flow = MappedFlow(27, readerFlow)
                        val collector = ScopeCollector(4, thirdArg as EventSink, scope)
                        label = 1
                        if (callSuspend(this) { flow.collect(collector) } == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            14 -> {
                // Failures while handing the command to the engine are ignored.
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val service = secondArg as SipCallService
                        val command = thirdArg as String
                        try {
                            val engine = service.engine
                            // The field is cleared before the engine call, so it does not refer to
                            // the lambda argument while the call is in progress.
                            firstArg = null
                            label = 1
                            if (callSuspend(this) { engine.handle(command) } == suspended) {
                                return suspended
                            }
                        } catch (e: Throwable) {
                        }
                    }
                    1 -> {
                        try {
                            ResultChecker.throwOnFailure(result)
                        } catch (e: Throwable) {
                        }
                    }
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            15 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val scope = firstArg as CoroutineScope
                        val block = secondArg as Function2<Any?, Any?, Any?>
                        // The block sends through a ContextCollector that wraps the output channel
                        // with the scope's own context.
                        val sender = ContextCollector(thirdArg as OutputChannel, scope.coroutineContext)
                        label = 1
                        if (block.invoke(sender, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            16 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val delegate = firstArg as DelegateLambda
                        val input = secondArg as InputEvent
                        // The packed value is unwrapped before it is handed to the delegate.
                        val packed = (thirdArg as PackedValue).position
                        label = 1
                        // A fresh DelegateLambda copies the target, handler and scope, and takes
                        // this as its completion. Its body is then driven directly through
                        // invokeSuspend.
                        val next = DelegateLambda(delegate.target, delegate.handler, delegate.scope, this)
                        next.input = input
                        next.packedValue = packed
                        if (next.invokeSuspend(Unit) == suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            17 -> {
                val scope: CoroutineScope
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        scope = firstArg as CoroutineScope
                        val awaitable = secondArg as Awaitable
                        // The scope is kept in firstArg across the await, because label 1 reads it
                        // back from there.
                        firstArg = scope
                        label = 1
                        if (callSuspend(this) { awaitable.join() } == suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        // Label 1 reads the scope back only for a resume after a successful await.
                        // A failed await throws on the next line.
                        scope = firstArg as CoroutineScope
                        ResultChecker.throwOnFailure(result)
                    }
                    2 -> {
                        ResultChecker.throwOnFailure(result)
                        return Unit
                    }
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val block = thirdArg as Function2<Any?, Any?, Any?>
                // The scope is released from the field before the block runs. Label 2 then only
                // checks the block's result.
                firstArg = null
                label = 2
                if (block.invoke(scope, this) == suspended) {
                    return suspended
                }
                Unit
            }
            else -> {
                val target = secondArg as LifecycleTarget
                when (label) {
                    // Order is: the optional beforeHook, then the action, then the optional
                    // afterHook. Labels 1 and 2 resume inside the try so the hooks still wrap
                    // them. Label 3 follows the afterHook after success, and label 4 follows it
                    // after a failure.
                    0 -> ResultChecker.throwOnFailure(result)
                    1, 2 -> {}
                    3 -> {
                        ResultChecker.throwOnFailure(result)
                        return Unit
                    }
                    4 -> {
                        // At label 4, the stored failure is rethrown once the afterHook finishes.
                        // If the afterHook itself failed, throwOnFailure raises that failure
                        // instead.
                        val failure = firstArg as Throwable
                        ResultChecker.throwOnFailure(result)
                        throw failure
                    }
                    else -> {
                        CoroutineLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    if (label == 2) {
                        ResultChecker.throwOnFailure(result)
                    } else {
                        // Without a beforeHook, the body goes straight to the action at label 0.
                        if (label == 0) {
                            val beforeHook = target.beforeHook
                            if (beforeHook != null) {
                                label = 1
                                if (beforeHook.invoke(this) == suspended) {
                                    return suspended
                                }
                            }
                        } else {
                            ResultChecker.throwOnFailure(result)
                        }
                        val action = thirdArg as TargetAction
                        label = 2
                        if (action.invoke(target, this) == suspended) {
                            return suspended
                        }
                    }
                } catch (failure: Throwable) {
                    // The finishing hook runs on failure too, then the failure is rethrown.
                    val afterHook = target.afterHook
                    if (afterHook != null) {
                        // The failure is kept in firstArg so that a resume at label 4 can still
                        // rethrow it.
                        firstArg = failure
                        label = 4
                        if (afterHook.invoke(this) == suspended) {
                            return suspended
                        }
                    }
                    throw failure
                }
                // On success, the afterHook runs after the action, and label 3 finishes the body.
                val afterHook = target.afterHook
                if (afterHook != null) {
                    label = 3
                    if (afterHook.invoke(this) == suspended) {
                        return suspended
                    }
                }
                Unit
            }
        }
    }

    /**
     * Calls a suspend block with this body as its continuation, as compiled code calls a suspend
     * function: the block's result, or COROUTINE_SUSPENDED when it suspended and will resume this
     * body at the label set before the call.
     */
    private fun <T> callSuspend(continuation: Continuation<T>, block: suspend () -> T): Any? =
        (block as (Continuation<T>) -> Any?)(continuation)

    // Own stand-ins, with only the members the bodies use, for what no app code can reach: the
    // stdlib's Kotlin-internal Result helpers, Kotlin-internal or private members of compose
    // foundation, runtime and ui (BringIntoViewResponderNode and ContentInViewNode with its
    // request queue, DefaultScrollableState, ScrollingLogic, GlobalSnapshotManager and the
    // snapshot internals, ProduceStateScopeImpl, the merged lambdas of these bodies) and of
    // kotlinx-coroutines (ProducerCoroutine, foldCopies), and case 18's LifecycleTarget. Where
    // a public call does the same work in one line the stand-in makes it; else it is not
    // reimplemented.
    object ResultChecker {
        fun throwOnFailure(result: Result<Any?>) {
            result.getOrThrow()
        }
    }

    class ResultFailure(val exception: Throwable)

    object ResultHelper {
        fun exceptionOrNull(outcome: Any): Throwable? = (outcome as? ResultFailure)?.exception
    }

    object CoroutineHelpers {
        fun foldCopies(original: CoroutineContext, appended: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext =
            throw UnsupportedOperationException()
    }

    interface BringIntoViewRequester {
        val node: BringIntoViewNode
    }

    interface BringIntoViewNode {
        val requests: Requests
        val isAnimating: Boolean

        fun startScroll(time: Long)

        interface Requests {
            val items: MutableVector<ViewRequest>
        }

        companion object {
            fun isFullyVisible(node: BringIntoViewNode, bounds: Rect, size: Long, offset: Long, mask: Int): Boolean =
                throw UnsupportedOperationException()
        }
    }

    class BoundsProvider(requester: BringIntoViewRequester, coordinates: LayoutTarget, supplier: RectSupplier) {
        fun currentBounds(): Rect? = throw UnsupportedOperationException()
    }

    class CancellableWaiter(mode: Int, delegate: Continuation<Unit>) {
        fun initCancellability(): Unit = throw UnsupportedOperationException()

        fun resumeWith(result: Result<Unit>): Unit = throw UnsupportedOperationException()

        fun invokeOnCancellation(handler: (Throwable?) -> Unit): Unit = throw UnsupportedOperationException()

        fun getResult(): Any? = throw UnsupportedOperationException()

        fun cancel(cause: Throwable?): Boolean = throw UnsupportedOperationException()
    }

    class ViewRequest(val bounds: BoundsProvider, val continuation: CancellableWaiter)

    // Cases 3 (kind 6: the queue's cancellation handler) and 11 (kind 21: the transform collector).
    class CaseLambda(kind: Int, first: Any?, second: Any?) : (Throwable?) -> Unit, FlowCollector<Any?> {
        override fun invoke(cause: Throwable?): Unit = throw UnsupportedOperationException()

        override suspend fun emit(value: Any?): Unit = throw UnsupportedOperationException()
    }

    class ProducerLambda(source: ChannelFlowSource, completion: Continuation<*>?, kind: Int)

    class ProducerTask(context: CoroutineContext, channel: Channel<Any?>) : ReceiveChannel<Any?> by channel {
        fun start(start: StartMode, receiver: ProducerTask, block: ProducerLambda): Unit =
            throw UnsupportedOperationException()
    }

    interface GestureState {
        val busy: MutableState<Boolean>
        val mutex: MutatorMutex
        val owner: ActionScope
    }

    class MutateLambda(
        private val priority: Priority,
        private val mutex: MutatorMutex,
        private val block: SuspendCallContinuation,
        private val receiver: ActionScope,
        completion: Continuation<*>?,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) =
            mutex.mutateWith(receiver, priority, block as suspend ActionScope.() -> Unit)
    }

    class ForwardingCollector(private val target: ContextCollector, kind: Int) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            target.value = value
        }
    }

    class ForwardLambda(
        private val source: EventFlow,
        private val target: ContextCollector,
        completion: Continuation<*>?,
        kind: Int,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = source.collect(ForwardingCollector(target, 0))
    }

    fun ContextCollector(state: OutputChannel, context: CoroutineContext): ContextCollector =
        throw UnsupportedOperationException()

    object SnapshotFlags {
        val pending = AtomicBoolean(false)
    }

    object SnapshotState {
        val LOCK = Any()
        val globalSnapshot: GlobalSnapshot get() = throw UnsupportedOperationException()

        fun advanceGlobal(): Unit = throw UnsupportedOperationException()

        interface GlobalSnapshot {
            val modified: Set<Any>?
        }
    }

    interface ScopeHolder {
        var actionScope: ActionScope
        val outerScope: Any?
    }

    class StateReader(private val state: ObservedState, kind: Int) : () -> Offset {
        override fun invoke(): Offset = state.value
    }

    class ReaderFlow(private val reader: () -> Offset, completion: Continuation<*>?) : suspend (FlowCollector<Offset>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<Offset>) = collector.emitAll(snapshotFlow(reader))
    }

    fun MappedFlow(kind: Int, block: suspend FlowCollector<Offset>.() -> Unit): Flow<Offset> = flow(block)

    class ScopeCollector(kind: Int, sink: EventSink, scope: CoroutineScope) : FlowCollector<Offset> {
        override suspend fun emit(value: Offset): Unit = throw UnsupportedOperationException()
    }

    class DelegateLambda(val target: Any?, val handler: Any?, val scope: Any?, completion: Continuation<*>?) {
        var input: InputEvent? = null
        var packedValue = Offset.Zero

        fun invokeSuspend(result: Any?): Any? = throw UnsupportedOperationException()
    }

    interface LifecycleTarget {
        val beforeHook: Function1<Any?, Any?>?
        val afterHook: Function1<Any?, Any?>?
    }
}
