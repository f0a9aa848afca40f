@file:Suppress("UNCHECKED_CAST", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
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

// The real library types that some bodies take, with their type arguments.
private typealias ValueCollector = FlowCollector<Any?>
private typealias ValueChannelFlow = ChannelFlow<Any?>
private typealias ValueFlow = Flow<Any?>
private typealias ValueProduceStateScope = ProduceStateScope<Any?>
private typealias ProducedState = MutableState<Any?>
private typealias UnitReceiveChannel = ReceiveChannel<Unit>
private typealias UnitChannelIterator = ChannelIterator<Unit>
private typealias OffsetState = State<Offset>
private typealias OffsetAnimatable = Animatable<Offset, AnimationVector2D>
private typealias RectSupplier = () -> Rect?
// Compiled suspend function types: the continuation is the last argument.
private typealias ScopeRunner = Function3<Any?, Any?, Any?, Any?>
/**
 * Called by case 18 with the LifecycleTarget as the first argument and the continuation as the
 * second.
 */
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

    // Resume point of the body chosen by caseIndex. It is 0 on a fresh instance and is set to the
    // next step's number just before each suspending call, so a resumed invokeSuspend skips the
    // steps already finished. Any value a body does not expect goes to Failures.fail.
    @JvmField
    var label = 0

    // Leaves firstArg null. create uses this form for the cases that then store the invoke
    // argument in firstArg, and for the default case, which keeps firstArg null until it needs it
    // to hold a failure.
    constructor(secondArg: Any?, thirdArg: Any?, completion: Continuation<*>?, caseIndex: Int) :
        this(null, secondArg, thirdArg, completion, caseIndex)

    // Only case 9 uses this form. The channel goes into thirdArg, and firstArg and secondArg stay
    // null until the loop saves the channel and its iterator there.
    constructor(thirdArg: Channel<Unit>, completion: Continuation<*>?) :
        this(null, null, thirdArg, completion, 9)

    /**
     * Each call builds a fresh continuation through create, so concurrent or repeated invocations
     * never share a label or stored values. completion is the caller's completion.
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value, completion as Continuation<*>) as SuspendCallContinuation).invokeSuspend(Result.success(Unit))

    // Copies the captured values into a new instance bound to completion, so the receiving
    // instance never runs a body itself. Cases 0, 2, 3, 6, 7, 8 and 16 copy all three fields and
    // ignore value. Cases 1, 4, 5, 10 through 15 and 17 copy secondArg and thirdArg and put value
    // into firstArg. Case 9 copies only the channel, and any other index becomes case 18 with
    // value dropped. Example: the case-5 instance built in case 6 holds the state and the block,
    // and create(scrollScope, c) returns a copy whose firstArg is that scrollScope.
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

    // Dispatches on caseIndex and then on label. At label 0 a body checks the start result. At a
    // later label it checks the suspended call's result through ResultChecker.throwOnFailure, so a
    // failure surfaces as an exception at that step. A body returns Unit when done or
    // COROUTINE_SUSPENDED while it waits. The null after Failures.fail is reached only if that
    // call returns.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (caseIndex) {
            0 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val interactionSource = firstArg as MutableInteractionSource
                        val interaction = secondArg as Interaction
                        label = 1
                        // label is already 1, so an emit that suspends resumes into the label-1
                        // branch. On both paths the DisposableHandle in thirdArg, if any, is
                        // disposed after the emit completes. A failed emit throws first, so in
                        // that case the handle is not disposed.
                        if (callSuspend(this) { interactionSource.emit(interaction) } == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                (thirdArg as DisposableHandle?)?.dispose()
                Unit
            }
            1 -> {
                // request and viewModel are read from the fields on every entry, because the error
                // path after a resume needs them as well.
                val request = thirdArg as TransferRequest
                val viewModel = secondArg as PbxViewModel
                when (label) {
                    // Label 0 checks only the start result. Label 1 leaves the transfer's result
                    // to the try below, so a failure delivered on resume is caught just like one
                    // thrown by the call.
                    0 -> ResultChecker.throwOnFailure(result)
                    1 -> {}
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // outcome is Unit on success, or a ResultFailure wrapping whatever the transfer
                // threw or delivered on resume.
                val outcome: Any = try {
                    if (label == 0) {
                        val presenceStore = viewModel.presenceStore
                        val target = request.target
                        val extra = request.callId
                        // firstArg holds the invoke argument, which no later step reads, so it is
                        // cleared before the body suspends.
                        firstArg = null
                        label = 1
                        if (callSuspend(this) { presenceStore.transfer(target, extra) } == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        ResultChecker.throwOnFailure(result)
                    }
                    Unit
                } catch (e: Throwable) {
                    ResultFailure(e)
                }
                // exceptionOrNull gives null for a Unit outcome, so success skips the error block.
                val error = ResultHelper.exceptionOrNull(outcome)
                if (error != null) {
                    request.inProgress = false
                    val uiState = viewModel.state
                    // Compare-and-set loop: read the current state, build a copy carrying the
                    // error text, then try to store it. If another writer replaced the value
                    // between the read and compareAndSet, the set fails and the copy is rebuilt
                    // from the new value. A null exception message falls back to the fixed text.
                    do {
                        val current = uiState.value
                        val state = current as AgentUiState
                        val message = error.message ?: "The transfer could not be completed"
                    } while (!uiState.compareAndSet(
                            current,
                            AgentUiState.copy(
                                state, null, null, null, null, null, null, null, false, null, null, null, null,
                                null, false, null, false, false, false, null, false, 0L, false, false, null, null,
                                null, null, 0L, false, false, false, false, false, false, false, null, null, false,
                                false, null, null, null, null, null, "connected", false, null, false, message, -1,
                                122879,
                            ),
                        )
                    )
                    // Any earlier pending job is cancelled before the new ViewModelLambda job is
                    // stored, so pendingJob refers only to the latest launch. A null job is
                    // skipped.
                    viewModel.pendingJob?.cancel(null)
                    viewModel.pendingJob = viewModel.viewModelScope.launch(
                        block = ViewModelLambda(viewModel, 8),
                    )
                }
                // A failed transfer is reported only through the state, and the body returns Unit
                // either way.
                Unit
            }
            // Runs viewModel.performAction, then presenceStore.sync, then onActionFinished. Label
            // 0 starts the action, label 1 resumes after it and starts the sync, and label 2
            // resumes after the sync. Label 2 is tested first because it skips both earlier steps.
            // Example: if both calls suspend, the body passes labels 0, 1 and 2 over three
            // entries. A failure from either call propagates, and onActionFinished is then not
            // reached.
            2 -> {
                val viewModel = firstArg as PbxViewModel
                if (label == 2) {
                    ResultChecker.throwOnFailure(result)
                } else {
                    when (label) {
                        0 -> {
                            ResultChecker.throwOnFailure(result)
                            val action = secondArg as CallAction
                            val callId = thirdArg as String
                            label = 1
                            if (callSuspend(this) { viewModel.performAction(action, callId) } == COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        1 -> ResultChecker.throwOnFailure(result)
                        else -> {
                            Failures.fail("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                    }
                    // Reached both after an action that finished without suspending and after the
                    // label-1 resume. label moves to 2 before the sync, so the sync's resume goes
                    // straight to onActionFinished.
                    val presenceStore = viewModel.presenceStore
                    label = 2
                    if (callSuspend(this) { presenceStore.sync() } == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                viewModel.onActionFinished()
                Unit
            }
            3 -> {
                // Brings the rectangle from the supplier into view through the responder's request
                // queue, then waits until the queued request is resumed or cancelled.
                val responderNode = firstArg as BringIntoViewResponderNode
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val node = responderNode.responder
                        val boundsProvider = BoundsProvider(responderNode, secondArg as LayoutCoordinates, thirdArg as RectSupplier)
                        // label is set first, so a later resume of this body enters label 1 and
                        // checks the delivered result there.
                        label = 1
                        // If there are no bounds, or isMaxVisible reports them already visible,
                        // nothing is queued and the body returns Unit at once.
                        val bounds = boundsProvider.invoke()
                        val outcome: Any?
                        if (bounds != null && !ContentInViewNode.isMaxVisible(node, bounds, 0L, 0L, 3)) {
                            // Wraps this body's intercepted continuation; this is the continuation
                            // stored in the queued Request.
                            val continuation = CancellableContinuationImpl(1, intercepted())
                            continuation.initCancellability()
                            val request = Request(boundsProvider, continuation)
                            val queue = node.bringIntoViewRequests
                            val requests = queue.requests
                            // The bounds are read a second time for queuing, and this second read
                            // is what gets compared with the queued requests.
                            val requestBounds = boundsProvider.invoke()
                            // When the bounds are gone by the time of queuing, the continuation resumes
                            // right away instead of joining the queue.
                            if (requestBounds == null) {
                                continuation.resumeWith(Result.success(Unit))
                            } else {
                                // The handler receives the queue and this request and runs if the
                                // continuation is cancelled.
                                continuation.invokeOnCancellation(CaseLambda(6, queue, request))
                                // Scans from the newest index down to 0. With an empty queue the
                                // range is 0 until 0, so first is 0 and last is -1. The loop is
                                // then skipped and the request goes in at index 0.
                                val range = 0 until requests.size
                                val first = range.first
                                var index = range.last
                                var inserted = false
                                // Walk the queued requests from the newest to the oldest.
                                if (first <= index) {
                                    while (true) {
                                        // A queued request whose bounds are now null takes part in
                                        // no comparison and is stepped over.
                                        val otherBounds = requests[index].currentBounds.invoke()
                                        if (otherBounds != null) {
                                            val overlap = requestBounds.intersect(otherBounds)
                                            // The new rectangle lies inside this one, so it is
                                            // placed right after it and the scan stops. Example:
                                            // new (10,10,50,50) against queued (0,0,100,100)
                                            // intersects to (10,10,50,50), which equals the new
                                            // rectangle, so the request goes in at index + 1.
                                            if (overlap == requestBounds) {
                                                requests.add(index + 1, request)
                                                inserted = true
                                                break
                                            }
                                            // The queued rectangle does not lie inside the new one
                                            // either, so cancel is called on the continuation at
                                            // requests[index] with the interruption cause.
                                            // Example: new (50,50,150,150) against (0,0,100,100)
                                            // intersects to (50,50,100,100), equal to neither. If
                                            // the queued rectangle lies inside the new one, as
                                            // (0,0,100,100) inside (0,0,200,200), nothing is
                                            // cancelled and the scan moves to the older entry.
                                            if (overlap != otherBounds) {
                                                val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                                var last = requests.size - 1
                                                if (index <= last) {
                                                    while (true) {
                                                        requests[index].continuation.cancel(cause)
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
                                // No queued rectangle contains the new one, so the request goes to
                                // the front at index 0.
                                if (!inserted) {
                                    requests.add(0, request)
                                }
                                // A new animation starts only when none is running.
                                if (!node.isAnimationRunning) {
                                    node.launchAnimation(0L)
                                }
                            }
                            // getResult returns COROUTINE_SUSPENDED until the continuation is resumed or
                            // cancelled.
                            val waited = continuation.getResult()
                            // outcome is Unit if the wait already finished without suspending, or
                            // else COROUTINE_SUSPENDED, which the check below returns.
                            outcome = if (waited != COROUTINE_SUSPENDED) Unit else waited
                        } else {
                            // No wait was needed, so the body finishes within this same call.
                            outcome = Unit
                        }
                        if (outcome == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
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
                        val source = thirdArg as ValueChannelFlow
                        // The flow's own context, capacity and overflow policy set up the channel
                        // and the producer. The producer's context folds the collecting scope's
                        // context together with the flow's context.
                        val context = source.context
                        val capacity = source.capacity
                        // -3 is the library's internal OPTIONAL_CHANNEL, which becomes a buffered channel.
                        val channelCapacity = if (capacity == -3) Channel.BUFFERED else capacity
                        // Example: capacity -3 becomes Channel.BUFFERED, while 0 or any other
                        // value goes to Channel unchanged, together with the flow's overflow
                        // policy.
                        val overflow = source.onBufferOverflow
                        val start = CoroutineStart.ATOMIC
                        val block = ProducerLambda(source, null, 0)
                        val channel = Channel<Any?>(channelCapacity, overflow)
                        val combined = CoroutineHelpers.foldCopies(scope.coroutineContext, context, true)
                        val defaultDispatcher = Dispatchers.Default
                        // Dispatchers.Default is added only when the folded context is not Default
                        // itself and has no ContinuationInterceptor. A context that already
                        // carries a dispatcher keeps it.
                        val producerContext =
                            if (combined !== defaultDispatcher && combined.get(ContinuationInterceptor.Key) == null) {
                                combined.plus(defaultDispatcher)
                            } else {
                                combined
                            }
                        val producer = ProducerCoroutine(producerContext, channel)
                        // CoroutineStart.ATOMIC schedules the producer in a non-cancellable way,
                        // so it cannot be cancelled before it starts running.
                        producer.start(start, producer, block)
                        label = 1
                        // emitAll reads from the producer, whose receive side is the channel, and
                        // passes each element to the collector. label 1 is set first, so a
                        // suspended emitAll resumes into the label-1 check.
                        val emitted = callSuspend(this) { collector.emitAll(producer) }
                        // emitAll's result becomes Unit unless it is COROUTINE_SUSPENDED, so only
                        // a suspension returns early.
                        if ((if (emitted != COROUTINE_SUSPENDED) Unit else emitted) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            5 -> {
                // isScrollingState is true for exactly as long as the block runs. It is reset after success
                // and after a failure on either entry.
                val isScrollingState = (secondArg as DefaultScrollableState).isScrollingState
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val scope = firstArg as ScrollScope
                        isScrollingState.value = true
                        try {
                            // The block is a suspend function taking scope as receiver and this
                            // body as continuation. label is already 1, so a suspension of the
                            // block resumes this body at label 1.
                            val block = thirdArg as Function2<Any?, Any?, Any?>
                            label = 1
                            if (block.invoke(scope, this) == COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            isScrollingState.value = false
                            throw e
                        }
                    }
                    // A failure delivered on resume must also clear isScrollingState before it propagates.
                    1 -> {
                        try {
                            ResultChecker.throwOnFailure(result)
                        } catch (e: Throwable) {
                            isScrollingState.value = false
                            throw e
                        }
                    }
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached on success from either entry.
                isScrollingState.value = false
                Unit
            }
            6 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val state = firstArg as DefaultScrollableState
                        // The state supplies both the mutex and the ScrollScope that becomes the
                        // mutation's receiver.
                        val scrollMutex = state.scrollMutex
                        val scrollScope = state.scrollScope
                        val priority = secondArg as MutatePriority
                        // Builds the case-5 body with secondArg set to the state and thirdArg set
                        // to the block. create later puts the ScrollScope into firstArg.
                        val action = SuspendCallContinuation(state, thirdArg as Function2<Any?, Any?, Any?>, null, 5)
                        label = 1
                        // The case-5 body runs inside coroutineScope through MutateLambda,
                        // together with the priority, scrollMutex and scrollScope.
                        if (callSuspend(this) { coroutineScope(MutateLambda(priority, scrollMutex, action, scrollScope, null)) } == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // coroutineScope returns only after the mutation and any child work inside it
                    // have finished, and a failure from either surfaces in this check.
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            7 -> {
                // Collects the source flow into the produceState scope, replacing its value with
                // each emission. A context other than EmptyCoroutineContext makes the collection
                // run inside withContext.
                val target = thirdArg as ValueProduceStateScope
                val source = secondArg as ValueFlow
                val context = firstArg as CoroutineContext
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        // With EmptyCoroutineContext the collection runs in this coroutine under
                        // label 1. Any other context takes label 2 and the withContext path.
                        if (context == EmptyCoroutineContext) {
                            val collector = ForwardingCollector(target, 0)
                            label = 1
                            if (callSuspend(this) { source.collect(collector) } == COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } else {
                            val block = ForwardLambda(source, target, null, 10)
                            label = 2
                            if (callSuspend(this) { withContext(context, block) } == COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                    // Once resumed, both paths end the same way, so labels 1 and 2 share one
                    // check.
                    1, 2 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            // Same steps as case 0: emit the interaction, then dispose the handle in thirdArg if
            // there is one.
            8 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val interactionSource = firstArg as MutableInteractionSource
                        val interaction = secondArg as Interaction
                        label = 1
                        if (callSuspend(this) { interactionSource.emit(interaction) } == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                (thirdArg as DisposableHandle?)?.dispose()
                Unit
            }
            // Consumes the Unit channel until it closes. For each element it clears
            // GlobalSnapshotManager.sent and advances the global snapshot when the snapshot holds
            // modifications. The channel is cancelled at the end: with null on a normal finish,
            // and with the failure as cause otherwise.
            9 -> {
                val channel: UnitReceiveChannel
                val resumed: UnitChannelIterator?
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        // A fresh entry takes the channel from thirdArg. A resume after hasNext
                        // gets the channel and iterator back from firstArg and secondArg.
                        channel = thirdArg as Channel<Unit>
                        resumed = null
                    }
                    1 -> {
                        resumed = secondArg as UnitChannelIterator
                        channel = firstArg as UnitReceiveChannel
                    }
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    val cursor: UnitChannelIterator
                    var hasNext: Any?
                    if (resumed == null) {
                        cursor = channel.iterator()
                        // The channel and iterator are saved in the fields before each hasNext,
                        // because only fields survive a return with COROUTINE_SUSPENDED.
                        firstArg = channel
                        secondArg = cursor
                        label = 1
                        hasNext = callSuspend(this) { cursor.hasNext() }
                        if (hasNext == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        cursor = resumed
                        ResultChecker.throwOnFailure(result)
                        // On resume, result carries hasNext's Boolean: true when another element
                        // is ready, false once the channel is closed.
                        hasNext = result.getOrNull()
                    }
                    // A false hasNext ends the loop, and the channel is then cancelled with null
                    // below. A channel closed with a cause makes hasNext throw instead, which
                    // takes the catch path.
                    while (hasNext as Boolean) {
                        // next takes the element, a Unit that carries no data.
                        cursor.next()
                        // The sent flag is cleared before the check. A change recorded after
                        // this point sets it again for the next element.
                        GlobalSnapshotManager.sent.set(false)
                        // The modified set is read under lock, and the global snapshot advances
                        // only when it has changes. A null or empty set means nothing to apply.
                        val hasChanges = synchronized(SnapshotState.lock) {
                            val changes = SnapshotState.currentGlobalSnapshot.modified
                            changes != null && changes.isNotEmpty()
                        }
                        if (hasChanges) {
                            // advanceGlobalSnapshot runs only after the lock has been released.
                            SnapshotState.advanceGlobalSnapshot()
                        }
                        firstArg = channel
                        secondArg = cursor
                        label = 1
                        hasNext = callSuspend(this) { cursor.hasNext() }
                        if (hasNext == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } catch (error: Throwable) {
                    // Cancel the channel with the failure before passing it on.
                    val cancellation = error as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").also { it.initCause(error) }
                    // Example: a plain IllegalStateException becomes the cause of a new
                    // CancellationException for the channel, while a CancellationException is
                    // passed to cancel unchanged. In both cases the original error is rethrown.
                    channel.cancel(cancellation)
                    throw error
                }
                channel.cancel(null)
                Unit
            }
            // Invokes the captured three-argument block with scope as receiver, the parent frame
            // clock from thirdArg, and this body as continuation. This body yields its result
            // straight from the when.
            10 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val scope = firstArg as CoroutineScope
                        val block = secondArg as ScopeRunner
                        val parentFrameClock = thirdArg as MonotonicFrameClock
                        label = 1
                        if (block.invoke(scope, parentFrameClock, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        Unit
                    }
                    1 -> {
                        ResultChecker.throwOnFailure(result)
                        Unit
                    }
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }
            // Collects the source through a CaseLambda collector that holds both the downstream
            // collector and the transform.
            11 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val downstream = firstArg as ValueCollector
                        val source = secondArg as ValueFlow
                        val transform = thirdArg as Function3<Any?, Any?, Any?, Any?>
                        val collector = CaseLambda(21, downstream, transform)
                        label = 1
                        if (callSuspend(this) { source.collect(collector) } == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            12 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val scrollScope = firstArg as ScrollScope
                        val scrollingLogic = secondArg as ScrollingLogic
                        // outerStateScope must be set on the scrollingLogic before the block runs. The block
                        // receives the scrollingLogic's nested scope, not the scroll scope.
                        scrollingLogic.outerStateScope = scrollScope
                        // block takes the nested scroll scope as receiver and this body as
                        // continuation.
                        val block = thirdArg as Function2<Any?, Any?, Any?>
                        val nestedScrollScope = scrollingLogic.nestedScrollScope
                        label = 1
                        if (block.invoke(nestedScrollScope, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            // Tracks the Offset state with snapshotFlow and hands each emitted value to a
            // MagnifierPositionCollector, which holds the Animatable and the scope.
            13 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        val scope = firstArg as CoroutineScope
                        val targetValue = secondArg as OffsetState
                        // StateReader reads targetValue.value, ReaderFlow re-emits
                        // snapshotFlow(reader), and SafeFlow wraps that in a flow builder. As a
                        // result, a change of the state that gives a different Offset yields a new
                        // emission.
                        val reader = StateReader(targetValue, 1)
                        val readerFlow = ReaderFlow(reader, null)
                        val flow = SafeFlow(27, readerFlow)
                        val collector = MagnifierPositionCollector(4, thirdArg as OffsetAnimatable, scope)
                        label = 1
                        if (callSuspend(this) { flow.collect(collector) } == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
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
                            // firstArg holds the invoke argument, which is not needed, so it is
                            // cleared before the engine call.
                            firstArg = null
                            label = 1
                            if (callSuspend(this) { engine.handle(command) } == COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                        }
                    }
                    // A failure delivered on resume is swallowed too, so after label 1 the body
                    // ends with Unit.
                    1 -> {
                        try {
                            ResultChecker.throwOnFailure(result)
                        } catch (e: Throwable) {
                        }
                    }
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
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
                        // The block is given a ProduceStateScopeImpl that wraps the produced state
                        // with the scope's own context.
                        val sender = ProduceStateScopeImpl(thirdArg as ProducedState, scope.coroutineContext)
                        label = 1
                        if (block.invoke(sender, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            16 -> {
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        // onPress serves as a template whose scope and interaction fields are
                        // copied; the template itself is not run.
                        val onPress = firstArg as TextFieldPressLambda
                        val pressScope = secondArg as PressGestureScope
                        // The pointer position is read out before it is handed to onPress.
                        val position = (thirdArg as PointerInputChange).position
                        label = 1
                        // A fresh TextFieldPressLambda copies the scope, pressedInteraction and interactionSource, and takes
                        // this as its completion. Its body is then driven directly through
                        // invokeSuspend.
                        val next = TextFieldPressLambda(onPress.scope, onPress.pressedInteraction, onPress.interactionSource, this)
                        next.pressScope = pressScope
                        next.position = position
                        // invokeSuspend receives Unit here, not a Result. A COROUTINE_SUSPENDED
                        // return passes straight out of this body with label already set to 1.
                        if (next.invokeSuspend(Unit) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> ResultChecker.throwOnFailure(result)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            // Waits for resetJob to finish, then runs the block with the scope. The block never
            // starts before the join completes, and a failure delivered on the join's resume stops
            // the body before the block runs.
            17 -> {
                val scope: CoroutineScope
                when (label) {
                    0 -> {
                        ResultChecker.throwOnFailure(result)
                        scope = firstArg as CoroutineScope
                        val resetJob = secondArg as Job
                        // scope is written back so the label-1 entry can read it after the join
                        // suspends.
                        firstArg = scope
                        label = 1
                        if (callSuspend(this) { resetJob.join() } == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        scope = firstArg as CoroutineScope
                        ResultChecker.throwOnFailure(result)
                    }
                    2 -> {
                        ResultChecker.throwOnFailure(result)
                        return Unit
                    }
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val block = thirdArg as Function2<Any?, Any?, Any?>
                // firstArg is cleared before the block, its last use. The label-2 entry only
                // checks the block's result.
                firstArg = null
                label = 2
                if (block.invoke(scope, this) == COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                Unit
            }
            else -> {
                // Runs target.beforeHook, then the action with target as receiver, then
                // target.afterHook; both hooks are optional. Label 1 follows the before hook, 2
                // the action, 3 the after hook on success, and 4 the after hook on failure.
                // Example: with both hooks set, every call suspending and no failures, the labels
                // go 0, 1, 2, 3 over four entries.
                val target = secondArg as LifecycleTarget
                when (label) {
                    0 -> ResultChecker.throwOnFailure(result)
                    // Labels 1 and 2 check their result inside the try below, so a failed before
                    // hook or action also reaches the failure path.
                    1, 2 -> {}
                    3 -> {
                        ResultChecker.throwOnFailure(result)
                        return Unit
                    }
                    4 -> {
                        // The failure saved in firstArg is rethrown once the after hook finishes.
                        // If the hook itself failed on resume, the hook's exception is thrown
                        // instead.
                        val failure = firstArg as Throwable
                        ResultChecker.throwOnFailure(result)
                        throw failure
                    }
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    if (label == 2) {
                        ResultChecker.throwOnFailure(result)
                    } else {
                        // With no before hook, label 0 goes straight to the action. The start
                        // result was already checked above.
                        if (label == 0) {
                            val beforeHook = target.beforeHook
                            if (beforeHook != null) {
                                label = 1
                                if (beforeHook.invoke(this) == COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                            }
                        } else {
                            ResultChecker.throwOnFailure(result)
                        }
                        val action = thirdArg as TargetAction
                        label = 2
                        if (action.invoke(target, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } catch (failure: Throwable) {
                    // The finishing hook runs on failure too, then the failure is rethrown.
                    val afterHook = target.afterHook
                    // The failure is stored in firstArg before the hook runs, because a suspending
                    // hook would lose the catch block's local.
                    if (afterHook != null) {
                        firstArg = failure
                        label = 4
                        if (afterHook.invoke(this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    throw failure
                }
                // This after hook runs outside the try, so a failure from it skips the failure
                // path and the hook is not run a second time.
                val afterHook = target.afterHook
                if (afterHook != null) {
                    label = 3
                    if (afterHook.invoke(this) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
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
        // Rethrows the failure held in result and ignores a success value. The bodies call it at
        // their entry points before using the result.
        fun throwOnFailure(result: Result<Any?>) {
            result.getOrThrow()
        }
    }

    // Holds an exception so that case 1 can keep either Unit or a failure in a single Any value.
    class ResultFailure(val exception: Throwable)

    object ResultHelper {
        /**
         * Any outcome other than a ResultFailure, such as Unit, gives null.
         */
        fun exceptionOrNull(outcome: Any): Throwable? = (outcome as? ResultFailure)?.exception
    }

    object CoroutineHelpers {
        fun foldCopies(original: CoroutineContext, appended: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext =
            throw UnsupportedOperationException()
    }

    interface BringIntoViewResponderNode {
        val responder: ContentInViewNode
    }

    // Case 3 reads the request queue and the animation flag from this node and starts the
    // animation through it. isMaxVisible decides whether the bounds need queuing at all.
    interface ContentInViewNode {
        val bringIntoViewRequests: BringIntoViewRequestPriorityQueue
        val isAnimationRunning: Boolean

        fun launchAnimation(time: Long)

        interface BringIntoViewRequestPriorityQueue {
            // Ordered queue. Case 3 walks it from the last index down to 0 and inserts each new
            // request by containment, or at index 0 when no queued rectangle contains it.
            val requests: MutableVector<Request>
        }

        companion object {
            fun isMaxVisible(node: ContentInViewNode, bounds: Rect, size: Long, offset: Long, mask: Int): Boolean =
                throw UnsupportedOperationException()
        }
    }

    class BoundsProvider(responderNode: BringIntoViewResponderNode, coordinates: LayoutCoordinates, supplier: RectSupplier) {
        fun invoke(): Rect? = throw UnsupportedOperationException()
    }

    class CancellableContinuationImpl(mode: Int, delegate: Continuation<Unit>) {
        fun initCancellability(): Unit = throw UnsupportedOperationException()

        fun resumeWith(result: Result<Unit>): Unit = throw UnsupportedOperationException()

        fun invokeOnCancellation(handler: (Throwable?) -> Unit): Unit = throw UnsupportedOperationException()

        fun getResult(): Any? = throw UnsupportedOperationException()

        fun cancel(cause: Throwable?): Boolean = throw UnsupportedOperationException()
    }

    // Pairs the bounds function that case 3 re-reads while ordering the queue with the
    // continuation it cancels when a newer, non-overlapping request arrives.
    class Request(val currentBounds: BoundsProvider, val continuation: CancellableContinuationImpl)

    // Cases 3 (kind 6: the queue's cancellation handler) and 11 (kind 21: the transform collector).
    class CaseLambda(kind: Int, first: Any?, second: Any?) : (Throwable?) -> Unit, FlowCollector<Any?> {
        override fun invoke(cause: Throwable?): Unit = throw UnsupportedOperationException()

        override suspend fun emit(value: Any?): Unit = throw UnsupportedOperationException()
    }

    class ProducerLambda(source: ValueChannelFlow, completion: Continuation<*>?, kind: Int)

    // Every receive call is delegated to channel, so case 4's emitAll reads exactly what is sent
    // into that channel.
    class ProducerCoroutine(context: CoroutineContext, channel: Channel<Any?>) : ReceiveChannel<Any?> by channel {
        fun start(start: CoroutineStart, receiver: ProducerCoroutine, block: ProducerLambda): Unit =
            throw UnsupportedOperationException()
    }

    // Case 5 reads the scrolling flag from it, and case 6 reads the mutex and the scroll scope.
    interface DefaultScrollableState {
        val isScrollingState: MutableState<Boolean>
        val scrollMutex: MutatorMutex
        val scrollScope: ScrollScope
    }

    class MutateLambda(
        private val priority: MutatePriority,
        private val mutex: MutatorMutex,
        private val block: SuspendCallContinuation,
        private val receiver: ScrollScope,
        completion: Continuation<*>?,
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Runs the case-5 instance under the mutex at the given priority. mutateWith calls the
         * block with receiver, which goes through invoke and then create. The copy that runs
         * therefore has that ScrollScope in firstArg and sets the scrolling flag around the block.
         */
        override suspend fun invoke(scope: CoroutineScope) =
            mutex.mutateWith(receiver, priority, block as suspend ScrollScope.() -> Unit)
    }

    class ForwardingCollector(private val target: ValueProduceStateScope, kind: Int) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Each emission overwrites the produced value, so only the most recent one remains
            // visible.
            target.value = value
        }
    }

    class ForwardLambda(
        private val source: ValueFlow,
        private val target: ValueProduceStateScope,
        completion: Continuation<*>?,
        kind: Int,
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Does inside the withContext coroutine what case 7's direct path does: collects source
         * into target through a ForwardingCollector.
         */
        override suspend fun invoke(scope: CoroutineScope) = source.collect(ForwardingCollector(target, 0))
    }

    fun ProduceStateScopeImpl(state: ProducedState, context: CoroutineContext): ValueProduceStateScope =
        throw UnsupportedOperationException()

    object GlobalSnapshotManager {
        // Case 9 clears this flag once for each channel element.
        val sent = AtomicBoolean(false)
    }

    object SnapshotState {
        /**
         * Case 9 reads currentGlobalSnapshot.modified only while holding this monitor.
         */
        val lock = Any()
        val currentGlobalSnapshot: GlobalSnapshot get() = throw UnsupportedOperationException()

        fun advanceGlobalSnapshot(): Unit = throw UnsupportedOperationException()

        interface GlobalSnapshot {
            // Case 9 treats null and an empty set alike, as no changes.
            val modified: Set<Any>?
        }
    }

    interface ScrollingLogic {
        /**
         * Written by case 12 before its block runs.
         */
        var outerStateScope: ScrollScope
        val nestedScrollScope: Any?
    }

    class StateReader(private val state: OffsetState, kind: Int) : () -> Offset {
        /**
         * Reading state.value inside snapshotFlow records the read, so a later change of the state
         * reruns this reader.
         */
        override fun invoke(): Offset = state.value
    }

    class ReaderFlow(private val reader: () -> Offset, completion: Continuation<*>?) : suspend (FlowCollector<Offset>) -> Unit {
        /**
         * snapshotFlow emits the reader's current value, then a new one each time a change of the
         * read state produces a different Offset.
         */
        override suspend fun invoke(collector: FlowCollector<Offset>) = collector.emitAll(snapshotFlow(reader))
    }

    // Wraps block in the flow builder, so each collection runs the block anew.
    fun SafeFlow(kind: Int, block: suspend FlowCollector<Offset>.() -> Unit): Flow<Offset> = flow(block)

    class MagnifierPositionCollector(kind: Int, animatable: OffsetAnimatable, scope: CoroutineScope) : FlowCollector<Offset> {
        override suspend fun emit(value: Offset): Unit = throw UnsupportedOperationException()
    }

    class TextFieldPressLambda(val scope: Any?, val pressedInteraction: Any?, val interactionSource: Any?, completion: Continuation<*>?) {
        /**
         * Case 16 sets this, together with position, before calling invokeSuspend.
         */
        var pressScope: PressGestureScope? = null
        var position = Offset.Zero

        fun invokeSuspend(result: Any?): Any? = throw UnsupportedOperationException()
    }

    interface LifecycleTarget {
        /**
         * Both hooks are optional. Case 18 calls each one with only its continuation and skips a
         * hook that is null.
         */
        val beforeHook: Function1<Any?, Any?>?
        val afterHook: Function1<Any?, Any?>?
    }
}
