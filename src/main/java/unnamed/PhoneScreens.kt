/*
 * Compose building blocks for the phone app: shared pieces (headers, buttons, fields, list rows,
 * error text) and the phone screen's sections, each taking AgentUiState and PbxViewModel. Most
 * sections return early when their part of the state does not apply. The phone screen can
 * therefore call them all in order, and only the relevant ones draw. Colours come from Palette
 * longs through paletteColor. The icon functions all hand back one lazily built square.
 */
@file:JvmName("PhoneScreens")

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The app's own composables, which the Java screens call as PhoneScreens.*.

/** Icons drawn once on first use by the join screen. */
@JvmField
var apartmentIcon: ImageVector? = null

@JvmField
var keyIcon: ImageVector? = null

/** The "Back to phone" label of the team picker's button. */
@JvmField
val backToPhoneLabel: @Composable RowScope.() -> Unit = { Text("Back to phone") }

/**
 * Reinterprets the long's bits as Color's packed ULong with no conversion, so a Palette value must
 * already be in that packed form. Palette.defaultBackground, 0, comes out transparent.
 */
internal fun paletteColor(value: Long) = Color(value.toULong())

/**
 * Built on first read and then shared, so every icon function returns the same ImageVector
 * instance.
 */
private val placeholder: ImageVector by lazy {
    // A 24 dp icon over a 24-by-24 viewport, so at default size one path unit is one dp.
    ImageVector.Builder("Placeholder", 24.dp, 24.dp, 24f, 24f)
        .path(fill = SolidColor(Color.Black)) {
            // Traces a 12-unit square inset 6 units from each edge: right from (6,6) to x 18, down
            // to y 18, back to x 6, then close returns to the start.
            moveTo(6f, 6f)
            horizontalLineTo(18f)
            verticalLineTo(18f)
            horizontalLineTo(6f)
            close()
        }.build()
}

/** The art of these icons is missing: each is a plain placeholder square. */
fun placeholderIcon(): ImageVector = placeholder

/**
 * Same shared instance as placeholderIcon, so these icons cannot be told apart by identity.
 */
fun phoneIcon(): ImageVector = placeholder

fun routeIcon(): ImageVector = placeholder

fun checkIcon(): ImageVector = placeholder

fun callEndIcon(): ImageVector = placeholder

/**
 * Emits four children into the caller's layout: the title, a 6 dp gap, the muted subtitle, then a
 * 24 dp gap before whatever follows.
 */
@Composable
fun screenHeader(title: String, subtitle: String) {
    Text(title, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(6.dp))
    Text(subtitle, color = paletteColor(Palette.secondaryText), fontSize = 13.sp)
    Spacer(Modifier.height(24.dp))
}

/**
 * The 6 dp vertical padding sits inside the Text, so it counts toward the height the caller lays
 * out.
 */
