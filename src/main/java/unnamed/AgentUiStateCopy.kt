package unnamed

/** Kotlin reaches AgentUiState under the name its callers use. */
typealias UiState = AgentUiState

/** The default state: startup not yet complete; after a lost session, complete and saying so. */
fun UiState(startupComplete: Boolean = false, sessionExpired: Boolean = false): AgentUiState =
    AgentUiState(if (startupComplete) 0 else 1, if (sessionExpired) 0 else 131072)

/** A changed copy, with the fields named. */
fun AgentUiState.copy(
    startupComplete: Boolean = this.startupComplete,
    screen: AgentScreen = this.screen,
    displayName: String = this.displayName,
    username: String = this.username,
    workspaceSlug: String = this.workspaceSlug,
    joinCode: String = this.joinCode,
    joinWorkspaceName: String = this.joinWorkspaceName,
    joinBatchName: String = this.joinBatchName,
    joinApprovalRequired: Boolean = this.joinApprovalRequired,
    availability: Availability = this.availability,
    workspaces: List<TeamWorkspace> = this.workspaces,
    activeWorkspaceId: String = this.activeWorkspaceId,
    connectingWorkspaceId: String = this.connectingWorkspaceId,
    phoneStatus: String = this.phoneStatus,
    phoneReady: Boolean = this.phoneReady,
    presence: StateSource = this.presence,
    queueJoined: Boolean = this.queueJoined,
    queueControlReady: Boolean = this.queueControlReady,
    queueControlLoading: Boolean = this.queueControlLoading,
    queueControlOperation: QueueControlOperation? = this.queueControlOperation,
    eventGatewayConnected: Boolean = this.eventGatewayConnected,
    eventGatewaySequence: Long = this.eventGatewaySequence,
    outboundEnabled: Boolean = this.outboundEnabled,
    outboundDialerVisible: Boolean = this.outboundDialerVisible,
    outboundNumber: String = this.outboundNumber,
    activeCallId: String = this.activeCallId,
    activeCallNumber: String = this.activeCallNumber,
    activeCallQueueName: String = this.activeCallQueueName,
    activeCallConnectedAtEpochSeconds: Long = this.activeCallConnectedAtEpochSeconds,
    incomingCall: Boolean = this.incomingCall,
    outgoingCall: Boolean = this.outgoingCall,
    onCall: Boolean = this.onCall,
    callMuted: Boolean = this.callMuted,
    callHeld: Boolean = this.callHeld,
    keypadVisible: Boolean = this.keypadVisible,
    audioRoutePickerVisible: Boolean = this.audioRoutePickerVisible,
    audioRoutes: List<AudioRoute> = this.audioRoutes,
    selectedAudioRoute: AudioRoute = this.selectedAudioRoute,
    transferPickerVisible: Boolean = this.transferPickerVisible,
    transferLoading: Boolean = this.transferLoading,
    transferError: String? = this.transferError,
    transferTargets: List<TransferTarget> = this.transferTargets,
    transferTargetName: String = this.transferTargetName,
    transferTargetExtension: String = this.transferTargetExtension,
    consultationCallId: String = this.consultationCallId,
    consultationPhase: String = this.consultationPhase,
    callHistoryVisible: Boolean = this.callHistoryVisible,
    callHistory: List<CallHistoryEntry> = this.callHistory,
    isLoading: Boolean = this.isLoading,
    error: String? = this.error,
): AgentUiState = AgentUiState(
    startupComplete, screen, displayName, username, workspaceSlug, joinCode, joinWorkspaceName,
    joinBatchName, joinApprovalRequired, availability, workspaces, activeWorkspaceId,
    connectingWorkspaceId, phoneStatus, phoneReady, presence, queueJoined, queueControlReady,
    queueControlLoading, queueControlOperation, eventGatewayConnected, eventGatewaySequence,
    outboundEnabled, outboundDialerVisible, outboundNumber, activeCallId, activeCallNumber,
    activeCallQueueName, activeCallConnectedAtEpochSeconds, incomingCall, outgoingCall, onCall,
    callMuted, callHeld, keypadVisible, audioRoutePickerVisible, audioRoutes, selectedAudioRoute,
    transferPickerVisible, transferLoading, transferError, transferTargets, transferTargetName,
    transferTargetExtension, consultationCallId, consultationPhase, callHistoryVisible,
    callHistory, isLoading, error
)
