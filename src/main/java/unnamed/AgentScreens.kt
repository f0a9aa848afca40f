/*
 * The Compose UI for MainActivity. agentApp gets PbxViewModel, turns its state flow into Compose
 * state and applies a dark theme built from the Palette colors. It shows "Loading" until startup
 * completes, then picks one screen composable from state.screen. Each screen only reads
 * AgentUiState and passes the user's actions back to the view model, whose new state recomposes
 * the tree. The phone screen draws its panels over its sections according to visibility flags in
 * that state.
 */
package unnamed

import android.app.Application
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

object CommonUtils {
    /** MainActivity's content: the theme, the view model's state and the screen it names. */
    @JvmField
    val mainContent: @Composable () -> Unit = { agentApp() }
}

@Composable
fun agentApp() {
    val application = LocalContext.current.applicationContext as Application
    // The factory runs only when no PbxViewModel is stored for the current owner yet, so the same
    // instance outlives recompositions and configuration changes.
    val viewModel = viewModel { PbxViewModel(application) }
    // Each new value from the state flow recomposes everything below that reads it.
    val state by viewModel.state.collectAsState()
    val colors = darkColorScheme(
        primary = paletteColor(Palette.primary),
        onPrimary = Color.White,
        background = paletteColor(Palette.background),
        surface = paletteColor(Palette.background),
        error = paletteColor(Palette.error),
        onError = Color.White,
    )
    MaterialTheme(colorScheme = colors) {
        Surface(Modifier.fillMaxSize(), color = colors.background) {
            Box(Modifier.safeDrawingPadding()) {
                // Until startupComplete is true, no screen is chosen, whatever state.screen says.
                if (!state.startupComplete) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("Loading") }
                } else {
                    // Each AgentScreen object has its own branch here; a new screen needs one
                    // added.
                    when (state.screen) {
                        InitialScreen -> joinScreen(state, viewModel)
                        OfflineScreen -> screenColumn { ScreenContent(state, viewModel, 1).invoke(this, currentComposer, 0) }
                        WorkspacePickerScreen -> teamPicker(state, viewModel)
                        PendingScreen -> waitScreen(
                            state, viewModel, "Waiting for approval",
                            "An administrator approves your place on the team. This screen moves on by itself once they do.",
                        )
                        EmptyScreen -> waitScreen(
                            state, viewModel, "No team yet",
                            "Your account has no team. Ask your administrator to add you to one.",
                        )
                        ReadyScreen -> phoneScreen(state, viewModel)
                    }
                }
            }
        }
    }
}

@Composable
private fun screenColumn(content: @Composable ColumnScope.() -> Unit) {
    // Padding comes after verticalScroll, so it is applied inside the scrolled content.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp), content = content)
}

/** Team and join code; once the code is known, the agent's name. */
@Composable
private fun joinScreen(state: AgentUiState, viewModel: PbxViewModel) {
    // A blank team name means the join code has not been resolved yet, so the first step (team and
    // join code) is shown instead of the name form.
    if (state.joinWorkspaceName.isBlank()) {
        screenColumn { ScreenContent(state, viewModel, 2).invoke(this, currentComposer, 0) }
        return
    }
    // The name starts from state.displayName only when first composed; after that, it keeps what
    // the agent types, even across recreation.
    var name by rememberSaveable { mutableStateOf(state.displayName) }
    screenColumn {
        screenHeader("One more step", "Your team sees your name on calls and transfers.")
        joinPreview(state.joinWorkspaceName, state.joinBatchName)
        Spacer(Modifier.height(16.dp))
        textField("Your name", name, { name = it }, placeholderIcon(), 0, 7) { viewModel.submitName(name.trim()) }
        errorText(state.error)
        // The button is disabled while the name is blank; for example, "   " stays disabled. The
        // submitted name is trimmed.
        primaryButton("Join team", name.isNotBlank(), state.isLoading, "Joining") { viewModel.submitName(name.trim()) }
        if (state.joinApprovalRequired) footnote("An administrator approves new members of this team")
    }
}

