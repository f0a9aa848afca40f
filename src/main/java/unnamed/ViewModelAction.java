package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.UUID;

/**
 * Runs one view-model or connection action chosen by kind. The two-argument constructor always
 * uses kind 3, which is handled by the default branch.
 */
public final class ViewModelAction implements NoArgFunction {
    public final int kind;
    public final Object receiver;
    public final Object payload;

    public ViewModelAction(FrameConnection connection, FrameReader reader) {
        this.kind = 3;
        this.payload = connection;
        this.receiver = reader;
    }

    public ViewModelAction(PbxViewModel pbxViewModel, Object item, int kind) {
        this.kind = kind;
        this.receiver = pbxViewModel;
        this.payload = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PbxViewModel pbxViewModel = (PbxViewModel) this.receiver;
                String number = ((DialTarget) this.payload).number;
                // Fails fast on a null number.
                number.getClass();
                StateHolder stateHolder = pbxViewModel.state;
                // Dialing is accepted only when outbound calls are enabled, the phone is ready and
                // no call is active. Otherwise the action does nothing.
                if (((AgentUiState) stateHolder.getValue()).outboundEnabled && ((AgentUiState) stateHolder.getValue()).phoneReady && StringChecks.isBlank(((AgentUiState) stateHolder.getValue()).activeCallId)) {
                    AgentUiState oldState;
                    Object value;
                    // The compare-and-set loop retries until the copy is applied to an unchanged
                    // state, so concurrent updates are not lost.
                    do {
                        value = stateHolder.getValue();
                        oldState = (AgentUiState) value;
                    } while (!stateHolder.compareAndSet(value, AgentUiState.copy$default(oldState, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, false, 0L, false, true, number, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, null, null, null, null, null, false, null, false, null, -25165825, 114687)));
                }
                return UnitValue.INSTANCE;
            case 1:
                PbxViewModel pbxViewModel2 = (PbxViewModel) this.receiver;
                String accountId = ((AccountInfo) this.payload).id;
                StateHolder stateHolder2 = pbxViewModel2.state;
                accountId.getClass();
                PhoneSession phoneSession = pbxViewModel2.pbxSession;
                if (phoneSession != null) {
                    AgentUiState agentUiState = (AgentUiState) stateHolder2.getValue();
                    Iterator it = agentUiState.accounts.iterator();
                    Object found;
                    while (true) {
                        if (!it.hasNext()) {
                            found = null;
                            break;
                        }
                        Object next = it.next();
                        AccountInfo accountInfo = (AccountInfo) next;
                        // The first account that matches the id and is enabled wins. Disabled
                        // accounts are never transfer targets.
                        if (ObjectUtils.areEqual(accountInfo.id, accountId) && accountInfo.enabled) {
                            found = next;
                            break;
                        }
                    }
                    AccountInfo selectedAccount = (AccountInfo) found;
                    if (selectedAccount != null) {
                        String callId = agentUiState.activeCallId;
                        // A transfer needs an active call and no pending target.
                        if (!StringChecks.isBlank(callId) && pbxViewModel2.pendingTarget == null) {
                            String transferId = UUID.randomUUID().toString();
                            transferId.getClass();
                            LaunchedJob job = pbxViewModel2.transferJob;
                            // Any earlier transfer job is cancelled before its reference is
                            // dropped and a new one starts.
                            if (job != null) {
                                job.cancel(null);
                            }
                            pbxViewModel2.transferJob = null;
                            Object value2;
                            while (!stateHolder2.compareAndSet(value2 = stateHolder2.getValue(), AgentUiState.copy$default((AgentUiState) value2, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, true, null, null, selectedAccount.label, selectedAccount.number, null, null, false, null, false, null, -1, 127615))) {
                            }
                            Coroutines.launch$default(ScopeUtils.scopeOf(pbxViewModel2), null, new MobileTransferJob(phoneSession, selectedAccount, transferId, pbxViewModel2, callId, null), 3);
                        }
                    }
                }
                return UnitValue.INSTANCE;
            case 2:
                PbxViewModel pbxViewModel3 = (PbxViewModel) this.receiver;
                String teamId = ((Entry) this.payload).id;
                teamId.getClass();
                LaunchedJob statusJob = pbxViewModel3.statusJob;
                // Team switching is ignored while a status job runs or the state is loading.
                if ((statusJob == null || !statusJob.isActive()) && !((AgentUiState) pbxViewModel3.state.getValue()).isLoading) {
                    String accessToken = pbxViewModel3.accessToken;
                    Iterator it2 = ((AgentUiState) pbxViewModel3.state.getValue()).workspaces.iterator();
                    Object next2;
                    do {
                        if (!it2.hasNext()) {
                            next2 = null;
                            break;
                        }
                        next2 = it2.next();
                    } while (!ObjectUtils.areEqual(((Entry) next2).id, teamId));
                    Entry entry = (Entry) next2;
                    // An active call blocks the switch and only sets an error message.
                    if (!StringChecks.isBlank(((AgentUiState) pbxViewModel3.state.getValue()).activeCallId)) {
                        StateHolder stateHolder3 = pbxViewModel3.state;
                        Object value3;
                        while (!stateHolder3.compareAndSet(value3 = stateHolder3.getValue(), AgentUiState.copy$default((AgentUiState) value3, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, null, null, null, null, null, false, null, false, "Finish the active call before changing teams", -1, 131071))) {
                        }
                    } else if (accessToken != null && entry != null) {
                        pbxViewModel3.presenceStore.getClass();
                        PhoneSessionManager manager = PhoneSessionManager.INSTANCE;
                        CachedSession cachedSession = PhoneSessionManager.cachedSession;
                        // The cached session is reused only when its team and the active team both
                        // equal the requested team.
                        if (cachedSession != null && ObjectUtils.areEqual(cachedSession.teamId, teamId)) {
                            pbxViewModel3.presenceStore.getClass();
                            if (!ObjectUtils.areEqual(PhoneSessionManager.activeTeamId, teamId)) {
                                cachedSession = null;
                            }
                        } else {
                            cachedSession = null;
                        }
                        if (cachedSession != null) {
                            PhoneSession restoredSession = new PhoneSession(cachedSession.teamId, cachedSession.endpoint, cachedSession.username, cachedSession.password, cachedSession.enabled, cachedSession.extension);
                            pbxViewModel3.pbxSession = restoredSession;
                            StateHolder stateHolder4 = pbxViewModel3.state;
                            Object value4;
                            while (!stateHolder4.compareAndSet(value4 = stateHolder4.getValue(), AgentUiState.copy$default((AgentUiState) value4, ConnectionPhase.ACTIVE, null, null, null, null, null, null, false, null, null, teamId, "", null, false, null, false, false, false, null, false, 0L, restoredSession.enabled, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, null, null, null, null, null, false, null, false, null, -4200451, 65535))) {
                            }
                            pbxViewModel3.connectTransfer(restoredSession, entry.details);
                        } else {
                            StateHolder stateHolder5 = pbxViewModel3.state;
                            Object value5;
                            while (!stateHolder5.compareAndSet(value5 = stateHolder5.getValue(), AgentUiState.copy$default((AgentUiState) value5, null, null, null, null, null, null, null, false, null, null, teamId, teamId, "Connecting securely", false, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, null, null, null, null, null, false, null, true, null, -14337, 65535))) {
                            }
                            // The job is stored so the guard at the top rejects further switches
                            // until it finishes.
                            pbxViewModel3.statusJob = Coroutines.launch$default(ScopeUtils.scopeOf(pbxViewModel3), null, new WorkspacePhoneProvisioner(pbxViewModel3, accessToken, teamId, entry, null), 3);
                        }
                    } else {
                        StateHolder stateHolder6 = pbxViewModel3.state;
                        Object value6;
                        while (!stateHolder6.compareAndSet(value6 = stateHolder6.getValue(), AgentUiState.copy$default((AgentUiState) value6, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, false, false, false, null, false, 0L, false, false, null, null, null, null, 0L, false, false, false, false, false, false, false, null, null, false, false, null, null, null, null, null, null, false, null, false, "Team access is unavailable", -1, 131071))) {
                        }
                    }
                }
                return UnitValue.INSTANCE;
            default:
                FrameConnection connection = (FrameConnection) this.payload;
                FrameReader reader = (FrameReader) this.receiver;
                try {
                    // The first frame must be the SETTINGS preface. Without it the connection is
                    // closed as an I/O failure.
                    if (!reader.nextFrame(true, this)) {
                        throw new IOException("Required SETTINGS preface not received");
                    }
                    // Reads frames until nextFrame returns false.
                    while (reader.nextFrame(false, this)) {
                    }
                } catch (IOException e) {
                    // An I/O failure closes with the exception and returns normally. Other
                    // throwables close with different codes and are rethrown. The reader is closed
                    // on every path.
                    connection.close(2, 2, e);
                    IoUtils.closeQuietly(reader);
                    return UnitValue.INSTANCE;
                } catch (Throwable th) {
                    connection.close(3, 3, null);
                    IoUtils.closeQuietly(reader);
                    throw th;
                }
                connection.close(1, 9, null);
                IoUtils.closeQuietly(reader);
                return UnitValue.INSTANCE;
        }
    }
}
