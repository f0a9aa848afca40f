/*
 * Holds one immutable snapshot of all fifty UI fields, covering sign-in and join details, the
 * workspace list, phone and queue status, the active call and its controls, transfer and
 * consultation data, call history, loading and error. No instance is changed in place. The static
 * copy builds a new instance by taking each field either from an existing state or from a passed
 * value, as chosen by two bitmasks. The (int, int) constructor supplies the starting values. The
 * constructors, copy, equals, hashCode and toString all handle the fields in the same declaration
 * order, so a new field has to be added to each of them in the matching position.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * All fields are public and final and are read directly. A change in state means building a new
 * instance through copy or a constructor.
 */
public final class AgentUiState {
    /**
     * Starts as true unless bit 0 of the first mask is set. copy has no value for it, so copy also
     * forces it to true whenever bit 0 of changed0 is clear.
     */
    public final boolean startupComplete;
    /**
     * Starts as InitialScreen.INSTANCE. hashCode calls its hashCode without a null check, so it
     * must not be null.
     */
    public final AgentScreen screen;
    public final String displayName;
    public final String username;
    public final String workspaceSlug;
    public final String joinCode;
    public final String joinWorkspaceName;
    public final String joinBatchName;
    public final boolean joinApprovalRequired;
    /**
     * equals compares this field by identity with !=, not through Intrinsics.areEqual.
     */
    public final Availability availability;
    /**
     * Stored as passed, with no copy, so the state shares this list with whoever built it. equals
     * and hashCode use the list's own equals and hashCode, so two states holding equal but
     * distinct lists still match.
     */
    public final List<TeamWorkspace> workspaces;
    public final String activeWorkspaceId;
    public final String connectingWorkspaceId;
    /**
     * Starts as "Not connected" in the default state.
     */
    public final String phoneStatus;
    public final boolean phoneReady;
    /**
     * Starts as InitialPresence.INSTANCE and, like screen, is hashed without a null check.
     */
    public final StateSource presence;
    public final boolean queueJoined;
    public final boolean queueControlReady;
    public final boolean queueControlLoading;
    /**
     * May be null. The default constructor leaves it null and hashCode adds 0 for it.
     */
    public final QueueControlOperation queueControlOperation;
    public final boolean eventGatewayConnected;
    /**
     * Starts at 0. equals compares it as a whole long, and hashCode folds it with Long.hashCode.
     */
    public final long eventGatewaySequence;
    public final boolean outboundEnabled;
    public final boolean outboundDialerVisible;
    public final String outboundNumber;
    /**
     * Starts as an empty string rather than null, as do the other call and consultation ids, so
     * hashCode can hash them directly.
     */
    public final String activeCallId;
    public final String activeCallNumber;
    public final String activeCallQueueName;
    /**
     * Starts at 0 in the default state and gets the same long handling as eventGatewaySequence.
     */
    public final long activeCallConnectedAtEpochSeconds;
    public final boolean incomingCall;
    public final boolean outgoingCall;
    public final boolean onCall;
    public final boolean callMuted;
    public final boolean callHeld;
    public final boolean keypadVisible;
    public final boolean audioRoutePickerVisible;
    /**
     * The default list holds Earpiece then Speaker, with Earpiece as the selected route.
     */
    public final List<AudioRoute> audioRoutes;
    /**
     * hashCode calls this field's hashCode without a null check, so it must be non-null.
     */
    public final AudioRoute selectedAudioRoute;
    public final boolean transferPickerVisible;
    public final boolean transferLoading;
    /**
     * May be null. It starts null, and hashCode adds 0 for it.
     */
    public final String transferError;
    public final List<TransferTarget> transferTargets;
    public final String transferTargetName;
    public final String transferTargetExtension;
    public final String consultationCallId;
    public final String consultationPhase;
    public final boolean callHistoryVisible;
    /**
     * Starts as an empty list. It is stored and compared like workspaces.
     */
    public final List<CallHistoryEntry> callHistory;
    public final boolean isLoading;
    /**
     * May be null. The default constructor sets either the session-expired message or null,
     * depending on bit 17 of the second mask, and hashCode adds 0 for null.
     */
    public final String error;

