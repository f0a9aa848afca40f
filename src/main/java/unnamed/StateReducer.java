/*
 * Folds values from five flows into the owner view model's AgentUiState, which a MutableStateFlow
 * holds. Every update reads the current state, builds a copy with the changed fields and retries
 * compareAndSet until it succeeds, so each write is applied to the latest state even when other
 * writers race it. Kind 0 stores a list, 1 an audio route, 2 a call-source change, 3 a call-state
 * event that also manages transfer jobs, and any other kind a team event that may restart transfer
 * observation. Work launched on the view model scope runs on its own, and emit returns Unit
 * without waiting.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import net.syvolin.pbx.data.MobileQueueStateResponse;

public final class StateReducer implements FlowCollector<Object> {
    /**
     * Set at construction; picks the branch in emit and the type that input is cast to.
     */
    public final int kind;
    public final PbxViewModel owner;

    public StateReducer(PbxViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * An input of the wrong type for kind throws ClassCastException at the cast.
     */
    @Override
    public final Object emit(Object input, Continuation continuation) {
        int kind = this.kind;
        PbxViewModel owner = this.owner;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                List list = (List) input;
                MutableStateFlow state = owner.state;
                Object value;
                // Retry until the new state is swapped in atomically.
                do {
                    // The state is reread on every attempt, so a failed compareAndSet rebuilds the
                    // copy from whatever another writer stored.
                    value = state.getValue();
                } while (!state.compareAndSet(value, AgentUiState.copy((AgentUiState) value, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, list, null, false, false, null, null, null, null, null, null, false, null, false, null, -1, 262127)));
                return unit;
            }
            case 1: {
                // Case 1 uses the same retry loop as case 0, but writes the received route
                // instead of a list.
                AudioRoute route = (AudioRoute) input;
                MutableStateFlow state = owner.state;
                Object value;
                do {
                    value = state.getValue();
                } while (!state.compareAndSet(value, AgentUiState.copy((AgentUiState) value, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, route, false, false, null, null, null, null, null, null, false, null, false, null, -1, 262111)));
                return unit;
            }
            case 2: {
                StateChange change = (StateChange) input;
                StateSource source = change.source;
                // True only for a ConnectedState source; it also decides callId, callNumber and
                // the queue name below.
                boolean incoming = source instanceof ConnectedState;
                // Incoming, outgoing and connected call sources count as calls.
                int inCall;
                // Example: a LoadingState source gives inCall 1, and a source outside the three
                // types gives 0.
                if (!incoming && !(source instanceof ErrorState) && !(source instanceof LoadingState)) {
                    inCall = 0;
                } else {
                    inCall = 1;
                }
                // The call history reloads only when the new source is no call and the previous
                // call id was non-blank. This check must stay before lastCallId is overwritten below.
                if (inCall == 0 && !StringsKt.isBlank(owner.lastCallId)) {
                    // The reload is launched as PollingTask 3 on the view model scope; emit does
                    // not wait for it.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PollingTask(owner, 3));
                }
                // Takes the call source's call id. Any other source gives "", never null.
                owner.lastCallId = incoming ? ((ConnectedState) source).callId
                        : source instanceof ErrorState ? ((ErrorState) source).callId
                        : source instanceof LoadingState ? ((LoadingState) source).callId : "";
                // lastCallId is written before the state loop, so it already holds the new id
                // while compareAndSet is still retrying.
                MutableStateFlow state = owner.state;
                Object current;
                AgentUiState ui;
                Availability availability;
                boolean joined;
                String phoneStatus;
                boolean incomingCall;
                String callId;
                String callNumber;
                String queueName;
                boolean onCall;
                boolean outgoingCall;
                boolean dialerVisible;
                boolean audioRoutePickerVisible;
                long connectedAt;
                // Besides the values computed in the loop, the copy also stores the source itself,
                // the availability, the joined flag and the phone status.
                do {
                    Object value;
                    // Every derived value below is recomputed on each attempt from the fresh
                    // snapshot, so a retry never mixes in fields from an older state.
                    current = value = state.getValue();
                    ui = (AgentUiState) value;
                    availability = change.availability;
                    joined = change.joined;
                    // The phone status text comes from the source's own label.
                    phoneStatus = source.label();
                    incomingCall = source instanceof ConnectedState;
                    callId = incomingCall ? ((ConnectedState) source).callId
                            : source instanceof ErrorState ? ((ErrorState) source).callId
                            : source instanceof LoadingState ? ((LoadingState) source).callId : "";
                    // The number follows the same rule as callId: it is taken from the three call
                    // types, and any other source gives "".
                    callNumber = incomingCall ? ((ConnectedState) source).number
                            : source instanceof ErrorState ? ((ErrorState) source).number
                            : source instanceof LoadingState ? ((LoadingState) source).number : "";
                    // A connected source clears the queue name. Otherwise the previous name is
                    // kept only for a call source. A missing name becomes "", so it is never
                    // null.
                    if (!incomingCall) {
                        // Example: an ErrorState source with a previous queue name of "Support"
                        // keeps "Support" and with a null name gives "", while a source outside
                        // the three types gives "" whatever was stored.
                        queueName = ui.activeCallQueueName;
                        if (inCall == 0) {
                            queueName = null;
                        }
                        if (queueName == null) {
                            queueName = "";
                        }
                    } else {
                        queueName = "";
                    }
                    // Only a LoadingState sets onCall, and its answeredAt becomes connectedAt;
                    // every other source gives 0.
                    onCall = source instanceof LoadingState;
                    LoadingState loadingState;
                    if (onCall) {
                        loadingState = (LoadingState) source;
                    } else {
                        loadingState = null;
                    }
                    connectedAt = loadingState != null ? loadingState.answeredAt : 0L;
                    // outgoingCall is true only for an ErrorState source.
                    outgoingCall = source instanceof ErrorState;
                    // A ConnectedState source hides the outbound dialer; any other source keeps
                    // its previous visibility.
                    dialerVisible = incomingCall ? false : ui.outboundDialerVisible;
                    // The audio route picker stays visible only for a call source, and is
                    // hidden otherwise.
                    audioRoutePickerVisible = inCall != 0 ? ui.audioRoutePickerVisible : false;
                } while (!state.compareAndSet(current, AgentUiState.copy(ui, null, null, null, null, null, null, null, false, availability, null, null, null, phoneStatus, false, source, joined, false, false, null, false, 0L, false, dialerVisible, null, callId, callNumber, queueName, connectedAt, incomingCall, outgoingCall, onCall, false, false, false, audioRoutePickerVisible, null, null, false, false, null, null, null, null, null, null, false, null, false, null, 25058815, 262135)));
                return unit;
            }
            case 3: {
                // Up to three separate state updates happen here, each with its own retry loop, so
                // each is committed on its own rather than as one change.
                CallState event = (CallState) input;
                MutableStateFlow state = owner.state;
                Object value;
                do {
                    // This first update runs for every event and records whether it is an
                    // IdleState.
                    value = state.getValue();
                } while (!state.compareAndSet(value, AgentUiState.copy((AgentUiState) value, null, null, null, null, null, null, null, false, null, null, null, null, null, event instanceof IdleState, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, null, null, null, null, null, false, null, false, null, -16385, 262143)));
                // Only an ActiveCall takes this branch; events other than ActiveCall, IdleState
                // and EndedState get only the first update.
                if (event instanceof ActiveCall) {
                    ActiveCall activeCall = (ActiveCall) event;
                    AgentCallInfo info = activeCall.callInfo;
                    Object current;
                    AgentUiState ui;
                    boolean muted;
                    boolean held;
                    String consultationCallId;
                    String statusKey;
                    do {
                        Object snapshot;
                        current = snapshot = state.getValue();
                        ui = (AgentUiState) snapshot;
                        // The muted and held flags come straight from the event.
                        muted = activeCall.muted;
                        held = activeCall.held;
                        String rawNumber;
                        // Missing call info or number leaves an empty id, not null.
                        if (info != null) {
                            rawNumber = info.number;
                        } else {
                            rawNumber = null;
                        }
                        // Missing call info or a null number gives "" here.
                        consultationCallId = rawNumber == null ? "" : rawNumber;
                        StatusType status;
                        String statusName;
                        if (info != null && (status = info.status) != null && (statusName = status.name()) != null) {
                            // Locale.ROOT keeps the key independent of the device locale; for
                            // example, a constant named ON_HOLD becomes "on_hold".
                            statusKey = statusName.toLowerCase(Locale.ROOT);
                        } else {
                            statusKey = null;
                        }
                    } while (!state.compareAndSet(current, AgentUiState.copy(ui, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, muted, held, false, false, null, null, false, false, null, null, null, null, consultationCallId, statusKey == null ? "" : statusKey, false, null, false, null, -1, 249852)));
                    // Cancels the pending transfer only if a target is pending, no call info arrived,
                    // the target is unfinished and no cancel is in progress.
                    TransferCredentialResponse pending = owner.pendingTarget;
                    // Example: a pending unfinished target, an ActiveCall with null callInfo and
                    // no cancel under way lead to cancelPendingTransfer; once call info is
                    // present, nothing is cancelled.
                    if (pending != null && info == null && !pending.finished && !owner.cancellingTransfer) {
                        owner.cancelPendingTransfer(false, false);
                    }
                } else if (Intrinsics.areEqual(event, IdleState.INSTANCE) || Intrinsics.areEqual(event, EndedState.INSTANCE)) {
                    // Both jobs are cancelled before their references are cleared, so no running
                    // job is left without a reference.
                    Job timeoutJob = owner.transferTimeoutJob;
                    if (timeoutJob != null) {
                        timeoutJob.cancel(null);
                    }
                    Job transferJob = owner.transferJob;
                    if (transferJob != null) {
                        transferJob.cancel(null);
                    }
                    owner.transferJob = null;
                    owner.pendingTarget = null;
                    // Clearing cancellingTransfer lets a later ActiveCall without info cancel a
                    // new pending transfer again.
                    owner.cancellingTransfer = false;
                    Object next;
                    do {
                        // The reset stores an empty list and four empty strings in the state.
                        next = state.getValue();
                    } while (!state.compareAndSet(next, AgentUiState.copy((AgentUiState) next, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, CollectionsKt.emptyList(), "", "", "", "", false, null, false, null, -1, 245808)));
                }
                return unit;
            }
            default: {
                TeamEventState teamEvent = (TeamEventState) input;
                MutableStateFlow state = owner.state;
                Object current;
                AgentUiState ui;
                long sequence;
                do {
                    Object value;
                    current = value = state.getValue();
                    AgentUiState previous = (AgentUiState) value;
                    boolean connected = teamEvent.connected;
                    sequence = teamEvent.lastSequence;
                    // The copy writes the event's connected flag and lastSequence; the sequence is
                    // kept outside the loop for the check below.
                    ui = AgentUiState.copy(previous, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, connected, sequence, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, null, null, null, null, null, false, null, false, null, -3145729, 262143);
                } while (!state.compareAndSet(current, ui));
                // Without a session, the branch ends after the state update.
                ConfigSnapshot session = owner.pbxSession;
                if (session != null) {
                    // Searches the workspaces of the state just written for the id equal to the
                    // session's workspaceId; areEqual treats two nulls as equal.
                    Iterator iterator = ((AgentUiState) state.getValue()).workspaces.iterator();
                    Object candidate;
                    do {
                        if (!iterator.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = iterator.next();
                    } while (!Intrinsics.areEqual(((TeamWorkspace) candidate).id, session.workspaceId));
                    TeamWorkspace entry = (TeamWorkspace) candidate;
                    if (entry == null) {
                        // When no workspace matches, neither the queue state nor the observation
                        // is touched.
                        return unit;
                    }
                    MobileQueueStateResponse queueState = teamEvent.queueState;
                    if (queueState != null) {
                        // The queue state is applied with the matched workspace's queueRef.
                        owner.applyQueueState(queueState, entry.queueRef);
                    }
                    // Observation restarts only for a newer sequence, and only while the transfer
                    // picker is visible during a call. The old job is cancelled first so one runs
                    // at a time.
                    if (sequence > owner.lastEventSequence
                            && ((AgentUiState) state.getValue()).transferPickerVisible
                            && ((AgentUiState) state.getValue()).onCall) {
                        // Example: with lastEventSequence 7, an event with sequence 8 while the
                        // picker is visible and onCall is true stores 8 and starts a new observer;
                        // a second event with 8 is skipped, as is any event while the picker is
                        // hidden, which also leaves 7 stored.
                        owner.lastEventSequence = sequence;
                        Job previousTransfer = owner.transferJob;
                        if (previousTransfer != null) {
                            previousTransfer.cancel(null);
                        }
                        // The new job is kept in transferJob, so the next restart or an idle or
                        // ended event can cancel it.
                        owner.transferJob = BuildersKt.launch(ViewModelKt.getViewModelScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveBody(owner, session));
                    }
                    return unit;
                }
                return unit;
            }
        }
    }
}
