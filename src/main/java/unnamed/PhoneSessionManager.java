/*
 * Holds the phone session as process-wide static state and exposes it through read-only
 * StateFlows. restoreSession reads a stored session and drops it if it has expired or is not TLS.
 * Otherwise it rebuilds the config and SIP settings and calls startSession. startSession tears
 * down any previous EventStreamClient, resets team events and audio routes, and launches the new
 * client's workers. updateCallState maps each call event to a presence source and publishes a new
 * StateChange, and clear resets everything. Whenever context, config and SIP settings all exist,
 * savePhoneSessionIfReady writes them back to SessionVault.
 */
package unnamed;

import android.content.Context;

import java.net.HttpURLConnection;
import java.time.Instant;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import net.syvolin.pbx.data.SessionVault;

public final class PhoneSessionManager {
    /**
     * The synchronized methods lock this singleton. updateCallState and savePhoneSessionIfReady
     * are static and do not take that lock.
     */
    public static final PhoneSessionManager instance = new PhoneSessionManager();
    /**
     * The current call state, exposed read-only as lifecycleFlow; it starts as ClosedState.
     */
    public static final MutableStateFlow<CallState> lifecycle = StateFlowKt.MutableStateFlow(ClosedState.INSTANCE);
    /**
     * clear and updateCallState lock this object, so availability, joined and change are read and
     * replaced together.
     */
    public static final AgentPresenceState agentState;
    public static final MutableStateFlow<StateChange> stateChange;

    static {
        // Starts as Available with joined true and source InitialPresence. clear() rebuilds this same triple,
        // so keep the two in step.
        Availability available = Availability.Available;
        AgentPresenceState initialState = new AgentPresenceState();
        initialState.availability = available;
        initialState.joined = true;
        StateChange initialChange = initialState.change = new StateChange(available, InitialPresence.INSTANCE, true);
        agentState = initialState;
        stateChange = StateFlowKt.MutableStateFlow(initialChange);
    }

    public static final MutableStateFlow<TeamEventState> teamEvents = StateFlowKt.MutableStateFlow(new TeamEventState());
    /**
     * Every new session starts with earpiece and speaker, and startSession restores this same
     * list.
     */
    public static final MutableStateFlow<List<AudioRoute>> availableRoutes = StateFlowKt.MutableStateFlow(CollectionsKt.listOf(AudioRoute.Earpiece, AudioRoute.Speaker));
    public static final MutableStateFlow<AudioRoute> selectedOutput = StateFlowKt.MutableStateFlow(AudioRoute.Earpiece);
    /**
     * Read-only views of the mutable flows above, for observers.
     */
    public static final StateFlow<CallState> lifecycleFlow = FlowKt.asStateFlow(lifecycle);
    public static final StateFlow<StateChange> stateChangeFlow = FlowKt.asStateFlow(stateChange);
    public static final StateFlow<TeamEventState> teamEventsFlow = FlowKt.asStateFlow(teamEvents);
    public static final StateFlow<List<AudioRoute>> availableRoutesFlow = FlowKt.asStateFlow(availableRoutes);
    public static final StateFlow<AudioRoute> audioRouteFlow = FlowKt.asStateFlow(selectedOutput);

    public static Context appContext;
    /**
     * config, activeTeamId, statusText and stateHandler are volatile. appContext, sipConfig and
     * activeRegistration are not.
     */
    public static volatile ConfigSnapshot config;
    public static SipConfig sipConfig;
    public static volatile String statusText = "";
    public static volatile StateHandler stateHandler;

    public static EventStreamClient activeRegistration;
    public static volatile String activeTeamId;

    public static final AtomicReference pendingRequest = new AtomicReference();
    public static volatile boolean dirty;
    /** MainActivity is started and visible. */
    public static volatile boolean uiVisible;
    /** The name of the agent's queue in the active team. */
    public static volatile String queueName = "";

    public final synchronized void setContext(Context context) {
        // Keeps the application context rather than the passed one, so a static field does not
        // hold on to an Activity.
        appContext = context.getApplicationContext();
    }

