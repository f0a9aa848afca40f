/*
 * Builds Compose UI by hand through the Composer, as a two-argument function that takes the
 * composer and an Integer of change flags and returns Unit. For kind 0 it emits a bordered column.
 * The column holds a header row with title, subtitle and a refresh icon button, then a search
 * field bound to valueState, then an error row with Retry when uiState.transferError is set. After
 * that comes a loading message, an empty message or a lazy agent list, and finally a Cancel
 * button. Refresh, Retry and Cancel are BoundAction objects on PbxViewModel, remembered in the
 * composition and rebuilt when the view model instance changes. Kind 1 wraps content in a
 * positioned box and then composes the provider's context menu.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * One composable lambda class with two bodies, chosen by kind. Kind 0 draws the transfer-agent
 * picker panel. Kind 1 draws a positioned box around provided content. The Object fields are shared
 * between the two and are cast per kind.
 */
public final class AgentPickerContent implements Function2 {
    /**
     * Set only by the constructors, 0 for the picker panel and 1 for the positioned box; invoke
     * treats any value other than 0 as kind 1.
     */
    public final int kind;
    /**
     * AgentUiState in kind 0, read for transferLoading, transferTargets and transferError; the
     * caller's Modifier in kind 1.
     */
    public final Object state;
    /**
     * In kind 0 the search query text, read as the field value and to choose the empty message; in
     * kind 1 the state handed to the positioning callback.
     */
    public final MutableState valueState;
    /**
     * AgentListState in kind 0, whose available and unavailable lists choose the empty message and
     * feed the list callback; the content lambda in kind 1.
     */
    public final Object agents;
    /**
     * PbxViewModel in kind 0, the target of the refresh and close actions; the
     * BasicTextContextMenuProvider in kind 1.
     */
    public final Object viewModel;
    /**
     * In kind 0 the selection MutableState handed to LazyListCallback; in kind 1 the anchor
     * function passed to ContextMenu.
     */
    public final Object callbacks;