    /**
     * Assigns every argument to its field with no checks or copies, and the raw List parameters
     * become the typed list fields. Every reference argument except queueControlOperation,
     * transferError and error must be non-null, or hashCode will throw NullPointerException.
     */
    public AgentUiState(boolean startupComplete, AgentScreen screen, String displayName, String username, String workspaceSlug,
            String joinCode, String joinWorkspaceName, String joinBatchName, boolean joinApprovalRequired,
            Availability availability, List workspaces, String activeWorkspaceId, String connectingWorkspaceId,
            String phoneStatus, boolean phoneReady, StateSource presence, boolean queueJoined,
            boolean queueControlReady, boolean queueControlLoading, QueueControlOperation queueControlOperation,
            boolean eventGatewayConnected, long eventGatewaySequence, boolean outboundEnabled,
            boolean outboundDialerVisible, String outboundNumber, String activeCallId, String activeCallNumber,
            String activeCallQueueName, long activeCallConnectedAtEpochSeconds, boolean incomingCall,
            boolean outgoingCall, boolean onCall, boolean callMuted, boolean callHeld, boolean keypadVisible,
            boolean audioRoutePickerVisible, List audioRoutes, AudioRoute selectedAudioRoute,
            boolean transferPickerVisible, boolean transferLoading, String transferError, List transferTargets,
            String transferTargetName, String transferTargetExtension, String consultationCallId,
            String consultationPhase, boolean callHistoryVisible, List callHistory, boolean isLoading,
            String error) {
        this.startupComplete = startupComplete;
        this.screen = screen;
        this.displayName = displayName;
        this.username = username;
        this.workspaceSlug = workspaceSlug;
        this.joinCode = joinCode;
        this.joinWorkspaceName = joinWorkspaceName;
        this.joinBatchName = joinBatchName;
        this.joinApprovalRequired = joinApprovalRequired;
        this.availability = availability;
        this.workspaces = workspaces;
        this.activeWorkspaceId = activeWorkspaceId;
        this.connectingWorkspaceId = connectingWorkspaceId;
        this.phoneStatus = phoneStatus;
        this.phoneReady = phoneReady;
        this.presence = presence;
        this.queueJoined = queueJoined;
        this.queueControlReady = queueControlReady;
        this.queueControlLoading = queueControlLoading;
        this.queueControlOperation = queueControlOperation;
        this.eventGatewayConnected = eventGatewayConnected;
        this.eventGatewaySequence = eventGatewaySequence;
        this.outboundEnabled = outboundEnabled;
        this.outboundDialerVisible = outboundDialerVisible;
        this.outboundNumber = outboundNumber;
        this.activeCallId = activeCallId;
        this.activeCallNumber = activeCallNumber;
        this.activeCallQueueName = activeCallQueueName;
        this.activeCallConnectedAtEpochSeconds = activeCallConnectedAtEpochSeconds;
        this.incomingCall = incomingCall;
        this.outgoingCall = outgoingCall;
        this.onCall = onCall;
        this.callMuted = callMuted;
        this.callHeld = callHeld;
        this.keypadVisible = keypadVisible;
        this.audioRoutePickerVisible = audioRoutePickerVisible;
        this.audioRoutes = audioRoutes;
        this.selectedAudioRoute = selectedAudioRoute;
        this.transferPickerVisible = transferPickerVisible;
        this.transferLoading = transferLoading;
        this.transferError = transferError;
        this.transferTargets = transferTargets;
        this.transferTargetName = transferTargetName;
        this.transferTargetExtension = transferTargetExtension;
        this.consultationCallId = consultationCallId;
        this.consultationPhase = consultationPhase;
        this.callHistoryVisible = callHistoryVisible;
        this.callHistory = callHistory;
        this.isLoading = isLoading;
        this.error = error;
    }