    public final synchronized RestoredSession restoreSession(Context context) {
        setContext(context);
        SessionVault.StoredPhoneSession stored = (new SessionVault(context)).readPhoneSession();
        // With no stored session, the method returns null and changes nothing else.
        if (stored == null) {
            return null;
        } else if (stored.getExpiresAtEpochSeconds() <= Instant.now().getEpochSecond()) {
            (new SessionVault(context)).clearPhoneSession();
            return null;
        } else {
            // Lowercasing with Locale.ROOT avoids locale-specific case rules, so TLS in any letter
            // case is accepted. Any other transport clears the stored session.
            String transport = stored.getSipTransport().toLowerCase(Locale.ROOT);
            if (!transport.equals("tls")) {
                (new SessionVault(context)).clearPhoneSession();
                return null;
            } else {
                ConfigSnapshot restoredConfig = new ConfigSnapshot(stored.getWorkspaceId(), stored.getPbxApiUrl(), stored.getSessionId(), stored.getControlToken(), stored.getOutboundEnabled(), stored.getExpiresAtEpochSeconds());
                SipConfig restoredSip = new SipConfig(stored.getSipHost(), stored.getSipPort(), stored.getSipTransport(), stored.getSipUsername(), stored.getSipAuthUsername(), stored.getSipPassword(), stored.getExpiresAtEpochSeconds());
                config = restoredConfig;
                // sipConfig must be set before startSession, because its final save needs it to be
                // non-null.
                sipConfig = restoredSip;
                // config already equals restoredConfig at this point, so startSession returns
                // early if a client is already active.
                this.startSession(restoredConfig);
                return new RestoredSession(restoredSip, stored.getWorkspaceId());
            }
        }
    }

    /**
     * Disconnects both connections of the active client, nulls them and cancels its scope.
     * It then resets every field and emits reset values.
     */
    public final synchronized void clear(boolean clearStoredSession) {
        EventStreamClient active = activeRegistration;
        if (active != null) {
            HttpURLConnection eventConnection = active.eventConnection;
            if (eventConnection != null) {
                eventConnection.disconnect();
            }
            active.eventConnection = null;
            HttpURLConnection renewConnection = active.renewConnection;
            if (renewConnection != null) {
                renewConnection.disconnect();
            }
            active.renewConnection = null;
            // Cancelling the scope stops the workers that startSession launched on it.
            CoroutineScopeKt.cancel(active.scope, null);
        }

        activeRegistration = null;
        pendingRequest.set(null);
        activeTeamId = null;
        queueName = "";
        config = null;
        sipConfig = null;
        statusText = "";
        stateHandler = null;
        // lifecycle is set directly, not through updateCallState, so the presence below is rebuilt
        // as Available and joined instead of keeping the old values.
        lifecycle.setValue(ClosedState.INSTANCE);
        StateChange resetState;
        synchronized (agentState) {
            Availability available = Availability.Available;
            agentState.availability = available;
            agentState.joined = true;
            resetState = agentState.change = new StateChange(available, InitialPresence.INSTANCE, true);
        }
        // Emitted outside the lock, after agentState already holds the same StateChange.
        stateChange.setValue(resetState);
        teamEvents.setValue(new TeamEventState());

        // The stored session is removed only on request, and only once a context has been set.
        if (clearStoredSession) {
            Context context = appContext;
            if (context != null) {
                SessionVault vault = new SessionVault(context);
                vault.clearPhoneSession();
            }
        }
    }

    public final void startSession(ConfigSnapshot config) {
        synchronized(this) {
            // Intrinsics.areEqual handles null configs. A repeated call with an equal config is
            // ignored while a client exists, so restoring twice does not restart the stream.
            if (Intrinsics.areEqual(PhoneSessionManager.config, config) && PhoneSessionManager.activeRegistration != null) {
                return;
            }

            EventStreamClient previous = PhoneSessionManager.activeRegistration;
            if (previous != null) {
                HttpURLConnection eventConnection = previous.eventConnection;
                if (eventConnection != null) {
                    eventConnection.disconnect();
                }
                previous.eventConnection = null;
                HttpURLConnection renewConnection = previous.renewConnection;
                if (renewConnection != null) {
                    renewConnection.disconnect();
                }
                previous.renewConnection = null;
                CoroutineScopeKt.cancel(previous.scope, null);
            }

            // Config, events, routes and audio route are reset before the new client starts.
            PhoneSessionManager.config = config;
            teamEvents.setValue(new TeamEventState());
            availableRoutes.setValue(CollectionsKt.listOf(AudioRoute.Earpiece, AudioRoute.Speaker));
            selectedOutput.setValue(AudioRoute.Earpiece);
            // The client sends team events straight into teamEvents and lease renewals into
            // updateLeaseExpiry, which takes this same monitor.
            EventStreamClient client = new EventStreamClient(config.pbxApiUrl, config.controlToken, teamEvents::setValue, expiry -> {
                updateLeaseExpiry(expiry);
                return Unit.INSTANCE;
            });
            CoroutineScope scope = client.scope;

            // start the stream job only when none is running, plus a second worker on the same scope
            Job streamJob = client.streamJob;
            if (streamJob == null || !streamJob.isActive()) {
                // ClientTask kind 0 becomes streamJob. Kind 1 runs alongside it on the same scope
                // and is not tracked.
                client.streamJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClientTask(client, 0));
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClientTask(client, 1));
            }