@Composable
fun sectionHeader(text: String) {
    Text(
        text, Modifier.padding(vertical = 6.dp), color = paletteColor(Palette.secondaryText),
        fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Brings its own 16 dp gap and centres across the full width, so it can end a Column with no
 * Spacer before it.
 */
@Composable
fun footnote(text: String) {
    Spacer(Modifier.height(16.dp))
    Text(
        text, Modifier.fillMaxWidth(), color = paletteColor(Palette.secondaryText), fontSize = 11.sp,
        textAlign = TextAlign.Center,
    )
}

/** The team and batch a join code belongs to. */
@Composable
fun joinPreview(workspaceName: String, batchName: String) {
    // Background comes before border and the 14 dp padding last, so the padding insets only the
    // text, not the fill or the outline.
    Column(
        Modifier.fillMaxWidth()
            .background(paletteColor(Palette.surface), RoundedCornerShape(8.dp))
            .border(1.dp, paletteColor(Palette.border), RoundedCornerShape(8.dp))
            .padding(14.dp),
    ) {
        Text(workspaceName, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // A blank batch name, whitespace only included, drops the second line instead of leaving
        // an empty one.
        if (batchName.isNotBlank()) {
            Text(batchName, color = paletteColor(Palette.secondaryText), fontSize = 12.sp)
        }
    }
}

/** While loading the button is disabled and shows loadingText. */
@Composable
fun primaryButton(
    text: String,
    enabled: Boolean = true,
    loading: Boolean = false,
    loadingText: String? = null,
    onClick: () -> Unit,
) {
    // Loading disables the button whatever enabled says. heightIn sets only a 46 dp minimum, so
    // larger text can still make the button taller.
    Button(
        onClick, Modifier.fillMaxWidth().heightIn(min = 46.dp), enabled && !loading,
        RoundedCornerShape(7.dp),
    ) {
        // loadingText replaces the label only while loading and only when it is non-null. With
        // loading true and loadingText null, primaryButton("Join queue") still reads Join queue.
        Text(if (loading && loadingText != null) loadingText else text, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun secondaryButton(
    text: String,
    enabled: Boolean = true,
    loading: Boolean = false,
    loadingText: String? = null,
    onClick: () -> Unit,
) {
    // Same enabling and label rules as primaryButton, outlined and without the semibold weight.
    OutlinedButton(
        onClick, Modifier.fillMaxWidth().heightIn(min = 46.dp), enabled && !loading,
        RoundedCornerShape(7.dp),
    ) {
        Text(if (loading && loadingText != null) loadingText else text)
    }
}

/**
 * A single-line field with a leading icon. keyboardType and imeAction are the Compose values as
 * ints (3 Number, 4 Phone; 7 Done); the IME action runs onImeAction.
 */
@Composable
fun textField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    icon: ImageVector,
    keyboardType: Int,
    imeAction: Int = 0,
    onImeAction: (() -> Unit)? = null,
) {
    // Full width with 12 dp below, so stacked fields need no Spacers. The leading icon has no
    // content description, and only onDone is wired to onImeAction.
    OutlinedTextField(
        value, onValueChange, Modifier.fillMaxWidth().padding(bottom = 12.dp),
        label = { Text(label) },
        leadingIcon = { Icon(icon, null) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            keyboardType = when (keyboardType) {
                // Any other int, 0 included, falls back to the text keyboard: 4 shows the phone
                // pad, while 2 still gets KeyboardType.Text.
                3 -> KeyboardType.Number
                4 -> KeyboardType.Phone
                else -> KeyboardType.Text
            },
            imeAction = if (imeAction == 7) ImeAction.Done else ImeAction.Default,
        ),
        keyboardActions = KeyboardActions(onDone = { onImeAction?.invoke() }),
    )
}

/** A call-history row: number, direction, outcome and queue; a tap opens the dialer with the number. */
@Composable
fun historyRow(entry: CallHistoryEntry, viewModel: PbxViewModel) {
    // A tap builds a ViewModelAction of kind 0 for this entry and runs it at once. selected is
    // fixed false, so history rows keep the plain surface.
    listRow(selected = false, onClick = { ViewModelAction(viewModel, entry, 0).invoke() }) {
        Text(entry.remoteNumber, fontWeight = FontWeight.Medium)
        // Enum names appear as declared, for example "Outgoing · Failed · Sales" for a failed
        // outgoing call in queue Sales.
        Text(
            "${entry.direction} · ${entry.outcome} · ${entry.queueName}",
            color = paletteColor(Palette.secondaryText), fontSize = 11.sp,
        )
    }
}

/** A transfer-picker row; the agents one cannot pick have no action. */
@Composable
fun agentRow(target: TransferTarget, selected: Boolean, onClick: (() -> Unit)?) {
    // A null onClick leaves the row without clickable, so it takes no taps. selected switches the
    // fill to the selected surface.
    listRow(selected, onClick) {
        Text(target.displayName, fontWeight = FontWeight.Medium)
        Text(
            "Extension ${target.extension} · ${target.status}",
            color = paletteColor(Palette.secondaryText), fontSize = 11.sp,
        )
    }
}

@Composable
internal fun listRow(selected: Boolean, onClick: (() -> Unit)?, content: @Composable () -> Unit) {
    // One shape serves both background and border, so their corners line up.
    val shape = RoundedCornerShape(7.dp)
    // Background, border and clickable all cover the whole rounded row, and padding comes last.
    // The padding therefore insets only the content, and the padded edge is tappable too.
    Column(
        Modifier.fillMaxWidth()
            .background(paletteColor(if (selected) Palette.selectedSurface else Palette.surface), shape)
            .border(1.dp, paletteColor(Palette.border), shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(12.dp),
    ) { content() }
}

@Composable
internal fun errorText(error: String?) {
    // Null draws nothing and adds no space. An empty string still emits an empty Text with its 12
    // dp bottom padding.
    if (error != null) {
        Text(error, Modifier.padding(bottom = 12.dp), color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
    }
}

// The phone screen's sections, in the order PhoneScreen shows them.

/** The team, the agent's extension and queue, what the phone is doing, and "Choose team". */
@Composable
fun overviewSection(state: AgentUiState, viewModel: PbxViewModel) {
    // When activeWorkspaceId matches no workspace, an empty list for example, the whole section
    // draws nothing, the Choose team button included.
    val team = state.workspaces.firstOrNull { it.id == state.activeWorkspaceId } ?: return
    Text(team.name, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    Text(
        "Extension ${team.extension} · ${team.queueName}", color = paletteColor(Palette.secondaryText),
        fontSize = 12.sp,
    )
    Spacer(Modifier.height(4.dp))
    Text(state.phoneStatus, fontSize = 13.sp)
    Spacer(Modifier.height(12.dp))
    errorText(state.error)
    // Choose team shows only while activeCallId is blank, so teams cannot be switched during a
    // call; it passes WorkspacePickerScreen to selectTeam.
    if (state.activeCallId.isBlank()) {
        secondaryButton("Choose team") { viewModel.selectTeam(WorkspacePickerScreen) }
    }
}

/** The other party of the call: number and queue, and once connected its duration. */
@Composable
fun contactSection(state: AgentUiState, viewModel: PbxViewModel) {
    // Shown for an incoming, outgoing or connected call; with all three false it returns before
    // the header.
    if (!state.incomingCall && !state.outgoingCall && !state.onCall) return
    sectionHeader("Call")
    Text(state.activeCallNumber, fontSize = 26.sp, fontWeight = FontWeight.Bold)
    if (state.activeCallQueueName.isNotBlank()) {
        Text(state.activeCallQueueName, color = paletteColor(Palette.secondaryText), fontSize = 12.sp)
    }
    if (state.onCall) {
        // Remembered across recompositions, and starts at 0 each time the onCall branch enters
        // composition.
        val seconds = remember { mutableLongStateOf(0L) }
        // Ticks on the main dispatcher, not on the composition's frame clock.
        LaunchedEffect(state.activeCallConnectedAtEpochSeconds) {
            // LaunchedEffect cancels and relaunches this block when the connect time changes, and
            // cancels it when the section leaves composition. PeriodicTask gets the connect time
            // and the counter it writes.
            withContext(Dispatchers.Main) { PeriodicTask(state.activeCallConnectedAtEpochSeconds, seconds).tickCounter() }
        }
        // listOfNotNull drops each label whose flag is false, so a call neither held nor muted
        // shows only the timer.
        val flags = listOfNotNull("On hold".takeIf { state.callHeld }, "Muted".takeIf { state.callMuted })
        // Minutes are not capped at 60: 3725 seconds reads 62:05, or "62:05 · On hold · Muted"
        // when both flags are set.
        Text((listOf("%d:%02d".format(seconds.longValue / 60, seconds.longValue % 60)) + flags).joinToString(" · "))
    }
    Spacer(Modifier.height(12.dp))
}

/** An incoming call: answer or decline. */
@Composable
fun incomingSection(state: AgentUiState, viewModel: PbxViewModel) {
    // Only for a ringing incoming call. Decline goes through endButton, so it gets the red End
    // style.
    if (!state.incomingCall) return
    primaryButton("Answer") { viewModel.sendCallAction(CallAction.Answer) }
    Spacer(Modifier.height(8.dp))
    endButton(state) { viewModel.sendCallAction(CallAction.Decline) }
}

/** A call under way: mute, hold, keypad and end. */
@Composable
fun callSection(state: AgentUiState, viewModel: PbxViewModel) {
    // An outgoing call shows only End; mute, hold and keypad appear once the call is connected.
    if (!state.onCall && !state.outgoingCall) return
    if (state.onCall) {
        // Three weight(1f) columns split what is left after the two 8 dp gaps into equal widths.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Column(Modifier.weight(1f)) {
                // Label and action both come from callMuted, so each tap asks for the opposite of
                // the current state. The label flips only when the view model reports the new
                // state.
                secondaryButton(if (state.callMuted) "Unmute" else "Mute") {
                    viewModel.sendCallAction(if (state.callMuted) CallAction.Unmute else CallAction.Mute)
                }
            }
            Column(Modifier.weight(1f)) {
                secondaryButton(if (state.callHeld) "Resume" else "Hold") {
                    viewModel.sendCallAction(if (state.callHeld) CallAction.Resume else CallAction.Hold)
                }
            }
            Column(Modifier.weight(1f)) {
                secondaryButton(if (state.keypadVisible) "Hide keypad" else "Keypad") {
                    viewModel.setKeypadVisible(!state.keypadVisible)
                }
            }
        }
        Spacer(Modifier.height(8.dp))
    }
    endButton(state) { viewModel.sendCallAction(CallAction.End) }
    Spacer(Modifier.height(12.dp))
}

/** The red End or Decline button. */
@Composable
private fun endButton(state: AgentUiState, onClick: () -> Unit) {
    // Colours come from the theme's error colour rather than Palette.error. The label comes from
    // ComposeLambda kind 2, run with this state, the row scope, and 0 as its changed mask.
    Button(
        onClick, Modifier.fillMaxWidth().heightIn(min = 46.dp), shape = RoundedCornerShape(7.dp),
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
    ) { ComposeLambda(2, state).invoke(this, currentComposer, 0) }
}

/** The keypad: each key sends its tone on the call. */
@Composable
fun keypadSection(state: AgentUiState, viewModel: PbxViewModel) {
    // keypadVisible alone is not enough; without a connected call no keys are drawn.
    if (!state.keypadVisible || !state.onCall) return
    // Four rows of three. Each character of the string is one key, so the star key sends
    // sendKeypadTone('*') as a Char.
    for (keys in listOf("123", "456", "789", "*0#")) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (key in keys) {
                Column(Modifier.weight(1f)) { secondaryButton(key.toString()) { viewModel.sendKeypadTone(key) } }
            }
        }
    }
    Spacer(Modifier.height(12.dp))
}

/** The audio output of the call. */
@Composable
fun audioRouteSection(state: AgentUiState, viewModel: PbxViewModel) {
    if (!state.onCall && !state.outgoingCall) return
    // The label shows the selected route's label; a tap only opens the route picker.
    secondaryButton("Audio: ${state.selectedAudioRoute.label}") { viewModel.setAudioRoutePickerVisible(true) }
    Spacer(Modifier.height(12.dp))
}

/** Transfer of the call: the picker, or the transfer under way. */
@Composable
fun transferSection(state: AgentUiState, viewModel: PbxViewModel) {
    // Needs a connected call. A blank transferTargetName means no transfer has begun, so the
    // Transfer button shows instead of its progress.
    if (!state.onCall) return
    if (state.transferTargetName.isBlank()) {
        secondaryButton("Transfer") { viewModel.openTransferPicker() }
    } else {
        sectionHeader("Transfer")
        Text("${state.transferTargetName} · ${state.transferTargetExtension}", fontWeight = FontWeight.Medium)
        // The phase line appears only when non-blank, and the transfer error below it only when
        // non-null.
        if (state.consultationPhase.isNotBlank()) Text(state.consultationPhase, fontSize = 12.sp)
        errorText(state.transferError)
    }
    Spacer(Modifier.height(12.dp))
}

/** The queue: membership and availability. */
@Composable
fun queueSection(state: AgentUiState, viewModel: PbxViewModel) {
    sectionHeader("Queue")
    // ready disables both toggles before queue control is ready and while any queue operation
    // loads. operation names the loading one, so only that button shows Updating.
    val ready = state.queueControlReady && !state.queueControlLoading
    val operation = if (state.queueControlLoading) state.queueControlOperation else null
    // The membership button passes the opposite of queueJoined with a null availability; the
    // availability button does the reverse. Each tap therefore changes one thing.
    primaryButton(
        if (state.queueJoined) "Leave queue" else "Join queue", ready,
        operation == QueueControlOperation.Membership, "Updating",
    ) { viewModel.updateQueue(null, !state.queueJoined) }
    Spacer(Modifier.height(8.dp))
    val away = state.availability == Availability.Away
    secondaryButton(
        if (away) "Set available" else "Set away", ready, operation == QueueControlOperation.Availability,
        "Updating",
    ) { viewModel.updateQueue(if (away) Availability.Available else Availability.Away, null) }
    Spacer(Modifier.height(8.dp))
    // Refresh ignores queueControlReady and stays enabled while nothing loads, so a queue that is
    // not yet ready can still be reloaded.
    secondaryButton("Refresh queue", !state.queueControlLoading, operation == QueueControlOperation.Refresh, "Refreshing") {
        viewModel.reloadQueue()
    }
    Spacer(Modifier.height(12.dp))
}

/** Placing a call and the team's recent calls, while no call is under way. */
@Composable
fun dialSection(state: AgentUiState, viewModel: PbxViewModel) {
    // Hidden while any call has a non-blank id.
    if (state.activeCallId.isNotBlank()) return
    // Place call needs both outboundEnabled and phoneReady; Recent calls has no such condition.
    primaryButton("Place call", state.outboundEnabled && state.phoneReady) { viewModel.setOutboundSheetVisible(true) }
    Spacer(Modifier.height(8.dp))
    secondaryButton("Recent calls") { viewModel.setHistoryVisible(true) }
    Spacer(Modifier.height(12.dp))
}

/** Who is signed in, and whether team events arrive. */
@Composable
fun accountSection(state: AgentUiState, viewModel: PbxViewModel) {
    // Blank names are dropped and equal ones merged: display name and username both "agent7" give
    // "agent7". Both blank skips the footnote.
    val who = listOf(state.displayName, state.username).filter { it.isNotBlank() }.distinct().joinToString(" · ")
    if (who.isNotBlank()) footnote("Signed in as $who")
    // The events line is drawn even when no one is listed, below the footnote when there is one.
    Text(
        if (state.eventGatewayConnected) "Team events live" else "Team events reconnecting",
        Modifier.fillMaxWidth(), color = paletteColor(Palette.secondaryText), fontSize = 11.sp,
        textAlign = TextAlign.Center,
    )
}

/** The transfer picker's slot contents. */
object PickerSlots {
    @JvmField
    val refreshLabel: @Composable () -> Unit = { Text("Refresh", fontSize = 10.sp) }

    @JvmField
    val searchLabel: @Composable () -> Unit = { Text("Search agents") }

    /**
     * The search field's leading slot uses the shared placeholder square with no content
     * description.
     */
    @JvmField
    val searchPlaceholder: @Composable () -> Unit = { Icon(placeholderIcon(), null) }

    /**
     * Takes a RowScope receiver so it can be passed straight as a button's content.
     */
    @JvmField
    val retryLabel: @Composable RowScope.() -> Unit = { Text("Retry") }
}
