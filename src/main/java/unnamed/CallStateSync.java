/*
 * Turns each emitted call state, service status and audio-route value into side effects on a
 * SipCallService. Those effects cover audio focus and mode, call-history entries, Android Telecom
 * connections, the call notification, and the routes published through PhoneSessionManager. Each
 * invoke builds a fresh copy through create, which keeps service and kind and stores the value,
 * then runs invokeSuspend on that copy at once. In kind 0, service.inCall holds the previous
 * in-call status, so audio is set up or released only when that status flips. Kinds 2 and 3
 * publish the route list and the selected output together, whichever of the two changed.
 */
package unnamed;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;

import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

import net.syvolin.pbx.call.SyvoLinConnectionService;
import net.syvolin.pbx.call.SipCallService;

/**
 * One class serves four flows, picked by kind: 0 handles CallState, 1 handles StateChange, 2
 * handles a route list and 3 handles an AudioRoute. Each emitted value runs in a fresh copy made
 * by create, with the value held in argument.
 */
public final class CallStateSync extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create right after construction and cast in invokeSuspend to the type its kind
     * expects; a value of another type fails with ClassCastException.
     */
    public Object argument;
    /**
     * Fixed at construction; create passes it on, so every copy runs the same branch as the
     * instance that made it.
     */
    public final int kind;
    public final SipCallService service;

    /**
     * Arity 2 given to SuspendLambda matches the two-argument Function2 this block implements.
     */
    public CallStateSync(SipCallService service, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The block runs straight away through invokeSuspend and always returns
        // Unit.INSTANCE.
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                {
                    CallState state = (CallState) value;
                    ((CallStateSync) create(state, (Continuation) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    StateChange change = (StateChange) value;
                    ((CallStateSync) create(change, (Continuation) completion)).invokeSuspend(unit);
                    return unit;
                }
            case 2:
                {
                    List list = (List) value;
                    ((CallStateSync) create(list, (Continuation) completion)).invokeSuspend(unit);
                    return unit;
                }
            // Any kind other than 0, 1 or 2 is handled as an AudioRoute, the same way create maps
            // it to kind 3.
            default:
                {
                    AudioRoute output = (AudioRoute) value;
                    ((CallStateSync) create(output, (Continuation) completion)).invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Continuation create(Object argument, Continuation completion) {
        int kind = this.kind;
        SipCallService service = this.service;
        switch (kind) {
            case 0:
                {
                    CallStateSync block = new CallStateSync(service, completion, 0);
                    block.argument = argument;
                    return block;
                }
            case 1:
                {
                    CallStateSync block = new CallStateSync(service, completion, 1);
                    block.argument = argument;
                    return block;
                }
            case 2:
                {
                    CallStateSync block = new CallStateSync(service, completion, 2);
                    block.argument = argument;
                    return block;
                }
            default:
                {
                    CallStateSync block = new CallStateSync(service, completion, 3);
                    block.argument = argument;
                    return block;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0:
                {
                    CallState state = (CallState) this.argument;
                    // Rethrows only when resumed with a failure; invoke passes Unit, so on that
                    // path this returns normally.
                    ResultKt.throwOnFailure(result);
                    SipCallService service = this.service;
                    boolean callInProgress;
                    // Incoming, outgoing and active states count as being in a call; every other
                    // state counts as idle.
                    if (!(state instanceof IncomingCall) && !(state instanceof OutgoingCall) && !(state instanceof ActiveCall)) {
                        callInProgress = false;
                    } else {
                        callInProgress = true;
                    }
                    // Entering a call: take audio focus and switch to communication mode
                    if (callInProgress && !service.inCall) {
                        // A lateinit-style property: reading it before it has been assigned throws
                        // instead of yielding null.
                        AudioRoutes routes = service.audioRoutes;
                        if (routes == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioRoutes");
                            throw null;
                        }
                        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
                        // The request asks for transient gain for speech with delayed gain
                        // disabled. It is kept in routes.focusRequest, and its focus changes go to
                        // routes.focusHandler.
                        AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(attributes).setAcceptsDelayedFocusGain(false);
                        AudioFocusHandler focusHandler = routes.focusHandler;
                        AudioFocusRequest request = routes.focusRequest = builder.setOnAudioFocusChangeListener(new FocusChangeListener(focusHandler)).build();
                        AudioManager audioManager = routes.audioManager;
                        audioManager.requestAudioFocus(request);
                        // routes.start runs only after focus has been requested and the mode set.
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        routes.start();
                    }
                    // Leaving a call: give the audio back
                    if (!callInProgress && service.inCall) {
                        // The session is cleared only on the leave transition; further idle states
                        // leave it untouched.
                        service.callSession = null;
                        AudioRoutes routes = service.audioRoutes;
                        if (routes == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioRoutes");
                            throw null;
                        }
                        routes.release();
                    }
                    // Stored only after both checks, because they compare against the previous
                    // status; e.g. Incoming then Active keeps it true, so focus is not requested a
                    // second time.
                    service.inCall = callInProgress;
                    HistoryRecorder recorder = this.service.historyRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("historyRecorder");
                        throw null;
                    }
                    // One whole-second timestamp is shared by whichever history action follows.
                    long epochSecond = Instant.now().getEpochSecond();
                    // The check of current and its replacement below run while holding the
                    // recorder's lock.
                    synchronized (recorder) {
                        if (state instanceof IncomingCall) {
                            String callId = ((IncomingCall) state).callId;
                            String number = ((IncomingCall) state).number;
                            CallDirection direction = CallDirection.Incoming;
                            recorder.startEntry(callId, number, direction, recorder.identity.getValue(), epochSecond);
                        } else if (state instanceof OutgoingCall) {
                            recorder.startEntry(((OutgoingCall) state).callId, ((OutgoingCall) state).number, CallDirection.Outgoing, recorder.identity.getValue(), epochSecond);
                        } else if (state instanceof ActiveCall) {
                            HistoryEntry current = recorder.current;
                            // An active call with no open entry, or one open for another call id,
                            // gets a new entry marked Incoming; an entry already open for the same
                            // id is kept.
                            if (current == null || !Intrinsics.areEqual(current.callId, ((ActiveCall) state).callId)) {
                                recorder.startEntry(((ActiveCall) state).callId, ((ActiveCall) state).number, CallDirection.Incoming, recorder.identity.getValue(), epochSecond);
                            }
                            // The open entry is rebuilt with every field copied and only
                            // answeredAt taken from the state; if current is still null, it stays
                            // null.
                            HistoryEntry latest = recorder.current;
                            HistoryEntry updated;
                            if (latest != null) {
                                long answeredAt = ((ActiveCall) state).answeredAt;
                                String entryId = latest.entryId;
                                String callId = latest.callId;
                                String remoteNumber = latest.remoteNumber;
                                String localIdentity = latest.localIdentity;
                                String displayName = latest.displayName;
                                CallDirection direction = latest.direction;
                                long startedAt = latest.startedAt;
                                updated = new HistoryEntry(entryId, callId, remoteNumber, localIdentity, displayName, direction, startedAt, answeredAt);
                            } else {
                                updated = null;
                            }
                            recorder.current = updated;
                        } else if (!state.equals(EndedState.INSTANCE) && !state.equals(ClosedState.INSTANCE)) {
                            if (state instanceof FailedState) {
                                recorder.finishEntry(epochSecond);
                            } else if (!state.equals(IdleState.INSTANCE)) {
                                throw new NoWhenBranchMatchedException();
                            }
                        } else {
                            recorder.finishEntry(epochSecond);
                        }
                    }
                    // Recorded before any Telecom update below runs.
                    ConnectionRegistry.lastState = state;
                    boolean incoming = state instanceof IncomingCall;
                    if (incoming) {
                        IncomingCall call = (IncomingCall) state;
                        Context context = ConnectionRegistry.context;
                        // Publishes only when a context is set and add reports the call id as
                        // newly added, so repeated Incoming emissions for one call publish it
                        // once.
                        if (context != null && ConnectionRegistry.publishedCalls.add(call.callId)) {
                            // Carries the call id and number under the app's own keys, plus a tel
                            // URI as the incoming address; e.g. number 1001 becomes tel:1001.
                            Bundle bundle = new Bundle();
                            bundle.putString("net.syvolin.pbx.extra.CALL_ID", call.callId);
                            bundle.putString("net.syvolin.pbx.extra.REMOTE_NUMBER", call.number);
                            bundle.putParcelable(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS,
                                    Uri.fromParts("tel", call.number, null));
                            Object outcome;
                            try {
                                // The account handle names SyvoLinConnectionService with a fixed
                                // account id; any exception from the lookup or the call is caught
                                // and held as a failure result.
                                context.getSystemService(TelecomManager.class)
                                        .addNewIncomingCall(new PhoneAccountHandle(new ComponentName(context,
                                        SyvoLinConnectionService.class), "syvolin_agent_calls"), bundle);
                                outcome = Unit.INSTANCE;
                            } catch (Throwable e) {
                                outcome = ResultKt.createFailure(e);
                            }
                            Throwable error = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
                            if (error != null) {
                                // Removing the id after a failure lets a later Incoming emission
                                // for the same call try again.
                                ConnectionRegistry.publishedCalls.remove(call.callId);
                                Log.w("PbxTelecom", "Could not publish incoming call to Android Telecom", error);
                            }
                        }
                    } else if (state instanceof OutgoingCall) {
                        // Outgoing and active states only update a connection already registered
                        // under that call id; with none registered, nothing happens.
                        Connection connection = ConnectionRegistry.connections.get(((OutgoingCall) state).callId);
                        if (connection != null) {
                            connection.setDialing();
                        }
                    } else if (state instanceof ActiveCall) {
                        Connection connection = ConnectionRegistry.connections.get(((ActiveCall) state).callId);
                        if (connection != null) {
                            // A call on hold stays on hold in Telecom.
                            if (((ActiveCall) state).held) connection.setOnHold(); else connection.setActive();
                        }
                    } else if (state.equals(EndedState.INSTANCE) || state.equals(ClosedState.INSTANCE) || state instanceof FailedState) {
                        // Any end state disconnects every registered connection with cause REMOTE
                        // and destroys it. It then empties the connection map and both id sets, so
                        // the next call starts from an empty registry.
                        ConcurrentHashMap connections = ConnectionRegistry.connections;
                        Collection collection = connections.values();
                        for (Connection connection : (Collection<Connection>) collection) {
                            connection.setDisconnected(new DisconnectCause(DisconnectCause.REMOTE));
                            connection.destroy();
                        }
                        connections.clear();
                        ConnectionRegistry.publishedCalls.clear();
                        ConnectionRegistry.trackedCalls.clear();
                    }
                    // Forwarded for every state, whichever branch ran above.
                    PhoneSessionManager.updateCallState(state);
                    // A deferred action waits while a call is incoming, outgoing or active, and
                    // runs on the first later state outside those. The flag is cleared first, so
                    // the action runs once per request.
                    if (service.transportRefreshPending && !incoming && !(state instanceof OutgoingCall) && !(state instanceof ActiveCall)) {
                        service.transportRefreshPending = false;
                        service.runPendingAction();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    StateChange change = (StateChange) this.argument;
                    ResultKt.throwOnFailure(result);
                    SipCallService service = this.service;
                    StateSource status = change.source;
                    // After a stop request, status changes neither promote the service nor touch
                    // the notification.
                    if (!service.stopRequested.get()) {
                        NotificationManager notificationManager = service.getSystemService(NotificationManager.class);
                        // Promotion happens for every status before the separate call notification
                        // is decided below.
                        service.promoteToForeground(status);
                        if (status instanceof LoadingState) {
                            boolean interactive = service.getSystemService(PowerManager.class).isInteractive();
                            boolean keyguardLocked = service.getSystemService(KeyguardManager.class).isKeyguardLocked();
                            // Show the call notification unless the app is visible on an unlocked screen
                            if (!PhoneSessionManager.uiVisible || !interactive || keyguardLocked) {
                                // Notification id 4102 is the same in notify and both cancel
                                // calls, so any non-loading status, or a visible app on an
                                // unlocked, interactive screen, removes the notification.
                                notificationManager.notify(4102, service.buildNotification(status, true));
                            } else {
                                notificationManager.cancel(4102);
                            }
                        } else {
                            notificationManager.cancel(4102);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    List list = (List) this.argument;
                    ResultKt.throwOnFailure(result);
                    AudioRoutes routes = this.service.audioRoutes;
                    if (routes == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioRoutes");
                        throw null;
                    }
                    // The output selected right now is paired with the new list, so both session
                    // values are refreshed in the same step.
                    AudioRoute output = routes.selectedOutput.getValue();
                    MutableStateFlow availableRoutes = PhoneSessionManager.availableRoutes;
                    availableRoutes.setValue(list);
                    MutableStateFlow selectedOutput = PhoneSessionManager.selectedOutput;
                    selectedOutput.setValue(output);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The reverse of kind 2: a newly selected output is published together with
                    // the route list routes currently holds.
                    AudioRoute output = (AudioRoute) this.argument;
                    ResultKt.throwOnFailure(result);
                    AudioRoutes routes = this.service.audioRoutes;
                    if (routes == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioRoutes");
                        throw null;
                    }
                    List list = routes.availableRoutes.getValue();
                    MutableStateFlow availableRoutes = PhoneSessionManager.availableRoutes;
                    availableRoutes.setValue(list);
                    MutableStateFlow selectedOutput = PhoneSessionManager.selectedOutput;
                    selectedOutput.setValue(output);
                    return Unit.INSTANCE;
                }
        }
    }
}