    /**
     * Builds a new state field by field. For each field, a set bit keeps the value from state and
     * a clear bit takes the matching argument. Bits of changed0 cover the first 32 fields,
     * startupComplete through onCall, and bits 0 to 17 of changed1 cover the remaining 18,
     * callMuted through error. Bits 18 to 31 of changed1 are never read. Example: to change only
     * phoneStatus (bit 13 of changed0, value 8192), pass changed0 = ~8192 and changed1 = 262143,
     * which has bits 0 to 17 set. Every other field then comes from state.
     */
    public static AgentUiState copy(AgentUiState state, AgentScreen screen, String displayName, String username,
            String workspaceSlug, String joinCode, String joinWorkspaceName, String joinBatchName,
            boolean joinApprovalRequired, Availability availability, List workspaces, String activeWorkspaceId,
            String connectingWorkspaceId, String phoneStatus, boolean phoneReady, StateSource presence,
            boolean queueJoined, boolean queueControlReady, boolean queueControlLoading,
            QueueControlOperation queueControlOperation, boolean eventGatewayConnected, long eventGatewaySequence,
            boolean outboundEnabled, boolean outboundDialerVisible, String outboundNumber, String activeCallId,
            String activeCallNumber, String activeCallQueueName, long activeCallConnectedAtEpochSeconds,
            boolean incomingCall, boolean outgoingCall, boolean onCall, boolean callMuted, boolean callHeld,
            boolean keypadVisible, boolean audioRoutePickerVisible, List audioRoutes,
            AudioRoute selectedAudioRoute, boolean transferPickerVisible, boolean transferLoading,
            String transferError, List transferTargets, String transferTargetName,
            String transferTargetExtension, String consultationCallId, String consultationPhase,
            boolean callHistoryVisible, List callHistory, boolean isLoading, String error,
            int changed0, int changed1) {
        // There is no startupComplete parameter, so a clear bit 0 yields true rather than a passed
        // value. Callers that want to keep the old value must set bit 0.
        boolean newStartupComplete = (changed0 & 1) != 0 ? state.startupComplete : true;
        AgentScreen newScreen = (changed0 & 2) != 0 ? state.screen : screen;
        String newDisplayName = (changed0 & 4) != 0 ? state.displayName : displayName;
        String newUsername = (changed0 & 8) != 0 ? state.username : username;
        String newWorkspaceSlug = (changed0 & 16) != 0 ? state.workspaceSlug : workspaceSlug;
        String newJoinCode = (changed0 & 32) != 0 ? state.joinCode : joinCode;
        String newJoinWorkspaceName = (changed0 & 64) != 0 ? state.joinWorkspaceName : joinWorkspaceName;
        String newJoinBatchName = (changed0 & 128) != 0 ? state.joinBatchName : joinBatchName;
        boolean newJoinApprovalRequired = (changed0 & 256) != 0 ? state.joinApprovalRequired : joinApprovalRequired;
        Availability newAvailability = (changed0 & 512) != 0 ? state.availability : availability;
        List newWorkspaces = (changed0 & 1024) != 0 ? state.workspaces : workspaces;
        String newActiveWorkspaceId = (changed0 & 2048) != 0 ? state.activeWorkspaceId : activeWorkspaceId;
        String newConnectingWorkspaceId = (changed0 & 4096) != 0 ? state.connectingWorkspaceId : connectingWorkspaceId;
        String newPhoneStatus = (changed0 & 8192) != 0 ? state.phoneStatus : phoneStatus;
        boolean newPhoneReady = (changed0 & 16384) != 0 ? state.phoneReady : phoneReady;
        StateSource newPresence = (changed0 & 32768) != 0 ? state.presence : presence;
        boolean newQueueJoined = (changed0 & 65536) != 0 ? state.queueJoined : queueJoined;
        boolean newQueueControlReady = (changed0 & 131072) != 0 ? state.queueControlReady : queueControlReady;
        boolean newQueueControlLoading = (changed0 & 262144) != 0 ? state.queueControlLoading : queueControlLoading;
        QueueControlOperation newQueueControlOperation = (changed0 & 524288) != 0 ? state.queueControlOperation : queueControlOperation;
        boolean newEventGatewayConnected = (changed0 & 1048576) != 0 ? state.eventGatewayConnected : eventGatewayConnected;
        long newEventGatewaySequence = (changed0 & 2097152) != 0 ? state.eventGatewaySequence : eventGatewaySequence;
        boolean newOutboundEnabled = (changed0 & 4194304) != 0 ? state.outboundEnabled : outboundEnabled;
        boolean newOutboundDialerVisible = (changed0 & 8388608) != 0 ? state.outboundDialerVisible : outboundDialerVisible;
        String newOutboundNumber = (changed0 & 16777216) != 0 ? state.outboundNumber : outboundNumber;
        String newActiveCallId = (changed0 & 33554432) != 0 ? state.activeCallId : activeCallId;
        String newActiveCallNumber = (changed0 & 67108864) != 0 ? state.activeCallNumber : activeCallNumber;
        String newActiveCallQueueName = (changed0 & 134217728) != 0 ? state.activeCallQueueName : activeCallQueueName;
        long newActiveCallConnectedAtEpochSeconds = (changed0 & 268435456) != 0 ? state.activeCallConnectedAtEpochSeconds : activeCallConnectedAtEpochSeconds;
        boolean newIncomingCall = (changed0 & 536870912) != 0 ? state.incomingCall : incomingCall;
        boolean newOutgoingCall = (changed0 & 1073741824) != 0 ? state.outgoingCall : outgoingCall;
        // Integer.MIN_VALUE is bit 31, the last bit of changed0. The next field starts again at
        // bit 0 of changed1.
        boolean newOnCall = (changed0 & Integer.MIN_VALUE) != 0 ? state.onCall : onCall;
        // From here on the bits come from changed1, counting from 1 for callMuted up to 131072 for
        // error.
        boolean newCallMuted = (changed1 & 1) != 0 ? state.callMuted : callMuted;
        boolean newCallHeld = (changed1 & 2) != 0 ? state.callHeld : callHeld;
        boolean newKeypadVisible = (changed1 & 4) != 0 ? state.keypadVisible : keypadVisible;
        boolean newAudioRoutePickerVisible = (changed1 & 8) != 0 ? state.audioRoutePickerVisible : audioRoutePickerVisible;
        List newAudioRoutes = (changed1 & 16) != 0 ? state.audioRoutes : audioRoutes;
        AudioRoute newSelectedAudioRoute = (changed1 & 32) != 0 ? state.selectedAudioRoute : selectedAudioRoute;
        boolean newTransferPickerVisible = (changed1 & 64) != 0 ? state.transferPickerVisible : transferPickerVisible;
        boolean newTransferLoading = (changed1 & 128) != 0 ? state.transferLoading : transferLoading;
        String newTransferError = (changed1 & 256) != 0 ? state.transferError : transferError;
        List newTransferTargets = (changed1 & 512) != 0 ? state.transferTargets : transferTargets;
        String newTransferTargetName = (changed1 & 1024) != 0 ? state.transferTargetName : transferTargetName;
        String newTransferTargetExtension = (changed1 & 2048) != 0 ? state.transferTargetExtension : transferTargetExtension;
        String newConsultationCallId = (changed1 & 4096) != 0 ? state.consultationCallId : consultationCallId;
        String newConsultationPhase = (changed1 & 8192) != 0 ? state.consultationPhase : consultationPhase;
        boolean newCallHistoryVisible = (changed1 & 16384) != 0 ? state.callHistoryVisible : callHistoryVisible;
        List newCallHistory = (changed1 & 32768) != 0 ? state.callHistory : callHistory;
        boolean newIsLoading = (changed1 & 65536) != 0 ? state.isLoading : isLoading;
        // 131072 is bit 17 of changed1, the highest bit either mask uses. The (int, int)
        // constructor reads the same bit for error.
        String newError = (changed1 & 131072) != 0 ? state.error : error;

        // Values are passed in declaration order. Many neighbouring fields share a type, so a
        // swapped pair here would still compile.
        return new AgentUiState(newStartupComplete, newScreen, newDisplayName, newUsername, newWorkspaceSlug,
                newJoinCode, newJoinWorkspaceName, newJoinBatchName, newJoinApprovalRequired, newAvailability,
                newWorkspaces, newActiveWorkspaceId, newConnectingWorkspaceId, newPhoneStatus, newPhoneReady,
                newPresence, newQueueJoined, newQueueControlReady, newQueueControlLoading,
                newQueueControlOperation, newEventGatewayConnected, newEventGatewaySequence,
                newOutboundEnabled, newOutboundDialerVisible, newOutboundNumber, newActiveCallId,
                newActiveCallNumber, newActiveCallQueueName, newActiveCallConnectedAtEpochSeconds,
                newIncomingCall, newOutgoingCall, newOnCall, newCallMuted, newCallHeld, newKeypadVisible,
                newAudioRoutePickerVisible, newAudioRoutes, newSelectedAudioRoute, newTransferPickerVisible,
                newTransferLoading, newTransferError, newTransferTargets, newTransferTargetName,
                newTransferTargetExtension, newConsultationCallId, newConsultationPhase,
                newCallHistoryVisible, newCallHistory, newIsLoading, newError);
    }