@Composable
private fun teamPicker(state: AgentUiState, viewModel: PbxViewModel) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        screenHeader("Choose team", "The teams your account is assigned to.")
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keying rows by team id keeps each row's state with its team when the list changes
            // order.
            items(state.workspaces, key = { it.id }) { team ->
                listRow(team.id == state.activeWorkspaceId, { ViewModelAction(viewModel, team, 2).invoke() }) {
                    Text(team.name)
                    Text("Extension ${team.extension} · ${team.queueName}", color = paletteColor(Palette.secondaryText))
                    // The phone status appears only under the team that is being connected.
                    if (team.id == state.connectingWorkspaceId) Text(state.phoneStatus)
                }
            }
            // An error is added as the last list item, after the teams.
            state.error?.let { error -> item { ComposeLambda(3, error).invoke(this, currentComposer, 0) } }
            if (state.phoneReady) {
                item { ScreenContent(state, viewModel, 0).invoke(this, currentComposer, 0) }
            }
        }
    }
}

/** Pending approval, or no team: nothing to do but wait or sign in with another account. */
@Composable
private fun waitScreen(state: AgentUiState, viewModel: PbxViewModel, title: String, subtitle: String) {
    screenColumn {
        screenHeader(title, subtitle)
        if (state.joinWorkspaceName.isNotBlank()) joinPreview(state.joinWorkspaceName, state.joinBatchName)
        Spacer(Modifier.height(16.dp))
        errorText(state.error)
        secondaryButton("Use another account") { viewModel.discardStoredSession() }
    }
}

/** The phone: its sections, and the panels the state opens over them. */
@Composable
private fun phoneScreen(state: AgentUiState, viewModel: PbxViewModel) {
    // If no team has the active id, including when the list is empty, a fallback column is shown
    // and none of the sections or panels are drawn.
    if (state.workspaces.none { it.id == state.activeWorkspaceId }) {
        Column(Modifier.fillMaxSize().padding(24.dp)) { ComposeLambda(4, viewModel).invoke(this, currentComposer, 0) }
        return
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp)) {
        overviewSection(state, viewModel)
        contactSection(state, viewModel)
        incomingSection(state, viewModel)
        callSection(state, viewModel)
        keypadSection(state, viewModel)
        audioRouteSection(state, viewModel)
        transferSection(state, viewModel)
        queueSection(state, viewModel)
        dialSection(state, viewModel)
        accountSection(state, viewModel)
    }
    // The panels are drawn after the column in the same Box, so they sit above it. If several
    // flags are set at once, the last one drawn ends up on top.
    if (state.outboundDialerVisible) {
        overlay({ viewModel.setOutboundSheetVisible(false) }, state.error) { CallScreenContent(state, viewModel, 0).invoke(currentComposer, 0) }
    }
    if (state.callHistoryVisible) {
        overlay({ viewModel.setHistoryVisible(false) }) { CallScreenContent(state, viewModel, 1).invoke(currentComposer, 0) }
    }
    if (state.audioRoutePickerVisible) {
        overlay({ viewModel.setAudioRoutePickerVisible(false) }) { CallScreenContent(state, viewModel, 2).invoke(currentComposer, 0) }
    }
    // The transfer panel also needs an active call; without one, the visibility flag alone shows
    // nothing.
    if (state.transferPickerVisible && state.onCall) {
        overlay({ viewModel.closeTransferPicker() }, state.error) {
            // The query and selection are remembered inside the panel, so they reset each time it
            // closes and opens again.
            val query = remember { mutableStateOf<Any?>("") }
            val selection = remember { mutableStateOf<Any?>(null) }
            // The agent list is filtered again from the current query on each recomposition.
            val agents = AgentListState.of(state.transferTargets, query.value as String)
            AgentPickerContent(state, agents, viewModel, query, selection).invoke(currentComposer, 0)
        }
    }
}

/** A panel over the screen, with [error] above it: the screen below takes no taps; back closes the panel. */
@Composable
private fun overlay(onClose: () -> Unit, error: String? = null, content: @Composable () -> Unit) {
    // Back closes the panel only while it is composed; once it is gone, back behaves as before.
    BackHandler(onBack = onClose)
    Column(
        Modifier.fillMaxSize().background(Color(0xCC000000)).pointerInput(Unit) { detectTapGestures() }.padding(20.dp),
        Arrangement.Center, Alignment.CenterHorizontally,
    ) {
        errorText(error)
        content()
    }
}
