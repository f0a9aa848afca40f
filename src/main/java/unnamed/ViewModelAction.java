/*
 * A no-argument callback whose effect depends on kind: 0 fills the outbound number from a
 * call-history entry, 1 starts a transfer to a chosen target, and 2 switches to a team workspace.
 * Any other value, which the two-argument constructor sets to 3, runs a frame-reading loop over a
 * connection. The view-model kinds change PbxViewModel.state only through compareAndSet loops over
 * AgentUiState.copy, so an update that lands between the read and the write causes a retry, not a
 * lost change. The transfer and team kinds may also cancel or launch jobs in the view model's
 * scope.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;
import java.util.UUID;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import okhttp3.internal.Util;

public final class ViewModelAction implements Function0<Unit> {
    /**
     * Chooses the branch in invoke and also fixes what receiver and payload hold.
     */
    public final int kind;
    /**
     * PbxViewModel for kinds 0 to 2, the FrameReader otherwise.
     */
    public final Object receiver;
    /**
     * The history entry, transfer target or workspace for kinds 0 to 2; the FrameConnection
     * otherwise.
     */
    public final Object payload;

    /**
     * Frame-reader form: kind is fixed at 3, which reaches the default branch.
     */
    public ViewModelAction(FrameConnection connection, FrameReader reader) {
        this.kind = 3;
        this.payload = connection;
        this.receiver = reader;
    }

    /**
     * For kinds 0, 1 and 2 the item must be a CallHistoryEntry, TransferTarget or TeamWorkspace in
     * that order; any other type fails with ClassCastException in invoke.
     */
    public ViewModelAction(PbxViewModel pbxViewModel, Object item, int kind) {
        this.kind = kind;
        this.receiver = pbxViewModel;
        this.payload = item;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                PbxViewModel viewModel = (PbxViewModel) this.receiver;
                String number = ((CallHistoryEntry) this.payload).getRemoteNumber();
                // A null number throws NullPointerException here, before any state is read.
                number.getClass();
                MutableStateFlow state = viewModel.state;
                // Fills the number only when outbound calls are enabled, the phone is ready and
                // activeCallId is blank; otherwise the click does nothing.
                if (((AgentUiState) state.getValue()).outboundEnabled && ((AgentUiState) state.getValue()).phoneReady && StringsKt.isBlank(((AgentUiState) state.getValue()).activeCallId)) {
                    AgentUiState oldState;
                    Object value;
                    // Retries until compareAndSet succeeds against the exact value it copied; the
                    // copy carries the entry's remote number.
                    do {
                        value = state.getValue();
                        oldState = (AgentUiState) value;
                    } while (!state.compareAndSet(value, AgentUiState.copy(oldState, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, false, 0L, false, true, number, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, null, null, null, null, null, false, null, false, null, -25165825, 114687)));
                }
                return Unit.INSTANCE;
            case 1:
                PbxViewModel transferViewModel = (PbxViewModel) this.receiver;
                String targetId = ((TransferTarget) this.payload).id;
                MutableStateFlow transferState = transferViewModel.state;
                targetId.getClass();
                ConfigSnapshot phoneSession = transferViewModel.pbxSession;
                // Without a session the transfer request is ignored.
                if (phoneSession != null) {
                    AgentUiState current = (AgentUiState) transferState.getValue();
                    // Looks for the first target whose id matches and that is selectable; a
                    // matching target that is not selectable counts as not found, so nothing
                    // happens.
                    Iterator targets = current.transferTargets.iterator();
                    Object found;
                    while (true) {
                        if (!targets.hasNext()) {
                            found = null;
                            break;
                        }
                        Object next = targets.next();
                        TransferTarget target = (TransferTarget) next;
                        if (Intrinsics.areEqual(target.id, targetId) && target.selectable) {
                            found = next;
                            break;
                        }
                    }
                    TransferTarget selectedTarget = (TransferTarget) found;
                    if (selectedTarget != null) {
                        String callId = current.activeCallId;
                        // Needs an active call and no pending target; a second request while one
                        // is pending is ignored.
                        if (!StringsKt.isBlank(callId) && transferViewModel.pendingTarget == null) {
                            // A fresh random id for each transfer attempt, passed to the launched
                            // job.
                            String transferId = UUID.randomUUID().toString();
                            transferId.getClass();
                            Job job = transferViewModel.transferJob;
                            // Any earlier transfer job is cancelled and the field cleared before
                            // the state changes.
                            if (job != null) {
                                job.cancel(null);
                            }
                            transferViewModel.transferJob = null;
                            Object value;
                            // Writes the chosen target's display name and extension into the
                            // state, using the same retry loop.
                            while (!transferState.compareAndSet(value = transferState.getValue(), AgentUiState.copy((AgentUiState) value, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, true, null, null, selectedTarget.displayName, selectedTarget.extension, null, null, false, null, false, null, -1, 127615))) {
                            }
                            // The transfer itself runs in the view model's scope with the session,
                            // target, id and call id captured now.
                            BuildersKt.launch(ViewModelKt.getViewModelScope(transferViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MobileTransferJob(phoneSession, selectedTarget, transferId, transferViewModel, callId));
                        }
                    }
                }
                return Unit.INSTANCE;
            case 2:
                PbxViewModel teamViewModel = (PbxViewModel) this.receiver;
                String teamId = ((TeamWorkspace) this.payload).id;
                teamId.getClass();
                Job provisioningJob = teamViewModel.provisioningJob;
                // Does nothing while a provisioning job is still active or the state reports
                // loading, so repeated clicks cannot start a second switch.
                if ((provisioningJob == null || !provisioningJob.isActive()) && !teamViewModel.state.getValue().isLoading) {
                    String accessToken = teamViewModel.accessToken;
                    Iterator workspaces = teamViewModel.state.getValue().workspaces.iterator();
                    Object candidate;
                    // Finds the first workspace with this id; entry stays null when the id is not
                    // in the list.
                    do {
                        if (!workspaces.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = workspaces.next();
                    } while (!Intrinsics.areEqual(((TeamWorkspace) candidate).id, teamId));
                    TeamWorkspace entry = (TeamWorkspace) candidate;
                    // An active call blocks the switch and only sets an error message.
                    if (!StringsKt.isBlank(teamViewModel.state.getValue().activeCallId)) {
                        MutableStateFlow teamState = teamViewModel.state;
                        Object value;
                        while (!teamState.compareAndSet(value = teamState.getValue(), AgentUiState.copy((AgentUiState) value, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, null, null, null, null, null, false, null, false, "Finish the active call before changing teams", -1, 131071))) {
                        }
                    } else if (accessToken != null && entry != null) {
                        teamViewModel.presenceStore.getClass();
                        // The cached session is kept only if its workspace id equals teamId and
                        // the manager's active team id does too; for example, a cache for this
                        // team while another team is active is dropped to null.
                        ConfigSnapshot cachedSession = PhoneSessionManager.config;
                        if (cachedSession != null && Intrinsics.areEqual(cachedSession.workspaceId, teamId)) {
                            teamViewModel.presenceStore.getClass();
                            if (!Intrinsics.areEqual(PhoneSessionManager.activeTeamId, teamId)) {
                                cachedSession = null;
                            }
                        } else {
                            cachedSession = null;
                        }
                        if (cachedSession != null) {
                            // Copies the cached fields into a new snapshot that becomes the view
                            // model's session.
                            ConfigSnapshot restoredSession = new ConfigSnapshot(cachedSession.workspaceId, cachedSession.pbxApiUrl, cachedSession.sessionId, cachedSession.controlToken, cachedSession.outboundEnabled, cachedSession.expiresAtEpochSeconds);
                            teamViewModel.pbxSession = restoredSession;
                            MutableStateFlow teamState = teamViewModel.state;
                            Object value;
                            // Moves to the ready screen with the team id and the session's
                            // outbound flag, then connects straight away without provisioning.
                            while (!teamState.compareAndSet(value = teamState.getValue(), AgentUiState.copy((AgentUiState) value, ReadyScreen.INSTANCE, null, null, null, null, null, null, false, null, null, teamId, "", null, false, null, false, false, false, null, false, 0L, restoredSession.outboundEnabled, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, null, null, null, null, null, false, null, false, null, -4200451, 65535))) {
                            }
                            teamViewModel.connectWorkspace(restoredSession, entry.queueRef);
                        } else {
                            MutableStateFlow teamState = teamViewModel.state;
                            Object value;
                            // No usable cache: records the team id and a connecting message, then
                            // launches provisioning and stores the job, so the guard above rejects
                            // repeat clicks until the job ends.
                            while (!teamState.compareAndSet(value = teamState.getValue(), AgentUiState.copy((AgentUiState) value, null, null, null, null, null, null, null, false, null, null, teamId, teamId, "Connecting securely", false, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, null, null, null, null, null, false, null, true, null, -14337, 65535))) {
                            }
                            teamViewModel.provisioningJob = BuildersKt.launch(ViewModelKt.getViewModelScope(teamViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WorkspacePhoneProvisioner(teamViewModel, accessToken, teamId, entry));
                        }
                    } else {
                        // Reached when there is no access token or the id is missing from the
                        // workspace list.
                        MutableStateFlow teamState = teamViewModel.state;
                        Object value;
                        while (!teamState.compareAndSet(value = teamState.getValue(), AgentUiState.copy((AgentUiState) value, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, null, null, null, null, null, false, null, false, "Team access is unavailable", -1, 131071))) {
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                FrameConnection connection = (FrameConnection) this.payload;
                FrameReader reader = (FrameReader) this.receiver;
                try {
                    // The first frame must be a SETTINGS preface; a false result becomes an
                    // IOException and is handled like any read error.
                    if (!reader.nextFrame(true, this)) {
                        throw new IOException("Required SETTINGS preface not received");
                    }
                    // Reads frames until nextFrame returns false.
                    while (reader.nextFrame(false, this)) {
                    }
                } catch (IOException e) {
                    // Any read failure closes the connection with codes 2 and 2 plus the
                    // exception, then returns normally.
                    connection.close(2, 2, e);
                    Util.closeQuietly(reader);
                    return Unit.INSTANCE;
                } catch (Throwable th) {
                    // Other throwables close with codes 3 and 3 and no cause, then propagate.
                    connection.close(3, 3, null);
                    Util.closeQuietly(reader);
                    throw th;
                }
                // A normal end of input closes with codes 1 and 9.
                connection.close(1, 9, null);
                // The reader is closed on every exit path, quietly, so a close error cannot hide
                // the outcome.
                Util.closeQuietly(reader);
                return Unit.INSTANCE;
        }
    }

    // The HTTP/2 connection and frame reader that the reader job runs over.
    public interface FrameConnection {
        /**
         * Receives the connection code, the stream code and an optional cause.
         */
        void close(int connectionCode, int streamCode, IOException cause);
    }

    public interface FrameReader extends Closeable {
        /**
         * requireSettings is true only for the first call; returns false when there are no more
         * frames to read.
         */
        boolean nextFrame(boolean requireSettings, ViewModelAction handler) throws IOException;
    }
}
