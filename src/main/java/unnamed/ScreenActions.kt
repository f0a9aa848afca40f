package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer

// The small function classes the Java screens construct.

/** A screen's view-model command, chosen by kind. */
class ViewModelCommand(private val viewModel: PbxViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            10 -> viewModel.selectTeam(WorkspacePickerScreen)
            11 -> viewModel.setOutboundSheetVisible(false)
            13 -> viewModel.setHistoryVisible(false)
            14 -> viewModel.selectTeam(ReadyScreen)
            else -> viewModel.setAudioRoutePickerVisible(false)
        }
    }
}

/** A row of the "Audio output" picker: selects its route. */
class ViewModelItemAction(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val viewModel: PbxViewModel,
    private val route: AudioRoute,
) : () -> Unit {
    override fun invoke() = viewModel.selectAudioRoute(route)
}

/** Writes what it is given into a state: the picker's search text. */
class TextFieldCallback(private val state: MutableState<Any?>, @Suppress("UNUSED_PARAMETER") kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        state.value = value
    }
}

/** The transfer picker's agents that match the search: those one can pick, and the others. */
class AgentListState(@JvmField val available: List<TransferTarget>, @JvmField val unavailable: List<TransferTarget>) {
    companion object {
        fun of(targets: List<TransferTarget>, query: String): AgentListState {
            val found = targets.filter {
                it.displayName.contains(query.trim(), ignoreCase = true) || it.extension.contains(query.trim())
            }
            return AgentListState(found.filter { it.selectable }, found.filterNot { it.selectable })
        }
    }
}

/** "Recent calls": one row per call of this team; a row opens the dialer with its number. */
class CallHistoryItems(
    private val state: AgentUiState,
    private val viewModel: PbxViewModel,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(state.callHistory, key = { it.id }) { entry -> historyRow(entry, viewModel) }
    }
}

/** The transfer picker's list: "Available (n)", the agents one can pick, then the others. */
class LazyListCallback(
    private val agents: AgentListState,
    private val viewModel: PbxViewModel,
    private val selection: MutableState<Any?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { ComposeLambda(5, agents).invoke(this, currentComposer, 0) }
        scope.items(agents.available, key = { it.id }) { target ->
            agentRow(target, selected = selection.value == target.id) {
                selection.value = target.id
                ViewModelAction(viewModel, target, 1).invoke()
            }
        }
        scope.items(agents.unavailable, key = { it.id }) { target -> agentRow(target, selected = false, onClick = null) }
    }
}
