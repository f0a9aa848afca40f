package unnamed;

import android.content.Context;

import java.net.HttpURLConnection;
import java.time.Instant;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import net.syvolin.pbx.data.SessionVault;

/**
 * Phone session state lives in static fields. Instance methods synchronize on the single instance,
 * while updateState locks only agentState.
 */
public final class PhoneSessionManager {
    public static final PhoneSessionManager instance = new PhoneSessionManager();
    public static final jk1 lifecycle = su1.c(fi.a);
    public static final w2 agentState;
    public static final jk1 stateChange;

    static {
        // Starts as Available with flag true and source r2.a. clear() rebuilds this same triple,
        // so keep the two in step.
        Availability available = Availability.Available;
        w2 initialState = new w2();
        initialState.c = available;
        initialState.b = true;
        StateChange initialChange = (StateChange) (initialState.d = new StateChange(available, r2.a, true));
        agentState = initialState;
        stateChange = su1.c(initialChange);
    }

    public static final jk1 command = su1.c(new Command());
    public static final jk1 toneState = su1.c(f10.e);
    public static final jk1 audioRoute = su1.c(Filter.Earpiece);
    public static final a71 lifecycleFlow = new a71(lifecycle);
    public static final a71 stateChangeFlow = new a71(stateChange);
    public static final a71 commandFlow = new a71(command);
    public static final a71 toneFlow = new a71(toneState);
    public static final a71 audioRouteFlow = new a71(audioRoute);

    public static Context appContext;
    /**
     * config, sessionId, statusText and stateHandler are volatile. appContext, sipConfig and
     * activeRegistration are not.
     */
    public static volatile ConfigSnapshot config;
    public static SipConfig sipConfig;
    public static volatile String statusText = "";
    public static volatile StateHandler stateHandler;

    public static EventStreamClient activeRegistration;
    public static volatile String sessionId;

    public static final AtomicReference pendingRequest = new AtomicReference();
    public static volatile boolean dirty;

    public final synchronized void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Returns null when nothing is stored. It also clears storage and returns null when expiry is
     * at or before now, or when the transport is anything other than tls in any case.
     */
    public final synchronized RestoredSession restoreSession(Context context) {
        setContext(context);
        SessionVault.StoredPhoneSession stored = (new SessionVault(context)).readPhoneSession();
        if (stored == null) {
            return null;
        } else if (stored.getExpiresAtEpochSeconds() <= Instant.now().getEpochSecond()) {
            (new SessionVault(context)).clearPhoneSession();
            return null;
        } else {
            // Locale.ROOT keeps lowercasing independent of the device locale.
            String transport = stored.getSipTransport().toLowerCase(Locale.ROOT);
            if (!transport.equals("tls")) {
                (new SessionVault(context)).clearPhoneSession();
                return null;
            } else {
                ConfigSnapshot restoredConfig = new ConfigSnapshot(stored.getWorkspaceId(), stored.getPbxApiUrl(), stored.getSessionId(), stored.getControlToken(), stored.getOutboundEnabled(), stored.getExpiresAtEpochSeconds());
                SipConfig cfg = new SipConfig(stored.getSipHost(), stored.getSipPort(), stored.getSipTransport(), stored.getSipUsername(), stored.getSipAuthUsername(), stored.getSipPassword(), stored.getExpiresAtEpochSeconds());
                // Both configs are set before startSession so that its save step sees them and
                // rewrites the stored session.
                config = restoredConfig;
                sipConfig = cfg;
                this.startSession(restoredConfig);
                return new RestoredSession(cfg, stored.getWorkspaceId());
            }
        }
    }