    /**
     * Compares every field in declaration order and returns false at the first difference.
     * availability, queueControlOperation and selectedAudioRoute are compared by identity, so two
     * distinct instances of those types make the states unequal even if they would otherwise
     * match. The other reference fields go through Intrinsics.areEqual.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof AgentUiState)) return false;
        AgentUiState other = (AgentUiState) obj;
        if (this.startupComplete != other.startupComplete) return false;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on this side's
        // value, so the string, list, screen and presence fields compare by content.
        if (!Intrinsics.areEqual(this.screen, other.screen)) return false;
        if (!Intrinsics.areEqual(this.displayName, other.displayName)) return false;
        if (!Intrinsics.areEqual(this.username, other.username)) return false;
        if (!Intrinsics.areEqual(this.workspaceSlug, other.workspaceSlug)) return false;
        if (!Intrinsics.areEqual(this.joinCode, other.joinCode)) return false;
        if (!Intrinsics.areEqual(this.joinWorkspaceName, other.joinWorkspaceName)) return false;
        if (!Intrinsics.areEqual(this.joinBatchName, other.joinBatchName)) return false;
        if (this.joinApprovalRequired != other.joinApprovalRequired) return false;
        if (this.availability != other.availability) return false;
        if (!Intrinsics.areEqual(this.workspaces, other.workspaces)) return false;
        if (!Intrinsics.areEqual(this.activeWorkspaceId, other.activeWorkspaceId)) return false;
        if (!Intrinsics.areEqual(this.connectingWorkspaceId, other.connectingWorkspaceId)) return false;
        if (!Intrinsics.areEqual(this.phoneStatus, other.phoneStatus)) return false;
        if (this.phoneReady != other.phoneReady) return false;
        if (!Intrinsics.areEqual(this.presence, other.presence)) return false;
        if (this.queueJoined != other.queueJoined) return false;
        if (this.queueControlReady != other.queueControlReady) return false;
        if (this.queueControlLoading != other.queueControlLoading) return false;
        if (this.queueControlOperation != other.queueControlOperation) return false;
        if (this.eventGatewayConnected != other.eventGatewayConnected) return false;
        if (this.eventGatewaySequence != other.eventGatewaySequence) return false;
        if (this.outboundEnabled != other.outboundEnabled) return false;
        if (this.outboundDialerVisible != other.outboundDialerVisible) return false;
        if (!Intrinsics.areEqual(this.outboundNumber, other.outboundNumber)) return false;
        if (!Intrinsics.areEqual(this.activeCallId, other.activeCallId)) return false;
        if (!Intrinsics.areEqual(this.activeCallNumber, other.activeCallNumber)) return false;
        if (!Intrinsics.areEqual(this.activeCallQueueName, other.activeCallQueueName)) return false;
        // Both long fields must match exactly. A one-second difference in the connect time makes
        // two states unequal.
        if (this.activeCallConnectedAtEpochSeconds != other.activeCallConnectedAtEpochSeconds) return false;
        if (this.incomingCall != other.incomingCall) return false;
        if (this.outgoingCall != other.outgoingCall) return false;
        if (this.onCall != other.onCall) return false;
        if (this.callMuted != other.callMuted) return false;
        if (this.callHeld != other.callHeld) return false;
        if (this.keypadVisible != other.keypadVisible) return false;
        if (this.audioRoutePickerVisible != other.audioRoutePickerVisible) return false;
        if (!Intrinsics.areEqual(this.audioRoutes, other.audioRoutes)) return false;
        if (this.selectedAudioRoute != other.selectedAudioRoute) return false;
        if (this.transferPickerVisible != other.transferPickerVisible) return false;
        if (this.transferLoading != other.transferLoading) return false;
        if (!Intrinsics.areEqual(this.transferError, other.transferError)) return false;
        if (!Intrinsics.areEqual(this.transferTargets, other.transferTargets)) return false;
        if (!Intrinsics.areEqual(this.transferTargetName, other.transferTargetName)) return false;
        if (!Intrinsics.areEqual(this.transferTargetExtension, other.transferTargetExtension)) return false;
        if (!Intrinsics.areEqual(this.consultationCallId, other.consultationCallId)) return false;
        if (!Intrinsics.areEqual(this.consultationPhase, other.consultationPhase)) return false;
        if (this.callHistoryVisible != other.callHistoryVisible) return false;
        if (!Intrinsics.areEqual(this.callHistory, other.callHistory)) return false;
        if (this.isLoading != other.isLoading) return false;
        if (!Intrinsics.areEqual(this.error, other.error)) return false;
        // Reached only after all fifty fields have matched.
        return true;
    }

    /**
     * Folds every field in declaration order with the usual multiply-by-31 scheme. Equal states
     * hash equally as long as each field type's hashCode agrees with how equals compares that
     * field. Only queueControlOperation, transferError and error are null-checked; any other null
     * reference field throws NullPointerException here.
     */
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. For the default state,
        // startupComplete is true, so result starts at 1231, and the next step gives 31 * 1231 +
        // screen.hashCode(), which is 38161 plus the screen hash.
        int result = Boolean.hashCode(this.startupComplete);
        result = 31 * result + this.screen.hashCode();
        result = 31 * result + this.displayName.hashCode();
        result = 31 * result + this.username.hashCode();
        result = 31 * result + this.workspaceSlug.hashCode();
        result = 31 * result + this.joinCode.hashCode();
        result = 31 * result + this.joinWorkspaceName.hashCode();
        result = 31 * result + this.joinBatchName.hashCode();
        result = 31 * result + Boolean.hashCode(this.joinApprovalRequired);
        result = 31 * result + this.availability.hashCode();
        result = 31 * result + this.workspaces.hashCode();
        result = 31 * result + this.activeWorkspaceId.hashCode();
        result = 31 * result + this.connectingWorkspaceId.hashCode();
        result = 31 * result + this.phoneStatus.hashCode();
        result = 31 * result + Boolean.hashCode(this.phoneReady);
        result = 31 * result + this.presence.hashCode();
        result = 31 * result + Boolean.hashCode(this.queueJoined);
        result = 31 * result + Boolean.hashCode(this.queueControlReady);
        result = 31 * result + Boolean.hashCode(this.queueControlLoading);
        QueueControlOperation queueOp = this.queueControlOperation;
        // A null operation adds 0, which is what the default state contributes here.
        result = 31 * result + (queueOp == null ? 0 : queueOp.hashCode());
        result = 31 * result + Boolean.hashCode(this.eventGatewayConnected);
        // Long.hashCode xors the high and low 32 bits. For example, 5 gives 5, and 4294967296 (bit
        // 32 alone) gives 1.
        result = 31 * result + Long.hashCode(this.eventGatewaySequence);
        result = 31 * result + Boolean.hashCode(this.outboundEnabled);
        result = 31 * result + Boolean.hashCode(this.outboundDialerVisible);
        result = 31 * result + this.outboundNumber.hashCode();
        result = 31 * result + this.activeCallId.hashCode();
        result = 31 * result + this.activeCallNumber.hashCode();
        result = 31 * result + this.activeCallQueueName.hashCode();
        result = 31 * result + Long.hashCode(this.activeCallConnectedAtEpochSeconds);
        result = 31 * result + Boolean.hashCode(this.incomingCall);
        result = 31 * result + Boolean.hashCode(this.outgoingCall);
        result = 31 * result + Boolean.hashCode(this.onCall);
        result = 31 * result + Boolean.hashCode(this.callMuted);
        result = 31 * result + Boolean.hashCode(this.callHeld);
        result = 31 * result + Boolean.hashCode(this.keypadVisible);
        result = 31 * result + Boolean.hashCode(this.audioRoutePickerVisible);
        result = 31 * result + this.audioRoutes.hashCode();
        result = 31 * result + this.selectedAudioRoute.hashCode();
        result = 31 * result + Boolean.hashCode(this.transferPickerVisible);
        result = 31 * result + Boolean.hashCode(this.transferLoading);
        String transferError = this.transferError;
        // A null transfer error adds 0, just as for queueControlOperation.
        result = 31 * result + (transferError == null ? 0 : transferError.hashCode());
        result = 31 * result + this.transferTargets.hashCode();
        result = 31 * result + this.transferTargetName.hashCode();
        result = 31 * result + this.transferTargetExtension.hashCode();
        result = 31 * result + this.consultationCallId.hashCode();
        result = 31 * result + this.consultationPhase.hashCode();
        result = 31 * result + Boolean.hashCode(this.callHistoryVisible);
        result = 31 * result + this.callHistory.hashCode();
        result = 31 * result + Boolean.hashCode(this.isLoading);
        String error = this.error;
        result = 31 * result + (error == null ? 0 : error.hashCode());
        // Intermediate values overflow int and wrap around, which Java int arithmetic allows
        // without error.
        return result;
    }

    /**
     * Writes every field as name=value in declaration order. A null prints as null and a list
     * prints through its own toString. Join codes, phone numbers and call ids appear verbatim.
     */
    public String toString() {
        return "AgentUiState(startupComplete=" + this.startupComplete + ", screen=" + this.screen
                + ", displayName=" + this.displayName + ", username=" + this.username
                + ", workspaceSlug=" + this.workspaceSlug + ", joinCode=" + this.joinCode
                + ", joinWorkspaceName=" + this.joinWorkspaceName + ", joinBatchName=" + this.joinBatchName
                + ", joinApprovalRequired=" + this.joinApprovalRequired + ", availability=" + this.availability
                + ", workspaces=" + this.workspaces + ", activeWorkspaceId=" + this.activeWorkspaceId
                + ", connectingWorkspaceId=" + this.connectingWorkspaceId + ", phoneStatus=" + this.phoneStatus
                + ", phoneReady=" + this.phoneReady + ", presence=" + this.presence
                + ", queueJoined=" + this.queueJoined + ", queueControlReady=" + this.queueControlReady
                + ", queueControlLoading=" + this.queueControlLoading
                + ", queueControlOperation=" + this.queueControlOperation
                + ", eventGatewayConnected=" + this.eventGatewayConnected
                + ", eventGatewaySequence=" + this.eventGatewaySequence
                + ", outboundEnabled=" + this.outboundEnabled
                + ", outboundDialerVisible=" + this.outboundDialerVisible
                + ", outboundNumber=" + this.outboundNumber + ", activeCallId=" + this.activeCallId
                + ", activeCallNumber=" + this.activeCallNumber
                + ", activeCallQueueName=" + this.activeCallQueueName
                + ", activeCallConnectedAtEpochSeconds=" + this.activeCallConnectedAtEpochSeconds
                + ", incomingCall=" + this.incomingCall + ", outgoingCall=" + this.outgoingCall
                + ", onCall=" + this.onCall + ", callMuted=" + this.callMuted
                + ", callHeld=" + this.callHeld + ", keypadVisible=" + this.keypadVisible
                + ", audioRoutePickerVisible=" + this.audioRoutePickerVisible
                + ", audioRoutes=" + this.audioRoutes + ", selectedAudioRoute=" + this.selectedAudioRoute
                + ", transferPickerVisible=" + this.transferPickerVisible
                + ", transferLoading=" + this.transferLoading
                + ", transferError=" + this.transferError
                + ", transferTargets=" + this.transferTargets
                + ", transferTargetName=" + this.transferTargetName
                + ", transferTargetExtension=" + this.transferTargetExtension
                + ", consultationCallId=" + this.consultationCallId
                + ", consultationPhase=" + this.consultationPhase
                + ", callHistoryVisible=" + this.callHistoryVisible
                + ", callHistory=" + this.callHistory
                + ", isLoading=" + this.isLoading + ", error=" + this.error + ")";
    }

    // Convenience constructor for default/empty state — mirrors Kotlin default parameter values
    public AgentUiState(int mask0, int mask1) {
        // Reads only two mask bits. Bit 0 of mask0 set makes startupComplete false, and bit 17 of
        // mask1 set makes error null; every other value is fixed. Example: new AgentUiState(0, 0)
        // starts with startupComplete true and the session-expired message, while new
        // AgentUiState(1, 131072) starts with startupComplete false and no error. Both bits sit at
        // the same positions that copy uses for those two fields. Text fields start as empty
        // strings, so the default state passes hashCode's unchecked calls.
        this(
            (mask0 & 1) == 0,                                    // startupComplete
            InitialScreen.INSTANCE,                              // screen
            "", "", "", "", "", "",                              // displayName, username, workspaceSlug, joinCode, joinWorkspaceName, joinBatchName
            true,                                                // joinApprovalRequired
            Availability.Available,                                // availability
            CollectionsKt.emptyList(),                                 // workspaces
            "", "",                                              // activeWorkspaceId, connectingWorkspaceId
            "Not connected",                                     // phoneStatus
            false,                                               // phoneReady
            InitialPresence.INSTANCE,                            // presence
            true,                                                // queueJoined
            false, false,                                        // queueControlReady, queueControlLoading
            null,                                                // queueControlOperation
            false, 0L,                                           // eventGatewayConnected, eventGatewaySequence
            false, false, "",                                   // outboundEnabled, outboundDialerVisible, outboundNumber
            "", "", "", 0L,                                     // activeCallId, activeCallNumber, activeCallQueueName, activeCallConnectedAtEpochSeconds
            false, false, false, false, false, false, false,     // incomingCall, outgoingCall, onCall, callMuted, callHeld, keypadVisible, audioRoutePickerVisible
            CollectionsKt.listOf(new AudioRoute[]{AudioRoute.Earpiece, AudioRoute.Speaker}), // audioRoutes
            AudioRoute.Earpiece,                                    // selectedAudioRoute
            false, false, null, CollectionsKt.emptyList(), "", "",    // transferPickerVisible, transferLoading, transferError, transferTargets, transferTargetName, transferTargetExtension
            "", "", false, CollectionsKt.emptyList(),                 // consultationCallId, consultationPhase, callHistoryVisible, callHistory
            false,                                               // isLoading
            (mask1 & 131072) != 0 ? null : "Your secure session expired. Join your team again" // error
        );
    }
}
