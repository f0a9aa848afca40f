package unnamed;

/**
 * One composable lambda class with two bodies, chosen by kind. Kind 0 draws the transfer-agent
 * picker panel. Kind 1 draws a clickable box around provided content. The Object fields are shared
 * between the two and are cast per kind.
 */
public final class AgentPickerContent implements CoroutineFunction {
    public final int kind;
    public final Object state;
    public final MutableState valueState;
    public final Object agents;
    public final Object viewModel;
    public final Object callbacks;

    /**
     * Kind 0 constructor. The query state goes into valueState and the selection state into
     * callbacks.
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
                int intValue = (Integer) changedObj;
                BoxAlignment center = Alignments.CENTER;
                // The low bits of changed decide skipping. When (changed & 3) is 2 the composer
                // may skip the body and fall through to skipToGroupEnd.
                if (composer.shouldRun(intValue & 1, (intValue & 3) != 2)) {
                    BaseModifier base = SizeModifiers.BASE;
                    // The panel width is 82% of the available width, combined with widthIn bounds
                    // of 340 to 560 dp. Background and border both use an 8 dp rounded shape.
                    Modifier panel = PickerSlots.background(SizeModifiers.widthIn(SizeModifiers.fillMaxWidth(base, 0.82F), 340.0F, 560.0F), PickerColors.Background, Shapes.rounded(8.0F));
                    long borderColor = PickerColors.Surface;
                    // The border color is kept in borderColor and is reused below as a text field
                    // color.
                    Modifier panelModifier = Widgets.padding(ModifierOps.border(panel, 1.0F, borderColor, Shapes.rounded(8.0F)), 16.0F);
                    VerticalArrangement topArrangement = Layouts.TOP;
                    HorizontalAlignment startAlignment = Alignments.START;
                    // Every layout node below follows the same sequence. First the policy, key
                    // hash, locals and materialized modifier are computed. Then the node is
                    // started, created or reused, and given its policy, locals, key hash and
                    // modifier. A matching end(true) closes it.
                    ColumnPolicy columnPolicy = Column.measurePolicy(topArrangement, startAlignment, composer, 0);
                    int hashCode = Long.hashCode(composer.compoundKeyHash);
                    CompositionLocalMap locals = composer.currentLocals();
                    Modifier materialized = Layouts.materializeModifier(composer, panelModifier);
                    NodeFactory nodeFactory = ComposeNode.Constructor;
                    composer.startNode();
                    // A node is created only while inserting (first composition). On recomposition
                    // the existing node is reused and only the setters run.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter setPolicy = ComposeNode.SetMeasurePolicy;
                    NodeUpdaters.set(setPolicy, composer, columnPolicy);
                    NodeSetter setLocals = ComposeNode.SetLocals;
                    NodeUpdaters.set(setLocals, composer, locals);
                    Integer keyHash = hashCode;
                    NodeSetter setKeyHash = ComposeNode.SetKeyHash;
                    NodeUpdaters.set(setKeyHash, composer, keyHash);
                    KeyHashUpdate keyHashUpdate = ComposeNode.UpdateKeyHash;
                    NodeUpdaters.setCompositionLocal(composer, keyHashUpdate);
                    NodeSetter setModifier = ComposeNode.SetModifier;
                    NodeUpdaters.set(setModifier, composer, materialized);
                    VerticalAlignment centerVertically = Alignments.CENTER_VERTICALLY;
                    HorizontalArrangement startArrangement = Layouts.START;
                    RowPolicy rowPolicy = Row.measurePolicy(startArrangement, centerVertically, composer, 48);
                    int hashCode1 = Long.hashCode(composer.compoundKeyHash);
                    CompositionLocalMap rowLocals = composer.currentLocals();
                    EmptyModifier empty = EmptyModifier.INSTANCE;
                    Modifier rowModifier = Layouts.materializeModifier(composer, empty);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdaters.set(setPolicy, composer, rowPolicy);
                    NodeUpdaters.set(setLocals, composer, rowLocals);
                    NodeHelpers.updateCompositionLocal(hashCode1, composer, setKeyHash, composer, keyHashUpdate);
                    NodeUpdaters.set(setModifier, composer, rowModifier);
                    Modifier weighted = Icons.weighted();
                    ColumnPolicy titlePolicy = Column.measurePolicy(topArrangement, startAlignment, composer, 0);
                    int hashCode2 = Long.hashCode(composer.compoundKeyHash);
                    CompositionLocalMap titleLocals = composer.currentLocals();
                    Modifier titleModifier = Layouts.materializeModifier(composer, weighted);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdaters.set(setPolicy, composer, titlePolicy);
                    NodeUpdaters.set(setLocals, composer, titleLocals);
                    NodeHelpers.updateCompositionLocal(hashCode2, composer, setKeyHash, composer, keyHashUpdate);
                    NodeUpdaters.set(setModifier, composer, titleModifier);
                    Text.render("Transfer call", null, 0L, TextUnit.sp(18), TextStyle.TITLE, 0L, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262062);
                    long subtitleSize = TextUnit.sp(11);
                    long secondaryColor = PickerColors.Secondary;
                    Text.render("Choose an available agent", null, secondaryColor, subtitleSize, null, 0L, 0L, 0, false, 0, 0, null, composer, 24966, 0, 262122);
                    // Closes the title column. The refresh button is then placed in the same
                    // header row.
                    composer.end(true);
                    boolean refreshChanged = composer.changed(pbxViewModel);
                    Object refresh = composer.rememberedValue();
                    // The refresh callback is rebuilt only when the view model instance changes or
                    // nothing is stored yet. Otherwise the same remembered reference is reused.
                    if (refreshChanged || refresh == ComposerSlots.EMPTY) {
                        refresh = new FunctionReference(0, pbxViewModel, PbxViewModel.class, "refreshTransferPicker", "refreshTransferPicker()V", 0, 0, 19);
                        composer.updateRememberedValue(refresh);
                    }
                    // Refresh is disabled while uiState.checking is true.
                    AgentPicker.iconButton((Function0) (KFunction) refresh, null, !uiState.checking, null, null, PickerSlots.refreshIcon, composer, 1572864, 58);
                    // Closes the header row.
                    composer.end(true);
                    Spacer.render(composer, SizeModifiers.height(empty, 10.0F));
                    String value = (String) valueState.getValue();
                    RoundedShape fieldShape = Shapes.rounded(7.0F);
                    FieldColors fieldColors = Brushes.fieldColors(Color.of(4279309337L), Color.of(4279309337L), PickerColors.Primary, borderColor, composer);
                    // Remembered once with no key, so the callback keeps the valueState captured
                    // on first composition even if a different state arrives later.
                    Object onValueChange = composer.rememberedValue();
                    MutableState query;
                    if (onValueChange == ComposerSlots.EMPTY) {
                        query = valueState;
                        onValueChange = new TextFieldCallback(query, 3);
                        composer.updateRememberedValue(onValueChange);
                    } else {
                        query = valueState;
                    }
                    TextField.render(value, (Function1) onValueChange, base, false, null, PickerSlots.searchLabel, PickerSlots.searchPlaceholder, null, null, null, null, true, 0, 0, fieldShape, fieldColors, composer, 113246640, 1965688);
                    Spacer.render(composer, SizeModifiers.height(empty, 10.0F));
                    String error = uiState.error;
                    State queryState = query;
                    // Separate group keys for the error and no-error branches keep slots aligned
                    // when an error appears or clears. The empty group still takes a slot.
                    if (error == null) {
                        composer.startGroup(-958047379);
                        composer.end(false);
                    } else {
                        composer.startGroup(-958047378);
                        RowPolicy errorRowPolicy = Row.measurePolicy(startArrangement, centerVertically, composer, 48);
                        int hashCode3 = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap errorLocals = composer.currentLocals();
                        Modifier errorModifier = Layouts.materializeModifier(composer, empty);
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdaters.set(setPolicy, composer, errorRowPolicy);
                        NodeUpdaters.set(setLocals, composer, errorLocals);
                        NodeHelpers.updateCompositionLocal(hashCode3, composer, setKeyHash, composer, keyHashUpdate);
                        NodeUpdaters.set(setModifier, composer, errorModifier);
                        long errorColor = ((Colors) composer.consume(ColorKt.LocalColors)).error;
                        long errorSize = TextUnit.sp(11);
                        Text.render(error, Icons.weighted(), errorColor, errorSize, null, 0L, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262120);
                        // Retry uses its own remembered reference, keyed on the view model like
                        // refresh.
                        boolean retryChanged = composer.changed(pbxViewModel);
                        Object retry = composer.rememberedValue();
                        if (retryChanged || retry == ComposerSlots.EMPTY) {
                            retry = new FunctionReference(0, pbxViewModel, PbxViewModel.class, "refreshTransferPicker", "refreshTransferPicker()V", 0, 0, 20);
                            composer.updateRememberedValue(retry);
                        }
                        Widgets.button((Function0) (KFunction) retry, null, false, null, null, null, null, PickerSlots.retryLabel, composer, 805306368, 510);
                        composer.end(true);
                        Spacer.render(composer, SizeModifiers.height(empty, 8.0F));
                        composer.end(false);
                    }
                    // These three states exclude each other. The loading text shows only while
                    // checking with no agents yet. The empty text shows when both agent lists are
                    // empty. Otherwise the list is shown. The loading test reads uiState.agents,
                    // while the empty test reads agentList. Each branch has its own group key.
                    if (uiState.checking && uiState.agents.isEmpty()) {
                        composer.startGroup(-957431966);
                        // Weight 1 with fill gives the box the leftover column height between the
                        // header area and the Cancel button.
                        Modifier boxModifier = new WeightModifier(1.0F, true).then(base);
                        BoxPolicy boxPolicy = Box.measurePolicy(center, false);
                        int hashCode3 = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap boxLocals = composer.currentLocals();
                        Modifier materializedBox = Layouts.materializeModifier(composer, boxModifier);
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdaters.set(setPolicy, composer, boxPolicy);
                        NodeUpdaters.set(setLocals, composer, boxLocals);
                        NodeHelpers.updateCompositionLocal(hashCode3, composer, setKeyHash, composer, keyHashUpdate);
                        NodeUpdaters.set(setModifier, composer, materializedBox);
                        Text.render("Checking agents...", null, secondaryColor, TextUnit.sp(12), null, 0L, 0L, 0, false, 0, 0, null, composer, 24966, 0, 262122);
                        composer.end(true);
                        composer.end(false);
                    } else if (agentList.available.isEmpty() && agentList.matching.isEmpty()) {
                        composer.startGroup(-957137559);
                        Modifier boxModifier = new WeightModifier(1.0F, true).then(base);
                        BoxPolicy boxPolicy = Box.measurePolicy(center, false);
                        int hashCode3 = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap boxLocals = composer.currentLocals();
                        Modifier materializedBox = Layouts.materializeModifier(composer, boxModifier);
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdaters.set(setPolicy, composer, boxPolicy);
                        NodeUpdaters.set(setLocals, composer, boxLocals);
                        NodeHelpers.updateCompositionLocal(hashCode3, composer, setKeyHash, composer, keyHashUpdate);
                        NodeUpdaters.set(setModifier, composer, materializedBox);
                        // An empty or whitespace-only query counts as no filter, so the text
                        // reports no agents at all rather than no matches.
                        Text.render(StringUtils.isBlank((String) queryState.getValue()) ? "No other agents are available" : "No matching agents", null, secondaryColor, TextUnit.sp(12), null, 0L, 0L, 0, false, 0, 0, null, composer, 24960, 0, 262122);
                        composer.end(true);
                        composer.end(false);
                    } else {
                        composer.startGroup(-956724794);
                        WeightModifier weight = new WeightModifier(1.0F, true);
                        PaddingValues spacing = new PaddingValues(7.0F, new ItemAlignment(0));
                        // The non-short-circuit | makes both changed() calls run every time. Each
                        // call uses a composer slot, so skipping one would misalign later slots.
                        // The item callback is rebuilt only when the list or view model changes,
                        // not when selectionState changes.
                        boolean listChanged = composer.changed(agentList) | composer.changed(pbxViewModel);
                        Object itemContent = composer.rememberedValue();
                        if (listChanged || itemContent == ComposerSlots.EMPTY) {
                            itemContent = new LazyListCallback(agentList, pbxViewModel, selectionState);
                            composer.updateRememberedValue(itemContent);
                        }
                        LazyList.render(24576, 494, null, spacing, null, null, (Function1) itemContent, composer, null, weight, null, false);
                        composer.end(false);
                    }
                    Spacer.render(composer, SizeModifiers.height(empty, 10.0F));
                    boolean cancelChanged = composer.changed(pbxViewModel);
                    Object cancel = composer.rememberedValue();
                    if (cancelChanged || cancel == ComposerSlots.EMPTY) {
                        // The cancel callback closes the picker through the view model. Like the
                        // others, it is rebuilt only when the view model changes.
                        cancel = new FunctionReference(0, pbxViewModel, PbxViewModel.class, "closeTransferPicker", "closeTransferPicker()V", 0, 0, 21);
                        composer.updateRememberedValue(cancel);
                    }
                    TextButton.render("Cancel", false, false, null, (Function0) (KFunction) cancel, composer, 6, 14);
                    composer.end(true);
                } else {
                    // Skipped: nothing is emitted and the previous output stays.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Kind 1: the fields hold a modifier, a content provider, a holder and a callback.
            // Provider content is composed before holder content inside one clickable box.
            default: {
                Modifier modifier = (Modifier) state;
                AgentListProvider provider = (AgentListProvider) agents;
                ViewModelHolder holder = (ViewModelHolder) viewModel;
                Function0 callback = (Function0) callbacks;
                Composer composer = (Composer) composerObj;
                int intValue = (Integer) changedObj;
                if (composer.shouldRun(intValue & 1, (intValue & 3) != 2)) {
                    Object onClick = composer.rememberedValue();
                    // Remembered once with no key, so the click callback keeps the valueState from
                    // first composition.
                    if (onClick == ComposerSlots.EMPTY) {
                        onClick = new TextFieldCallback(valueState, 4);
                        composer.updateRememberedValue(onClick);
                    }
                    Modifier clickable = ModifierOps.clickable(modifier, (Function1) onClick);
                    BoxPolicy boxPolicy = Box.measurePolicy(Alignments.TOP_START, true);
                    int hashCode = Long.hashCode(composer.compoundKeyHash);
                    CompositionLocalMap locals = composer.currentLocals();
                    Modifier materialized = Layouts.materializeModifier(composer, clickable);
                    NodeFactory nodeFactory = ComposeNode.Constructor;
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdaters.set(ComposeNode.SetMeasurePolicy, composer, boxPolicy);
                    NodeUpdaters.set(ComposeNode.SetLocals, composer, locals);
                    Integer keyHash = hashCode;
                    NodeUpdaters.set(ComposeNode.SetKeyHash, composer, keyHash);
                    NodeUpdaters.setCompositionLocal(composer, ComposeNode.UpdateKeyHash);
                    NodeUpdaters.set(ComposeNode.SetModifier, composer, materialized);
                    provider.content(composer, 0);
                    holder.content(callback, composer, 6);
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Kind 1 constructor. valueState here is the state handed to the click callback.
     */
    public AgentPickerContent(Modifier state, MutableState valueState, AgentListProvider agents, ViewModelHolder viewModel, Function0 callbacks) {
        this.kind = 1;
        this.state = state;
        this.valueState = valueState;
        this.agents = agents;
        this.viewModel = viewModel;
        this.callbacks = callbacks;
    }
}