    /**
     * Disconnects both connections of the active client, nulls them and hands its scope to tf0.p.
     * It then resets every field and emits reset values.
     */
    public final synchronized void clear(boolean clearStoredSession) {
        EventStreamClient active = activeRegistration;
        if (active != null) {
            HttpURLConnection primary = active.primaryConnection;
            if (primary != null) {
                primary.disconnect();
            }
            active.primaryConnection = null;
            HttpURLConnection secondary = active.secondaryConnection;
            if (secondary != null) {
                secondary.disconnect();
            }
            active.secondaryConnection = null;
            tf0.p(active.scope, null);
        }

        activeRegistration = null;
        pendingRequest.set(null);
        sessionId = null;
        config = null;
        sipConfig = null;
        statusText = "";
        stateHandler = null;
        lifecycle.j(null, fi.a);
        StateChange resetState;
        // agentState is reset under its own lock. The new StateChange is emitted only after that
        // lock is released.
        synchronized (agentState) {
            Availability available = Availability.Available;
            agentState.c = available;
            agentState.b = true;
            resetState = (StateChange) (agentState.d = new StateChange(available, r2.a, true));
        }
        stateChange.j(null, resetState);
        command.j(null, new Command());

        // Storage is cleared only when asked and only once a context has been set.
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
            // Does nothing if the config is equal to the current one and a client is active;
            // otherwise the client is replaced.
            if (uf0.e(PhoneSessionManager.config, config) && PhoneSessionManager.activeRegistration != null) {
                return;
            }

            EventStreamClient previous = PhoneSessionManager.activeRegistration;
            if (previous != null) {
                HttpURLConnection primary = previous.primaryConnection;
                if (primary != null) {
                    primary.disconnect();
                }
                previous.primaryConnection = null;
                HttpURLConnection secondary = previous.secondaryConnection;
                if (secondary != null) {
                    secondary.disconnect();
                }
                previous.secondaryConnection = null;
                tf0.p(previous.scope, null);
            }

            // Config, command, tone and audio route are reset before the new client starts.
            PhoneSessionManager.config = config;
            command.j(null, new Command());
            toneState.j(null, f10.e);
            audioRoute.j(null, Filter.Earpiece);
            EventStreamClient client = new EventStreamClient(config.pbxApiUrl, config.controlToken, new EventBus(11), new MethodReference(1, this, PhoneSessionManager.class, "updateLeaseExpiry", "updateLeaseExpiry(J)V", 0, 0, 9));
            pq scope = client.scope;

            // start the stream job only when none is running, plus a second worker on the same scope
            ug0 streamJob = client.streamJob;
            if (streamJob == null || !streamJob.b()) {
                client.streamJob = kf.w(scope, null, new ClientTask(client, null, 0), 3);
                // This second ClientTask is not stored, so the streamJob check does not track it.
                kf.w(scope, null, new ClientTask(client, null, 1), 3);
            }

            PhoneSessionManager.activeRegistration = client;
            // Saving needs sipConfig as well, so it is skipped while that is null.
            savePhoneSessionIfReady();
        }
    }

    /**
     * Emits the raw event to lifecycle first. It then derives a StateSource and publishes a
     * StateChange that keeps the current availability and flag.
     */
    public static void updateState(Event event) {
        lifecycle.j(null, event);
        StateChange change;
        synchronized (agentState) {
            StateSource stateSource;
            if (event.equals(fi.a)) {
                stateSource = r2.a;
            } else if (event.equals(ki.a)) {
                stateSource = o2.a;
            } else if (event.equals(ji.a)) {
                stateSource = agentState.c();
            } else if (event instanceof hi) {
                hi event2 = (hi)event;
                stateSource = new t2(event2.a, event2.b);
            } else if (event instanceof ii) {
                ii event2 = (ii)event;
                stateSource = new p2(event2.a, event2.b);
            } else if (event instanceof ActiveEvent) {
                ActiveEvent event2 = (ActiveEvent)event;
                stateSource = new s2(event2.c, event2.a, event2.b);
            } else {
                if (!(event instanceof gi)) {
                    // Any other event type throws lm.
                    throw new lm();
                }

                gi event2 = (gi)event;
                stateSource = new u2(event2.a);
            }

            Availability availability = (Availability) agentState.c;
            boolean flag = agentState.b;
            change = (StateChange) (agentState.d = new StateChange(availability, stateSource, flag));
        }

        stateChange.j(null, change);
    }

    public static void savePhoneSessionIfReady() {
        Context context = appContext;
        ConfigSnapshot runtimeConfig = config;
        SipConfig sip = sipConfig;
        // Fields are read once into locals so that a single consistent snapshot is saved without
        // holding a lock.
        if (context != null && runtimeConfig != null && sip != null) {
            SessionVault vault = new SessionVault(context);
            // The stored expiry is the later of the two. For example, SIP 1000 and config 1200
            // store 1200.
            SessionVault.StoredPhoneSession stored = new SessionVault.StoredPhoneSession(runtimeConfig.workspaceId, runtimeConfig.pbxApiUrl, runtimeConfig.sessionId, runtimeConfig.controlToken, runtimeConfig.outboundEnabled, sip.host, sip.port, sip.transport, sip.username, sip.authUsername, sip.password, Math.max(sip.expiresAtEpochSeconds, runtimeConfig.expiresAtEpochSeconds));
            vault.savePhoneSession(stored);
        }
    }
}
