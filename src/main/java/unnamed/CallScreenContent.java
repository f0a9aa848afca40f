/*
 * Renders one of several call-screen panels as a Compose lambda, with the panel chosen by
 * caseIndex, which is fixed when the object is built. Cases 0 to 2 build a bordered column inline:
 * a place-call form, a recent-calls list and an audio-output picker. Each reads fields of the
 * shared AgentUiState and wires its buttons to PbxViewModel through callback objects kept in
 * remembered slots. Cases 3 to 13 and any other index hand the same state and model to a
 * PhoneScreens section function instead. Every inline case opens a layout node with
 * startReusableNode and closes it with endNode in the same call, so node and group calls stay
 * balanced.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * Implements Function2 so the composition can call it with a Composer and a boxed int of changed
 * flags; invoke returns Unit on every path.
 */
public final class CallScreenContent implements Function2 {
    /**
     * Selects the panel in invoke; 0 to 2 are built here, 3 to 13 delegate, and any value outside
     * 0 to 13 renders the overview section, as case 3 does.
     */
    public final int caseIndex;
    /**
     * Snapshot read for the number field, the call history and the audio routes; invoke only reads
     * its fields and never writes them.
     */
    public final AgentUiState state;
    public final PbxViewModel viewModel;

    /**
     * Stores the three values as given, with no checks; a null state makes cases 0 to 2 throw when
     * they read one of its fields.
     */
    public CallScreenContent(AgentUiState state, PbxViewModel viewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Marker that rememberedValue returns for a slot that holds nothing yet; each remember
        // block below compares against it so the callback is created on first composition.
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        // Base modifier for the fixed-size spacers, kept apart from the panel's own modifier
        // chain.
        Modifier.Companion modifierRoot = Modifier.Companion;
        // Copied into final locals so every branch reads the same pair that was captured at
        // construction.
        final PbxViewModel model = this.viewModel;
        final AgentUiState uiState = this.state;
        switch (this.caseIndex) {
            case 0: {
                // Casts the untyped Function2 arguments; a caller passing anything else gets a
                // ClassCastException here.
                Composer composer = (Composer) composerArg;
                int changedFlags = (Integer) changedArg;
                // The body runs only when shouldExecute agrees. Its first argument is false only
                // when the low two bits of changedFlags are exactly 2 (for example 6 & 3 = 2).
                // When shouldExecute refuses, the previously emitted group is skipped whole.
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    // Full-width surface with an 8-radius rounded background, a 1-wide border on
                    // the same shape, then 18 of padding; padding comes last in the chain, so it
                    // sits inside the border and background.
                    Modifier dialogModifier = Paddings.padding(Borders.border(Backgrounds.background(Sizes.FILL_WIDTH, Palette.surface, Shapes.rounded(8.0f)), 1.0f, Palette.border, Shapes.rounded(8.0f)), 18.0f);
                    // Children stack top to bottom and line up on the start edge.
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                    // Folds the 64-bit composite key into an int for the node's key-hash setter.
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    // Resolves any composed modifiers in the chain against this composer before
                    // the chain is handed to the node.
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, dialogModifier);
                    ComposeUiNode.Companion.getClass();
                    Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                    // Opens the column node; every child emitted after this belongs to it until
                    // the matching endNode.
                    composer.startReusableNode();
                    // On first composition a fresh node is made from the ComposeUiNode
                    // constructor; on recomposition the existing node is reused and only the
                    // setters below run.
                    if (composer.getInserting()) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    // Pushes the measure policy, the composition locals and the key hash to the
                    // current node, runs the deactivated-node check, and sets the modifier last.
                    Updaters.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, columnPolicy);
                    Updaters.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, locals);
                    Updaters.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, Integer.valueOf(keyHash));
                    Updaters.apply(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    Updaters.set(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
                    // Bold 18sp panel title.
                    TextViews.text("Place call", null, 0L, TextUnitKt.getSp(18), FontWeight.Companion.getBold(), 0L, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262062);
                    Spacers.spacer(composer, Sizes.height(modifierRoot, 6.0f));
                    // Small hint text in the secondary colour, shown above the field.
                    TextViews.text("Use international format, for example 447700900123", null, Palette.secondaryText, TextUnitKt.getSp(11), null, 0L, 0L, 0, false, 0, 0, null, composer, 24966, 0, 262122);
                    Spacers.spacer(composer, Sizes.height(modifierRoot, 16.0f));
                    // The field shows whatever the state holds, so the view model's copy of the
                    // number is what the user sees.
                    String number = uiState.outboundNumber;
                    // The updater is rebuilt only when the model instance changes or the slot is
                    // empty, so recompositions with the same model hand the field the same
                    // callback object.
                    boolean numberChanged = composer.changedInstance(model);
                    Object numberUpdater = composer.rememberedValue();
                    if (numberChanged || numberUpdater == empty) {
                        // One-argument callback (cast to Function1 below) built with the name
                        // updateOutboundNumber.
                        numberUpdater = new BoundAction(1, model, PbxViewModel.class, "updateOutboundNumber", "updateOutboundNumber(Ljava/lang/String;)V", 0, 0, 5);
                        composer.updateRememberedValue(numberUpdater);
                    }
                    Function1 onNumberChange = (Function1) numberUpdater;
                    ImageVector phoneIcon = PhoneScreens.phoneIcon();
                    // Keyboard submit action, kept in its own remembered slot though it names
                    // placeOutboundCall like the Call button's action; each remember call takes
                    // the next slot in order.
                    boolean submitChanged = composer.changedInstance(model);
                    Object submitAction = composer.rememberedValue();
                    if (submitChanged || submitAction == empty) {
                        submitAction = new BoundAction(0, model, PbxViewModel.class, "placeOutboundCall", "placeOutboundCall()V", 0, 0, 13);
                        composer.updateRememberedValue(submitAction);
                    }
                    // Text field wired to the current number, the change callback, the phone icon
                    // and the submit action.
                    PhoneScreens.textField("Phone number", number, onNumberChange, phoneIcon, 4, 7, (Function0) submitAction, composer, 1769478, 16);
                    // Call is enabled only when the number has a non-whitespace character; an
                    // empty string or one of three spaces disables it. The keyboard submit action
                    // above is not gated by this check.
                    boolean canCall = !StringsKt.isBlank(uiState.outboundNumber);
                    boolean callChanged = composer.changedInstance(model);
                    Object callAction = composer.rememberedValue();
                    if (callChanged || callAction == empty) {
                        callAction = new BoundAction(0, model, PbxViewModel.class, "placeOutboundCall", "placeOutboundCall()V", 0, 0, 14);
                        composer.updateRememberedValue(callAction);
                    }
                    // Call button, enabled by canCall.
                    PhoneScreens.primaryButton("Call", canCall, false, null, (Function0) callAction, composer, 6, 12);
                    Spacers.spacer(composer, Sizes.height(modifierRoot, 8.0f));
                    // Cancel's command is remembered the same way, keyed only on the model
                    // instance.
                    boolean cancelChanged = composer.changedInstance(model);
                    Object cancelAction = composer.rememberedValue();
                    if (cancelChanged || cancelAction == empty) {
                        cancelAction = new ViewModelCommand(model, 11);
                        composer.updateRememberedValue(cancelAction);
                    }
                    PhoneScreens.secondaryButton("Cancel", false, false, null, (Function0) cancelAction, composer, 6, 14);
                    // Closes the column node opened by startReusableNode.
                    composer.endNode();
                } else {
                    // Nothing changed, so the content emitted last time stays as it is.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int changedFlags = (Integer) changedArg;
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    // Full-width modifier reused both for the panel and for the empty-history box.
                    Modifier fillWidth = Sizes.FILL_WIDTH;
                    // Height is 84% of the available height, clamped to 360..620. For example, 500
                    // gives 420, and 1000 gives 840, which is limited to 620.
                    Modifier dialogModifier = Paddings.padding(Borders.border(Backgrounds.background(Sizes.heightIn(SizeKt.fillMaxHeight(fillWidth, 0.84f), 360.0f, 620.0f), Palette.surface, Shapes.rounded(8.0f)), 1.0f, Palette.border, Shapes.rounded(8.0f)), 16.0f);
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, dialogModifier);
                    ComposeUiNode.Companion.getClass();
                    Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, columnPolicy);
                    Updaters.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, locals);
                    Updaters.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, Integer.valueOf(keyHash));
                    Updaters.apply(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    Updaters.set(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
                    // Title and subtitle sit directly under each other, with no spacer between
                    // them.
                    TextViews.text("Recent calls", null, 0L, TextUnitKt.getSp(18), FontWeight.Companion.getBold(), 0L, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262062);
                    TextViews.text("Missed, completed and failed calls on this team", null, Palette.secondaryText, TextUnitKt.getSp(11), null, 0L, 0L, 0, false, 0, 0, null, composer, 24966, 0, 262122);
                    Spacers.spacer(composer, Sizes.height(modifierRoot, 12.0f));
                    // The two branches open replace groups with different keys, so switching
                    // between an empty and a non-empty history replaces the subtree instead of
                    // reusing the other branch's slots.
                    if (uiState.callHistory.isEmpty()) {
                        composer.startReplaceGroup(2013961701);
                        // Weight 1 with fill true makes the placeholder box take all column height
                        // left after the titles, spacers and Close button.
                        Modifier emptyModifier = new LayoutWeightElement(1.0f, true).then(fillWidth);
                        // Centres the placeholder text in both directions; minimum constraints are
                        // not passed to the child.
                        MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                        int boxKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
                        Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composer, emptyModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            // Reuses the column's node constructor, which is the same
                            // ComposeUiNode constructor.
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        Updaters.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, boxPolicy);
                        Updaters.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, boxLocals);
                        NodeHelpers.updateKeyHash(boxKeyHash, composer, ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        Updaters.set(ComposeUiNode.Companion.getSetModifier(), composer, boxMaterialized);
                        TextViews.text("No calls yet", null, Palette.secondaryText, TextUnitKt.getSp(12), null, 0L, 0L, 0, false, 0, 0, null, composer, 24966, 0, 262122);
                        // The endNode closes the box node, and the endReplaceGroup closes the
                        // replace group.
                        composer.endNode();
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(2014183785);
                        // The list takes the leftover height through the same weight, so the Close
                        // button stays at the bottom.
                        LayoutWeightElement listWeight = new LayoutWeightElement(1.0f, true);
                        // Leaves a 7 gap between history rows.
                        Arrangement.Vertical spacing = Arrangements.spacedBy(7.0f);
                        // Uses non-short-circuit | so both changedInstance calls always run; each
                        // one consumes a remembered slot, and skipping one would shift every later
                        // slot read.
                        boolean changedInputs = composer.changedInstance(uiState) | composer.changedInstance(model);
                        Object listContent = composer.rememberedValue();
                        if (changedInputs || listContent == empty) {
                            // Item content captures both the state and the model and is rebuilt
                            // whenever either instance changes, so the rows show the current
                            // history.
                            listContent = new CallHistoryItems(uiState, model, 1);
                            composer.updateRememberedValue(listContent);
                        }
                        LazyLists.column(24576, 494, null, spacing, null, null, (Function1) listContent, composer, null, listWeight, null, false);
                        composer.endReplaceGroup();
                    }
                    // Close sits under the list or the placeholder, after a 10 gap.
                    Spacers.spacer(composer, Sizes.height(modifierRoot, 10.0f));
                    boolean changedModel = composer.changedInstance(model);
                    Object closeAction = composer.rememberedValue();
                    if (changedModel || closeAction == empty) {
                        // Close command keyed on the model alone, since it does not depend on the
                        // history.
                        closeAction = new ViewModelCommand(model, 13);
                        composer.updateRememberedValue(closeAction);
                    }
                    PhoneScreens.secondaryButton("Close", false, false, null, (Function0) closeAction, composer, 6, 14);
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                int changedFlags = (Integer) changedArg;
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    // Same surface as the place-call panel, but with 16 of padding.
                    Modifier dialogModifier = Paddings.padding(Borders.border(Backgrounds.background(Sizes.FILL_WIDTH, Palette.surface, Shapes.rounded(8.0f)), 1.0f, Palette.border, Shapes.rounded(8.0f)), 16.0f);
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, dialogModifier);
                    ComposeUiNode.Companion.getClass();
                    Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, columnPolicy);
                    Updaters.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, locals);
                    Updaters.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, Integer.valueOf(keyHash));
                    Updaters.apply(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    Updaters.set(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
                    TextViews.text("Audio output", null, 0L, TextUnitKt.getSp(18), FontWeight.Companion.getBold(), 0L, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262062);
                    Spacers.spacer(composer, Sizes.height(modifierRoot, 12.0f));
                    // The loop sits in one replace group; its length varies with the number of
                    // routes, and the group keeps that variable block from moving the Cancel
                    // button's slots.
                    composer.startReplaceGroup(1674314722);
                    // Each route adds one clickable row followed by a 5 spacer; an empty route
                    // list leaves only the title and Cancel.
                    for (AudioRoute route : (Iterable<AudioRoute>) uiState.audioRoutes) {
                        // Rows are clipped to a 7-radius shape so the rectangular fill stays
                        // inside the rounded corners; the selected route, matched by identity,
                        // gets the selected surface colour.
                        Modifier rowBackground = Backgrounds.background(ClipKt.clip(Sizes.FILL_WIDTH, Shapes.rounded(7.0f)), route == uiState.selectedAudioRoute ? Palette.selectedSurface : Palette.defaultBackground, RectangleShapeKt.getRectangleShape());
                        // The select action is keyed on the model and on the route's ordinal, so
                        // each row keeps an action for its own route; | again runs both checks.
                        boolean changedRoute = composer.changedInstance(model) | composer.changed(route.ordinal());
                        Object selectAction = composer.rememberedValue();
                        if (changedRoute || selectAction == empty) {
                            // Action that carries this row's route together with the model,
                            // created once per route and model.
                            selectAction = new ViewModelItemAction(11, model, route);
                            composer.updateRememberedValue(selectAction);
                        }
                        // clickable wraps the background before the 13 of padding is added, so the
                        // whole padded row responds to taps.
                        Modifier rowModifier = Paddings.padding(Modifiers.clickable(rowBackground, false, null, (Function0) selectAction, 15), 13.0f);
                        Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
                        // Row lays out its children from the start edge and centres them
                        // vertically.
                        MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composer, 48);
                        int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                        Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
                        ComposeUiNode.Companion.getClass();
                        Function0 rowConstructor = ComposeUiNode.Companion.getConstructor();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(rowConstructor);
                        } else {
                            composer.useNode();
                        }
                        Updaters.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, rowPolicy);
                        Updaters.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, rowLocals);
                        Updaters.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, Integer.valueOf(rowKeyHash));
                        Updaters.apply(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        Updaters.set(ComposeUiNode.Companion.getSetModifier(), composer, rowMaterialized);
                        // Route icon tinted to show whether this row is the selected one.
                        Icons.icon(PhoneScreens.routeIcon(), null, null, route == uiState.selectedAudioRoute ? Palette.selectedIcon : Palette.secondaryText, composer, 48, 4);
                        Spacers.spacer(composer, Sizes.width(modifierRoot, 10.0f));
                        // Weight 1 on the label takes the spare width, pushing the check mark to
                        // the end of the row.
                        TextViews.text(route.label, new LayoutWeightElement(1.0f, true), 0L, TextUnitKt.getSp(13), FontWeight.Companion.getMedium(), 0L, 0L, 0, false, 0, 0, null, composer, 1597440, 0, 262060);
                        // Both branches open a replace group with its own key, the unselected one
                        // empty, so moving the selection swaps groups instead of adding an icon
                        // into slots the row used before.
                        if (route == uiState.selectedAudioRoute) {
                            composer.startReplaceGroup(1577884536);
                            Icons.icon(PhoneScreens.checkIcon(), null, null, Palette.checkMark, composer, 3120, 4);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(1669832256);
                            composer.endReplaceGroup();
                        }
                        // Closes the row node before the spacer, so the spacer is a sibling in the
                        // column.
                        composer.endNode();
                        Spacers.spacer(composer, Sizes.height(modifierRoot, 5.0f));
                    }
                    // Ends the replace group that wraps the whole route loop.
                    composer.endReplaceGroup();
                    boolean changedModel = composer.changedInstance(model);
                    Object cancelAction = composer.rememberedValue();
                    if (changedModel || cancelAction == empty) {
                        // Cancel command for the picker, remembered like the others.
                        cancelAction = new ViewModelCommand(model, 15);
                        composer.updateRememberedValue(cancelAction);
                    }
                    PhoneScreens.secondaryButton("Cancel", false, false, null, (Function0) cancelAction, composer, 6, 14);
                    // Closes the outer column node.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // The boxed flag is unboxed and discarded, and every section receives
            // updateChangedFlags(1) instead. Cases 7 and 9 render the same keypad section.
            case 3:
                ((Integer) changedArg).intValue();
                // Hands the section the same state and model, composed under the caller's
                // composer.
                PhoneScreens.overviewSection(uiState, model, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 4:
                ((Integer) changedArg).intValue();
                PhoneScreens.callSection(uiState, model, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 5:
                ((Integer) changedArg).intValue();
                PhoneScreens.dialSection(uiState, model, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 6:
                ((Integer) changedArg).intValue();
                PhoneScreens.contactSection(uiState, model, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 7:
                ((Integer) changedArg).intValue();
                PhoneScreens.keypadSection(uiState, model, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 8:
                ((Integer) changedArg).intValue();
                PhoneScreens.transferSection(uiState, model, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 9:
                ((Integer) changedArg).intValue();
                PhoneScreens.keypadSection(uiState, model, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 10:
                ((Integer) changedArg).intValue();
                PhoneScreens.queueSection(uiState, model, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 11:
                ((Integer) changedArg).intValue();
                PhoneScreens.incomingSection(uiState, model, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 12:
                ((Integer) changedArg).intValue();
                PhoneScreens.audioRouteSection(uiState, model, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 13:
                ((Integer) changedArg).intValue();
                PhoneScreens.accountSection(uiState, model, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            // Any index above 13 or below 0 lands here and shows the overview.
            default:
                ((Integer) changedArg).intValue();
                PhoneScreens.overviewSection(uiState, model, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
        }
    }

    /**
     * Sets the three fields the same way as the three-argument constructor, taking caseIndex from
     * the last argument.
     */
    public CallScreenContent(AgentUiState state, PbxViewModel viewModel, int unused, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
        this.viewModel = viewModel;
    }
}