    /**
     * Kind 0 constructor. queryState is stored in valueState and selectionState in callbacks, so
     * the argument order differs from the field order.
     */
    public AgentPickerContent(AgentUiState agentUiState, AgentListState agentListState, PbxViewModel pbxViewModel, MutableState queryState, MutableState selectionState) {
        this.kind = 0;
        this.state = agentUiState;
        this.agents = agentListState;
        this.viewModel = pbxViewModel;
        this.valueState = queryState;
        this.callbacks = selectionState;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object callbacks = this.callbacks;
        Object viewModel = this.viewModel;
        Object agents = this.agents;
        MutableState valueState = this.valueState;
        Object state = this.state;
        switch (kind) {
            case 0: {
                AgentUiState uiState = (AgentUiState) state;
                AgentListState agentList = (AgentListState) agents;
                PbxViewModel pbxViewModel = (PbxViewModel) viewModel;
                MutableState selectionState = (MutableState) callbacks;
                Composer composer = (Composer) composerObj;
                int changed = (Integer) changedObj;
                Alignment center = Alignment.Companion.getCenter();
                // The low two bits of changed describe whether the inputs changed; when they equal
                // 2 the composer may skip this body, and the else branch then calls skipToGroupEnd
                // so the earlier output stays.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Fill-width modifier shared as the base of the panel, the search field and
                    // the message boxes.
                    Modifier base = Sizes.FILL_WIDTH;
                    // The panel fills the width and 82% of the available height, within heightIn
                    // bounds of 340 to 560 dp. Background and border both use an 8 dp rounded
                    // shape.
                    Modifier panel = Backgrounds.background(Sizes.heightIn(SizeKt.fillMaxHeight(base, 0.82F), 340.0F, 560.0F), Palette.surface, Shapes.rounded(8.0F));
                    long borderColor = Palette.border;
                    // Padding is applied after the border, so the 16 dp gap lies inside the 1 dp
                    // border; borderColor is reused below for the text field colors.
                    Modifier panelModifier = Paddings.padding(Borders.border(panel, 1.0F, borderColor, Shapes.rounded(8.0F)), 16.0F);
                    Arrangement.Vertical topArrangement = Arrangement.INSTANCE.getTop();
                    Alignment.Horizontal startAlignment = Alignment.Companion.getStart();
                    // Panel children stack from the top and align to the start edge.
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(topArrangement, startAlignment, composer, 0);
                    int panelKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, panelModifier);
                    Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                    // createNode runs while the composer is inserting for the first time; on
                    // recomposition useNode reuses the existing layout node. Each such open pairs
                    // with an endNode, here the last endNode of kind 0.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    // The policy, locals, key hash and modifier setters fetched here are reused
                    // for every nested node below.
                    Updaters.set(setPolicy, composer, columnPolicy);
                    Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    Updaters.set(setLocals, composer, locals);
                    Integer keyHash = panelKeyHash;
                    Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    Updaters.set(setKeyHash, composer, keyHash);
                    Function1 applyOnDeactivated = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    // Applies the deactivated-node assertion to the current node before its
                    // modifier is set.
                    Updaters.apply(composer, applyOnDeactivated);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    Updaters.set(setModifier, composer, materialized);
                    Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
                    Arrangement.Horizontal startArrangement = Arrangement.INSTANCE.getStart();
                    // Header row: children laid out from the start edge and centered vertically.
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composer, 48);
                    int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                    Modifier.Companion empty = Modifier.Companion;
                    Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, empty);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(setPolicy, composer, rowPolicy);
                    Updaters.set(setLocals, composer, rowLocals);
                    // Gets the same setKeyHash and applyOnDeactivated functions the outer column
                    // used, together with this row's own key hash.
                    NodeHelpers.updateKeyHash(rowKeyHash, composer, setKeyHash, composer, applyOnDeactivated);
                    Updaters.set(setModifier, composer, rowModifier);
                    // Weight 1 with fill gives the title column all width left after the refresh
                    // button, so the button sits at the row's end.
                    Modifier weighted = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
                    MeasurePolicy titlePolicy = ColumnKt.columnMeasurePolicy(topArrangement, startAlignment, composer, 0);
                    int titleKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap titleLocals = composer.getCurrentCompositionLocalMap();
                    Modifier titleModifier = ComposedModifierKt.materializeModifier(composer, weighted);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(setPolicy, composer, titlePolicy);
                    Updaters.set(setLocals, composer, titleLocals);
                    NodeHelpers.updateKeyHash(titleKeyHash, composer, setKeyHash, composer, applyOnDeactivated);
                    Updaters.set(setModifier, composer, titleModifier);
                    TextViews.text("Transfer call", null, 0L, TextUnitKt.getSp(18), FontWeight.Companion.getBold(), 0L, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262062);
                    // Subtitle at 11 sp in Palette.secondaryText; secondaryColor is reused for the
                    // loading and empty messages.
                    long subtitleSize = TextUnitKt.getSp(11);
                    long secondaryColor = Palette.secondaryText;
                    TextViews.text("Choose an available agent", null, secondaryColor, subtitleSize, null, 0L, 0L, 0, false, 0, 0, null, composer, 24966, 0, 262122);
                    // Closes the title column; the endNode after the refresh button closes the
                    // header row.
                    composer.endNode();
                    // The refresh action is remembered and rebuilt only when pbxViewModel is a
                    // different instance or nothing is stored yet, so recompositions pass the same
                    // object to iconButton.
                    boolean refreshChanged = composer.changedInstance(pbxViewModel);
                    Object refresh = composer.rememberedValue();
                    if (refreshChanged || refresh == Composer.Companion.getEmpty()) {
                        refresh = new BoundAction(0, pbxViewModel, PbxViewModel.class, "refreshTransferPicker", "refreshTransferPicker()V", 0, 0, 19);
                        composer.updateRememberedValue(refresh);
                    }
                    // Refresh is disabled while uiState.transferLoading is true.
                    AgentPicker.iconButton((Function0) refresh, null, !uiState.transferLoading, null, null, PickerSlots.refreshLabel, composer, 1572864, 58);
                    composer.endNode();
                    // 10 dp gap between the header and the search field.
                    Spacers.spacer(composer, Sizes.height(empty, 10.0F));
                    // Reading the query here makes this body recompose when the text changes.
                    String value = (String) valueState.getValue();
                    RoundedCornerShape fieldShape = Shapes.rounded(7.0F);
                    TextFieldColors fieldColors = Brushes.fieldColors(ColorKt.Color(4279309337L), ColorKt.Color(4279309337L), Palette.primary, borderColor, composer, 0);
                    // The change callback is remembered with no key, so it is created once, bound
                    // to the valueState of the first composition, and later passes reuse it.
                    Object onValueChange = composer.rememberedValue();
                    MutableState query;
                    // Both branches set query to this instance's valueState, which later serves as
                    // queryState for the empty message.
                    if (onValueChange == Composer.Companion.getEmpty()) {
                        query = valueState;
                        onValueChange = new TextFieldCallback(query, 3);
                        composer.updateRememberedValue(onValueChange);
                    } else {
                        query = valueState;
                    }
                    // The field shows the value from valueState and reports edits through the
                    // remembered callback, with the search label and placeholder slots and the 7
                    // dp shape.
                    TextField.render(value, (Function1) onValueChange, base, false, null, PickerSlots.searchLabel, PickerSlots.searchPlaceholder, null, null, null, null, true, 0, 0, fieldShape, fieldColors, composer, 113246640, 1965688);
                    Spacers.spacer(composer, Sizes.height(empty, 10.0F));
                    // A null transferError emits an empty group and a non-null one emits the error
                    // row; the two group keys differ, so the composer can tell which branch was
                    // emitted before.
                    String error = uiState.transferError;
                    State queryState = query;
                    if (error == null) {
                        composer.startReplaceGroup(-958047379);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-958047378);
                        MeasurePolicy errorRowPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composer, 48);
                        int errorRowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap errorLocals = composer.getCurrentCompositionLocalMap();
                        Modifier errorModifier = ComposedModifierKt.materializeModifier(composer, empty);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        Updaters.set(setPolicy, composer, errorRowPolicy);
                        Updaters.set(setLocals, composer, errorLocals);
                        NodeHelpers.updateKeyHash(errorRowKeyHash, composer, setKeyHash, composer, applyOnDeactivated);
                        Updaters.set(setModifier, composer, errorModifier);
                        // The error color comes from the current material3 color scheme, read
                        // through LocalColorScheme.
                        long errorColor = Themes.error(composer.consume(ColorSchemeKt.getLocalColorScheme()));
                        long errorSize = TextUnitKt.getSp(11);
                        // Weight 1 lets the error text take the row's free width, leaving Retry at
                        // the end.
                        TextViews.text(error, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), errorColor, errorSize, null, 0L, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262120);
                        // Retry is remembered on the same terms as refresh and also calls
                        // refreshTransferPicker.
                        boolean retryChanged = composer.changedInstance(pbxViewModel);
                        Object retry = composer.rememberedValue();
                        if (retryChanged || retry == Composer.Companion.getEmpty()) {
                            retry = new BoundAction(0, pbxViewModel, PbxViewModel.class, "refreshTransferPicker", "refreshTransferPicker()V", 0, 0, 20);
                            composer.updateRememberedValue(retry);
                        }
                        Widgets.button((Function0) retry, null, false, null, null, null, null, PickerSlots.retryLabel, composer, 805306368, 510);
                        composer.endNode();
                        // 8 dp gap before the list area, present only when the error row is shown.
                        Spacers.spacer(composer, Sizes.height(empty, 8.0F));
                        composer.endReplaceGroup();
                    }
                    // These three states exclude each other. The loading text shows only while
                    // checking with no agents yet. The empty text shows when both agent lists are
                    // empty. Otherwise the list is shown. The loading test reads uiState.transferTargets,
                    // while the empty test reads agentList. Each branch has its own group key.
                    if (uiState.transferLoading && uiState.transferTargets.isEmpty()) {
                        composer.startReplaceGroup(-957431966);
                        // Weight 1 with fill makes the box take the column height left between the
                        // fixed rows, so the centered text sits in the middle of that space.
                        Modifier boxModifier = new LayoutWeightElement(1.0F, true).then(base);
                        MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
                        int boxKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
                        Modifier materializedBox = ComposedModifierKt.materializeModifier(composer, boxModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        Updaters.set(setPolicy, composer, boxPolicy);
                        Updaters.set(setLocals, composer, boxLocals);
                        NodeHelpers.updateKeyHash(boxKeyHash, composer, setKeyHash, composer, applyOnDeactivated);
                        Updaters.set(setModifier, composer, materializedBox);
                        // 12 sp message in the secondary color.
                        TextViews.text("Checking agents...", null, secondaryColor, TextUnitKt.getSp(12), null, 0L, 0L, 0, false, 0, 0, null, composer, 24966, 0, 262122);
                        composer.endNode();
                        composer.endReplaceGroup();
                    } else if (agentList.available.isEmpty() && agentList.unavailable.isEmpty()) {
                        composer.startReplaceGroup(-957137559);
                        Modifier boxModifier = new LayoutWeightElement(1.0F, true).then(base);
                        MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
                        int boxKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
                        Modifier materializedBox = ComposedModifierKt.materializeModifier(composer, boxModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        Updaters.set(setPolicy, composer, boxPolicy);
                        Updaters.set(setLocals, composer, boxLocals);
                        NodeHelpers.updateKeyHash(boxKeyHash, composer, setKeyHash, composer, applyOnDeactivated);
                        Updaters.set(setModifier, composer, materializedBox);
                        // isBlank treats an empty or whitespace-only query as blank. A query of
                        // two spaces gives No other agents are available, while bo gives No
                        // matching agents.
                        TextViews.text(StringsKt.isBlank((String) queryState.getValue()) ? "No other agents are available" : "No matching agents", null, secondaryColor, TextUnitKt.getSp(12), null, 0L, 0L, 0, false, 0, 0, null, composer, 24960, 0, 262122);
                        composer.endNode();
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-956724794);
                        // The lazy list also takes weight 1, so it fills the same space the
                        // message boxes would.
                        LayoutWeightElement weight = new LayoutWeightElement(1.0F, true);
                        // Items are spaced 7 dp apart.
                        Arrangement.Vertical spacing = Arrangements.spacedBy(7.0F);
                        // The bitwise | evaluates both changedInstance calls on every pass, so
                        // each updates its own remembered slot; a short-circuit || would skip the
                        // second call when the first is true.
                        boolean listChanged = composer.changedInstance(agentList) | composer.changedInstance(pbxViewModel);
                        Object itemContent = composer.rememberedValue();
                        if (listChanged || itemContent == Composer.Companion.getEmpty()) {
                            // selectionState is not part of the key, so a new selection state
                            // object alone keeps the old callback.
                            itemContent = new LazyListCallback(agentList, pbxViewModel, selectionState);
                            composer.updateRememberedValue(itemContent);
                        }
                        LazyLists.column(24576, 494, null, spacing, null, null, (Function1) itemContent, composer, null, weight, null, false);
                        composer.endReplaceGroup();
                    }
                    // 10 dp gap before Cancel.
                    Spacers.spacer(composer, Sizes.height(empty, 10.0F));
                    // Cancel is remembered like refresh and calls closeTransferPicker on the view
                    // model.
                    boolean cancelChanged = composer.changedInstance(pbxViewModel);
                    Object cancel = composer.rememberedValue();
                    if (cancelChanged || cancel == Composer.Companion.getEmpty()) {
                        cancel = new BoundAction(0, pbxViewModel, PbxViewModel.class, "closeTransferPicker", "closeTransferPicker()V", 0, 0, 21);
                        composer.updateRememberedValue(cancel);
                    }
                    PhoneScreens.secondaryButton("Cancel", false, false, null, (Function0) cancel, composer, 6, 14);
                    // Closes the outer panel column opened first.
                    composer.endNode();
                } else {
                    // Skipped: the previously emitted panel is kept unchanged.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Kind 1: the fields hold a modifier, a content lambda, a provider and an anchor.
            // The content is composed before the ContextMenu inside one positioned box.
            default: {
                Modifier modifier = (Modifier) state;
                Function2 content = (Function2) agents;
                BasicTextContextMenuProvider menuProvider = (BasicTextContextMenuProvider) viewModel;
                Function0 anchorLayoutCoordinates = (Function0) callbacks;
                Composer composer = (Composer) composerObj;
                int changed = (Integer) changedObj;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Object onPositioned = composer.rememberedValue();
                    // Remembered once with no key, so the positioning callback keeps the valueState from
                    // first composition.
                    if (onPositioned == Composer.Companion.getEmpty()) {
                        onPositioned = new TextFieldCallback(valueState, 4);
                        composer.updateRememberedValue(onPositioned);
                    }
                    // Appending onGloballyPositioned to the caller's modifier makes the callback
                    // receive this box's coordinates after layout.
                    Modifier positioned = OnGloballyPositionedModifierKt.onGloballyPositioned(modifier, (Function1) onPositioned);
                    // TopStart alignment with propagateMinConstraints true, so children receive
                    // the box's minimum size constraints.
                    MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), true);
                    int boxKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, positioned);
                    Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, boxPolicy);
                    Updaters.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, locals);
                    Integer keyHash = boxKeyHash;
                    Updaters.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, keyHash);
                    Updaters.apply(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    Updaters.set(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
                    // The content receives 0 as its change flags.
                    content.invoke(composer, 0);
                    // The menu is anchored through anchorLayoutCoordinates.
                    menuProvider.ContextMenu(anchorLayoutCoordinates, composer, 6);
                    // Closes the box node.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Kind 1 constructor. valueState here is the state handed to the positioning callback.
     */
    public AgentPickerContent(Modifier modifier, MutableState layoutCoordinates, Function2 content, BasicTextContextMenuProvider menuProvider, Function0 anchorLayoutCoordinates) {
        this.kind = 1;
        this.state = modifier;
        this.valueState = layoutCoordinates;
        // Field names follow kind 0: agents holds the content lambda, viewModel the menu provider
        // and callbacks the anchor function.
        this.agents = content;
        this.viewModel = menuProvider;
        this.callbacks = anchorLayoutCoordinates;
    }
}