            PhoneSessionManager.activeRegistration = client;
            // Writes only when sipConfig is already set, as after restoreSession; otherwise
            // nothing is saved.
            savePhoneSessionIfReady();
        }
    }

    /**
     * Guarded only by agentState, so it can run at the same time as the synchronized instance
     * methods.
     */
    public static void updateCallState(CallState event) {
        lifecycle.setValue(event);
        StateChange change;
        synchronized (agentState) {
            StateSource stateSource;
            // Maps each call state to a presence source, while availability and joined are carried
            // over unchanged. For example, IncomingCall(callId, number) becomes a ConnectedState
            // with the same two values.
            if (event.equals(ClosedState.INSTANCE)) {
                stateSource = InitialPresence.INSTANCE;
            } else if (event.equals(EndedState.INSTANCE)) {
                stateSource = EndedPresence.INSTANCE;
            } else if (event.equals(IdleState.INSTANCE)) {
                // Idle takes its source from agentState.readySource, read under the same lock.
                stateSource = agentState.readySource();
            } else if (event instanceof IncomingCall) {
                IncomingCall incoming = (IncomingCall)event;
                stateSource = new ConnectedState(incoming.callId, incoming.number);
            } else if (event instanceof OutgoingCall) {
                OutgoingCall outgoing = (OutgoingCall)event;
                stateSource = new ErrorState(outgoing.callId, outgoing.number);
            } else if (event instanceof ActiveCall) {
                ActiveCall active = (ActiveCall)event;
                stateSource = new LoadingState(active.answeredAt, active.callId, active.number);
            } else {
                if (!(event instanceof FailedState)) {
                    // Any other event type throws NoWhenBranchMatchedException.
                    throw new NoWhenBranchMatchedException();
                }

                FailedState failed = (FailedState)event;
                stateSource = new FailedPresence(failed.reason);
            }

            Availability availability = agentState.availability;
            boolean joined = agentState.joined;
            // The new StateChange keeps availability and joined and replaces only the source.
            change = agentState.change = new StateChange(availability, stateSource, joined);
        }

        // lifecycle is published before the lock is taken, so observers can briefly see the new
        // call state alongside the previous StateChange.
        stateChange.setValue(change);
    }

    /** The team event stream renewed the mobile session: the new expiry is kept and stored. */
    public final synchronized void updateLeaseExpiry(long expiresAtEpochSeconds) {
        ConfigSnapshot current = config;
        if (current != null) {
            // Only the expiry changes. With no config, as after clear, the renewal is dropped and
            // nothing is saved.
            config = new ConfigSnapshot(current.workspaceId, current.pbxApiUrl, current.sessionId, current.controlToken, current.outboundEnabled, expiresAtEpochSeconds);
            savePhoneSessionIfReady();
        }
    }

    public static void savePhoneSessionIfReady() {
        Context context = appContext;
        ConfigSnapshot runtimeConfig = config;
        SipConfig sip = sipConfig;
        // Each static is copied to a local first, so a concurrent clear cannot null one between
        // the null check and its use.
        if (context != null && runtimeConfig != null && sip != null) {
            SessionVault vault = new SessionVault(context);
            // The stored expiry is the later of the two. For example, a SIP expiry of 1000 and a
            // renewed config expiry of 1600 store 1600.
            SessionVault.StoredPhoneSession stored = new SessionVault.StoredPhoneSession(runtimeConfig.workspaceId, runtimeConfig.pbxApiUrl, runtimeConfig.sessionId, runtimeConfig.controlToken, runtimeConfig.outboundEnabled, sip.host, sip.port, sip.transport, sip.username, sip.authUsername, sip.password, Math.max(sip.expiresAtEpochSeconds, runtimeConfig.expiresAtEpochSeconds));
            vault.savePhoneSession(stored);
        }
    }
}
