package unnamed;

/**
 * Renders one of fourteen pieces of the agent screen, chosen by caseIndex. Cases 0 to 2 build a
 * dialog column inline, and cases 3 to 13 hand off to a PhoneScreens section. Any other index
 * falls back to the overview section, just like case 3.
 */
public final class CallScreenContent implements BinaryFunction {
    public final int caseIndex;
    public final AgentUiState state;
    public final PbxViewModel viewModel;

    public CallScreenContent(AgentUiState state, PbxViewModel viewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        EmptyMarker empty = ComposerDefaults.EMPTY;
        UnitValue unit = UnitValue.INSTANCE;
        ModifierRoot modifierRoot = ModifierRoot.INSTANCE;
        final PbxViewModel model = this.viewModel;
        final AgentUiState uiState = this.state;
        switch (this.caseIndex) {
            case 0: {
                UiComposer composer = (UiComposer) first;
                int changedFlags = (Integer) second;
                // The body runs only when shouldRender agrees. Its second argument is false only
                // when the low two bits of changedFlags are exactly 2 (for example 6 & 3 = 2).
                // When shouldRender refuses, the previously emitted group is skipped whole.
                if (composer.shouldRender(changedFlags & 1, (changedFlags & 3) != 2)) {
                    // Rounded 8 background and border, then 18 padding inside the border. Cases 1
                    // and 2 use 16.
                    UiModifier dialogModifier = Paddings.padding(Borders.border(Backgrounds.background(Sizes.FILL_WIDTH, Palette.surface, Shapes.rounded(8.0f)), 1.0f, Palette.border, Shapes.rounded(8.0f)), 18.0f);
                    ColumnPolicy columnPolicy = Columns.measurePolicy(CoreUtils.topArrangement, Constants.alignStart, composer, 0);
                    int keyHash = Long.hashCode(composer.compoundKey);
                    LocalValues locals = composer.currentLocals();
                    UiModifier materialized = CoreUtils.materialize(composer, dialogModifier);
                    NodeFactory.DEFAULT.getClass();
                    NodeConstructor nodeConstructor = NodeSetters.create;
                    // A node is created when the composer is inserting and reused otherwise.
                    // Either way it must be open before the Updaters calls below write into it.
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    // Setters run in the same order in every case: measure policy, locals, key
                    // hash, attach, then modifier last.
                    Updaters.set(NodeSetters.setMeasurePolicy, composer, columnPolicy);
                    Updaters.set(NodeSetters.setLocals, composer, locals);
                    Updaters.set(NodeSetters.setKeyHash, composer, Integer.valueOf(keyHash));
                    Updaters.apply(composer, NodeSetters.onAttach);
                    Updaters.set(NodeSetters.setModifier, composer, materialized);
                    TextViews.text("Place call", null, 0L, Units.sp(18), TextWeight.BOLD, 0L, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262062);
                    Spacers.spacer(composer, Sizes.height(modifierRoot, 6.0f));
                    TextViews.text("Use international format, for example 447700900123", null, Palette.secondaryText, Units.sp(11), null, 0L, 0L, 0, false, 0, 0, null, composer, 24966, 0, 262122);
                    Spacers.spacer(composer, Sizes.height(modifierRoot, 16.0f));
                    String number = uiState.outboundNumber;
                    // Each remembered callback is rebuilt only when the model changed or its slot
                    // is still empty. rememberedValue reads slots in call order, so these remember
                    // blocks must keep their order and count.
                    boolean changedModel = composer.changed(model);
                    Object numberUpdater = composer.rememberedValue();
                    if (changedModel || numberUpdater == empty) {
                        numberUpdater = new BoundCallable(1, model, PbxViewModel.class, "updateOutboundNumber", "updateOutboundNumber(Ljava/lang/String;)V", 0, 0, 5);
                        composer.updateRememberedValue(numberUpdater);
                    }
                    UnaryFunction onNumberChange = (UnaryFunction) ((ReflectedFunction) numberUpdater);
                    KeyboardConfig keyboard = Units.keyboardOptions();
                    boolean changedModel2 = composer.changed(model);
                    Object submitAction = composer.rememberedValue();
                    if (changedModel2 || submitAction == empty) {
                        // This keyboard submit action is kept in its own slot, separate from the
                        // Call button's action below, although both call placeOutboundCall. Only
                        // the button is disabled for a blank number.
                        submitAction = new BoundAction(0, model, PbxViewModel.class, "placeOutboundCall", "placeOutboundCall()V", 0, 0, 13);
                        composer.updateRememberedValue(submitAction);
                    }
                    PhoneScreens.textField("Phone number", number, onNumberChange, keyboard, 4, 7, (NoArgFunction) ((ReflectedFunction) submitAction), composer, 1769478, 16);
                    // The Call button is disabled while the number is blank or whitespace.
                    boolean canCall = !StringChecks.isBlank(uiState.outboundNumber);
                    boolean changedModel3 = composer.changed(model);
                    Object callAction = composer.rememberedValue();
                    if (changedModel3 || callAction == empty) {
                        callAction = new BoundAction(0, model, PbxViewModel.class, "placeOutboundCall", "placeOutboundCall()V", 0, 0, 14);
                        composer.updateRememberedValue(callAction);
                    }
                    PhoneScreens.primaryButton("Call", canCall, false, null, (NoArgFunction) ((ReflectedFunction) callAction), composer, 6, 12);
                    Spacers.spacer(composer, Sizes.height(modifierRoot, 8.0f));
                    boolean changedModel4 = composer.changed(model);
                    Object cancelAction = composer.rememberedValue();
                    if (changedModel4 || cancelAction == empty) {
                        cancelAction = new ViewModelCommand(model, 11);
                        composer.updateRememberedValue(cancelAction);
                    }
                    PhoneScreens.secondaryButton("Cancel", false, false, null, (NoArgFunction) cancelAction, composer, 6, 14);
                    // Closes the column node opened at startNode.
                    composer.endGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                UiComposer composer = (UiComposer) first;
                int changedFlags = (Integer) second;
                if (composer.shouldRender(changedFlags & 1, (changedFlags & 3) != 2)) {
                    FillModifier fillWidth = Sizes.FILL_WIDTH;
                    // Width is 84% of the available width, clamped to 360..620. For example, 500
                    // gives 420, and 1000 gives 840, which is limited to 620.
                    UiModifier dialogModifier = Paddings.padding(Borders.border(Backgrounds.background(Sizes.sizeRange(Sizes.fillFraction(fillWidth, 0.84f), 360.0f, 620.0f), Palette.surface, Shapes.rounded(8.0f)), 1.0f, Palette.border, Shapes.rounded(8.0f)), 16.0f);
                    ColumnPolicy columnPolicy = Columns.measurePolicy(CoreUtils.topArrangement, Constants.alignStart, composer, 0);
                    int keyHash = Long.hashCode(composer.compoundKey);
                    LocalValues locals = composer.currentLocals();
                    UiModifier materialized = CoreUtils.materialize(composer, dialogModifier);
                    NodeFactory.DEFAULT.getClass();
                    NodeConstructor nodeConstructor = NodeSetters.create;
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(NodeSetters.setMeasurePolicy, composer, columnPolicy);
                    Updaters.set(NodeSetters.setLocals, composer, locals);
                    Updaters.set(NodeSetters.setKeyHash, composer, Integer.valueOf(keyHash));
                    Updaters.apply(composer, NodeSetters.onAttach);
                    Updaters.set(NodeSetters.setModifier, composer, materialized);
                    TextViews.text("Recent calls", null, 0L, Units.sp(18), TextWeight.BOLD, 0L, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262062);
                    TextViews.text("Missed, completed and failed calls on this team", null, Palette.secondaryText, Units.sp(11), null, 0L, 0L, 0, false, 0, 0, null, composer, 24966, 0, 262122);
                    Spacers.spacer(composer, Sizes.height(modifierRoot, 12.0f));
                    // The empty and non-empty branches use different replace-group keys, so
                    // switching between them replaces the content rather than reusing the other
                    // branch's slots.
                    if (uiState.callHistory.isEmpty()) {
                        composer.startReplaceGroup(2013961701);
                        // The weight lets the placeholder take the remaining height, which keeps
                        // the Close button below it at the bottom.
                        UiModifier emptyModifier = new WeightModifier(1.0f, true).then(fillWidth);
                        BoxPolicy boxPolicy = Boxes.measurePolicy(Constants.alignCenter, false);
                        int boxKeyHash = Long.hashCode(composer.compoundKey);
                        LocalValues boxLocals = composer.currentLocals();
                        UiModifier boxMaterialized = CoreUtils.materialize(composer, emptyModifier);
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        Updaters.set(NodeSetters.setMeasurePolicy, composer, boxPolicy);
                        Updaters.set(NodeSetters.setLocals, composer, boxLocals);
                        NodeHelpers.updateKeyHash(boxKeyHash, composer, NodeSetters.setKeyHash, composer, NodeSetters.onAttach);
                        Updaters.set(NodeSetters.setModifier, composer, boxMaterialized);
                        TextViews.text("No calls yet", null, Palette.secondaryText, Units.sp(12), null, 0L, 0L, 0, false, 0, 0, null, composer, 24966, 0, 262122);
                        // The first endGroup closes the box node, and the second closes the
                        // replace group.
                        composer.endGroup(true);
                        composer.endGroup(false);
                    } else {
                        composer.startReplaceGroup(2014183785);
                        WeightModifier listWeight = new WeightModifier(1.0f, true);
                        SpacedArrangement spacing = new SpacedArrangement(7.0f, new ArrangementAlignment(0));
                        // The list content is rebuilt when either the state or the model changes,
                        // because the items read both.
                        boolean changedInputs = composer.changed(uiState) | composer.changed(model);
                        Object listContent = composer.rememberedValue();
                        if (changedInputs || listContent == empty) {
                            listContent = new CallHistoryItems(uiState, model, 1);
                            composer.updateRememberedValue(listContent);
                        }
                        LazyLists.column(24576, 494, null, spacing, null, null, (UnaryFunction) listContent, composer, null, listWeight, null, false);
                        composer.endGroup(false);
                    }
                    Spacers.spacer(composer, Sizes.height(modifierRoot, 10.0f));
                    boolean changedModel = composer.changed(model);
                    Object closeAction = composer.rememberedValue();
                    if (changedModel || closeAction == empty) {
                        closeAction = new ViewModelCommand(model, 13);
                        composer.updateRememberedValue(closeAction);
                    }
                    PhoneScreens.secondaryButton("Close", false, false, null, (NoArgFunction) closeAction, composer, 6, 14);
                    composer.endGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                UiComposer composer = (UiComposer) first;
                int changedFlags = (Integer) second;
                if (composer.shouldRender(changedFlags & 1, (changedFlags & 3) != 2)) {
                    UiModifier dialogModifier = Paddings.padding(Borders.border(Backgrounds.background(Sizes.FILL_WIDTH, Palette.surface, Shapes.rounded(8.0f)), 1.0f, Palette.border, Shapes.rounded(8.0f)), 16.0f);
                    ColumnPolicy columnPolicy = Columns.measurePolicy(CoreUtils.topArrangement, Constants.alignStart, composer, 0);
                    int keyHash = Long.hashCode(composer.compoundKey);
                    LocalValues locals = composer.currentLocals();
                    UiModifier materialized = CoreUtils.materialize(composer, dialogModifier);
                    NodeFactory.DEFAULT.getClass();
                    NodeConstructor nodeConstructor = NodeSetters.create;
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(NodeSetters.setMeasurePolicy, composer, columnPolicy);
                    Updaters.set(NodeSetters.setLocals, composer, locals);
                    Updaters.set(NodeSetters.setKeyHash, composer, Integer.valueOf(keyHash));
                    Updaters.apply(composer, NodeSetters.onAttach);
                    Updaters.set(NodeSetters.setModifier, composer, materialized);
                    TextViews.text("Audio output", null, 0L, Units.sp(18), TextWeight.BOLD, 0L, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262062);
                    Spacers.spacer(composer, Sizes.height(modifierRoot, 12.0f));
                    // The rows sit inside one replace group, so the number of routes can change
                    // between compositions.
                    composer.startReplaceGroup(1674314722);
                    for (AudioRoute route : (Iterable<AudioRoute>) uiState.audioRoutes) {
                        // A route is selected when it is the same object as selectedAudioRoute.
                        // The selected row gets selectedSurface, and the others get the default
                        // background.
                        UiModifier rowBackground = Backgrounds.background(Coroutines.clip(Sizes.FILL_WIDTH, Shapes.rounded(7.0f)), route == uiState.selectedAudioRoute ? Palette.selectedSurface : ColorConstants.defaultBackground, ObjectUtils.defaultShape);
                        // The select action is keyed on the model and the route's ordinal, so a
                        // row never keeps a callback bound to a different route.
                        boolean changedRoute = composer.changed(model) | composer.changedInt(route.ordinal());
                        Object selectAction = composer.rememberedValue();
                        if (changedRoute || selectAction == empty) {
                            selectAction = new ViewModelItemAction(11, model, route);
                            composer.updateRememberedValue(selectAction);
                        }
                        UiModifier rowModifier = Paddings.padding(ObjectUtils.clickable(rowBackground, false, null, (NoArgFunction) selectAction, 15), 13.0f);
                        VerticalAlignment centerVertically = Constants.centerVertically;
                        RowPolicy rowPolicy = Rows.measurePolicy(CoreUtils.startArrangement, centerVertically, composer, 48);
                        int rowKeyHash = Long.hashCode(composer.compoundKey);
                        LocalValues rowLocals = composer.currentLocals();
                        UiModifier rowMaterialized = CoreUtils.materialize(composer, rowModifier);
                        NodeFactory.DEFAULT.getClass();
                        NodeConstructor rowConstructor = NodeSetters.create;
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(rowConstructor);
                        } else {
                            composer.useNode();
                        }
                        Updaters.set(NodeSetters.setMeasurePolicy, composer, rowPolicy);
                        Updaters.set(NodeSetters.setLocals, composer, rowLocals);
                        Updaters.set(NodeSetters.setKeyHash, composer, Integer.valueOf(rowKeyHash));
                        Updaters.apply(composer, NodeSetters.onAttach);
                        Updaters.set(NodeSetters.setModifier, composer, rowMaterialized);
                        Icons.icon(UiHelpers.routeIcon(), null, null, route == uiState.selectedAudioRoute ? Palette.selectedIcon : Palette.secondaryText, composer, 48, 4);
                        Spacers.spacer(composer, Sizes.width(10.0f));
                        TextViews.text(route.label, new WeightModifier(1.0f, true), 0L, Units.sp(13), TextWeight.MEDIUM, 0L, 0L, 0, false, 0, 0, null, composer, 1597440, 0, 262060);
                        // The else branch opens an empty group with its own key, so the group
                        // structure stays consistent when the check mark appears or disappears.
                        if (route == uiState.selectedAudioRoute) {
                            composer.startReplaceGroup(1577884536);
                            Icons.icon(CoreUtils.checkIcon(), null, null, Palette.checkMark, composer, 3120, 4);
                            composer.endGroup(false);
                        } else {
                            composer.startReplaceGroup(1669832256);
                            composer.endGroup(false);
                        }
                        composer.endGroup(true);
                        Spacers.spacer(composer, Sizes.height(modifierRoot, 5.0f));
                    }
                    // Closes the replace group that wraps the route loop.
                    composer.endGroup(false);
                    boolean changedModel = composer.changed(model);
                    Object cancelAction = composer.rememberedValue();
                    if (changedModel || cancelAction == empty) {
                        cancelAction = new ViewModelCommand(model, 15);
                        composer.updateRememberedValue(cancelAction);
                    }
                    PhoneScreens.secondaryButton("Cancel", false, false, null, (NoArgFunction) cancelAction, composer, 6, 14);
                    composer.endGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // The boxed flag is unboxed and discarded, and every section receives
            // updateChangedFlags(1) instead. Cases 7 and 9 render the same recording section.
            case 3:
                ((Integer) second).intValue();
                PhoneScreens.overviewSection(uiState, model, (UiComposer) first, UiHelpers.updateChangedFlags(1));
                return unit;
            case 4:
                ((Integer) second).intValue();
                PhoneScreens.callSection(uiState, model, (UiComposer) first, UiHelpers.updateChangedFlags(1));
                return unit;
            case 5:
                ((Integer) second).intValue();
                PhoneScreens.dialSection(uiState, model, (UiComposer) first, UiHelpers.updateChangedFlags(1));
                return unit;
            case 6:
                ((Integer) second).intValue();
                PhoneScreens.contactSection(uiState, model, (UiComposer) first, UiHelpers.updateChangedFlags(1));
                return unit;
            case 7:
                ((Integer) second).intValue();
                PhoneScreens.recordingSection(uiState, model, (UiComposer) first, UiHelpers.updateChangedFlags(1));
                return unit;
            case 8:
                ((Integer) second).intValue();
                PhoneScreens.transferSection(uiState, model, (UiComposer) first, UiHelpers.updateChangedFlags(1));
                return unit;
            case 9:
                ((Integer) second).intValue();
                PhoneScreens.recordingSection(uiState, model, (UiComposer) first, UiHelpers.updateChangedFlags(1));
                return unit;
            case 10:
                ((Integer) second).intValue();
                PhoneScreens.teamSection(uiState, model, (UiComposer) first, UiHelpers.updateChangedFlags(1));
                return unit;
            case 11:
                ((Integer) second).intValue();
                PhoneScreens.incomingSection(uiState, model, (UiComposer) first, UiHelpers.updateChangedFlags(1));
                return unit;
            case 12:
                ((Integer) second).intValue();
                PhoneScreens.settingsSection(uiState, model, (UiComposer) first, UiHelpers.updateChangedFlags(1));
                return unit;
            case 13:
                ((Integer) second).intValue();
                PhoneScreens.accountSection(uiState, model, (UiComposer) first, UiHelpers.updateChangedFlags(1));
                return unit;
            default:
                ((Integer) second).intValue();
                PhoneScreens.overviewSection(uiState, model, (UiComposer) first, UiHelpers.updateChangedFlags(1));
                return unit;
        }
    }

    /**
     * The int argument is ignored. Fields are set exactly as in the three-argument constructor.
     */
    public CallScreenContent(AgentUiState state, PbxViewModel viewModel, int unused, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
        this.viewModel = viewModel;
    }
}
