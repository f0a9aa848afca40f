/*
 * Renders one of three composable bodies, chosen by classId, from an AgentUiState snapshot and a
 * PbxViewModel. Case 0 is a single full-width button inside a lazy list item. Case 1 is a
 * reconnect screen with retry and discard actions. Any other id gives a join-team form with two
 * text fields, an optional error, an optional preview and a gated Continue button. Each body first
 * asks the composer whether it may skip; it then reads the state and remembers view-model
 * callbacks keyed on the view model instance. Two icons are built on first use and cached in
 * static fields of PhoneScreens.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class ScreenContent implements Function3 {
    /**
     * Selects the body that invoke runs: 0 and 1 pick their own cases, and every other value falls
     * to the join form.
     */
    public final int classId;
    /**
     * Read afresh on each invocation; its loading flag, error, workspace slug, join code and join
     * workspace name drive the enabled flags and the optional sections.
     */
    public final AgentUiState state;
    /**
     * Target of every remembered callback, and the instance that the composer compares to decide
     * whether those callbacks must be rebuilt.
     */
    public final PbxViewModel viewModel;

    public ScreenContent(AgentUiState state, PbxViewModel viewModel, int classId) {
        this.classId = classId;
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        int classId = this.classId;
        Unit unit = Unit.INSTANCE;
        // The composer returns this sentinel from rememberedValue for a slot that has never been
        // written, which is how each branch tells that a callback still has to be created.
        Object empty = Composer.Companion.getEmpty();
        switch (classId) {
            case 0: {
                LazyItemScope scope = (LazyItemScope) receiver;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                // Dereferences the scope so that a null receiver fails here with a
                // NullPointerException; the scope is not otherwise used.
                scope.getClass();
                // Flag value 16 means the body may be skipped; any other combination runs it, and
                // the else branch calls skipToGroupEnd() to skip.
                if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
                    Modifier size = Sizes.heightIn(Sizes.FILL_WIDTH, 46.0f, Float.NaN);
                    RoundedCornerShape shape = Shapes.rounded(7.0f);
                    // The button is disabled for as long as the state reports loading.
                    boolean enabled = !this.state.isLoading;
                    PbxViewModel viewModel = this.viewModel;
                    // The callback is rebuilt only when a different view model instance arrives or
                    // the slot is still empty; otherwise the remembered object is reused, so the
                    // button keeps receiving the same callback across recompositions.
                    boolean viewModelChanged = composer.changedInstance(viewModel);
                    Object onClick = composer.rememberedValue();
                    if (viewModelChanged || onClick == empty) {
                        onClick = new ViewModelCommand(viewModel, 14);
                        composer.updateRememberedValue(onClick);
                    }
                    Widgets.button((Function0) onClick, size, enabled, shape, null, null, null, PhoneScreens.backToPhoneLabel, composer, 805306416, 496);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                ColumnScope scope = (ColumnScope) receiver;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                scope.getClass();
                if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
                    PhoneScreens.screenHeader("Reconnect your account", "Your secure sign-in is still stored. Reconnect without asking your administrator for a new code.", composer, 54);
                    String error = this.state.error;
                    Modifier modifier = Modifier.Companion;
                    // The error text and an 18 dp spacer appear only while the state carries an
                    // error.
                    if (error != null) {
                        // Each branch opens a group with its own key and closes it with endReplaceGroup(),
                        // so the error and no-error layouts keep separate slot positions.
                        composer.startReplaceGroup(-1487515957);
                        // Shown in the fixed Palette.error colour at 12 sp, unlike the join form,
                        // which takes its error colour from the theme.
                        TextViews.text(error, null, Palette.error, TextUnitKt.getSp(12), null, 0L, 0L, 0, false, 0, 0, null, composer, 24960, 0, 262122);
                        Spacers.spacer(composer, Sizes.height(modifier, 18.0f));
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1487515958);
                        composer.endReplaceGroup();
                    }
                    // One flag does two jobs: it disables Try again and is also passed on as the
                    // button's loading argument, next to the label "Reconnecting".
                    boolean loading = this.state.isLoading;
                    boolean enabled = !loading;
                    PbxViewModel viewModel = this.viewModel;
                    boolean viewModelChanged = composer.changedInstance(viewModel);
                    Object retryAction = composer.rememberedValue();
                    if (viewModelChanged || retryAction == empty) {
                        // Wraps viewModel.retrySessionRestore, named together with its JVM
                        // descriptor; the first argument is 0 here, just as it is for every other
                        // no-argument method, and 1 for the String-taking updateWorkspace and
                        // updateJoinCode.
                        BoundAction retry = new BoundAction(0, viewModel, PbxViewModel.class, "retrySessionRestore", "retrySessionRestore()V", 0, 0, 16);
                        composer.updateRememberedValue(retry);
                        retryAction = retry;
                    }
                    PhoneScreens.primaryButton("Try again", enabled, loading, "Reconnecting", (Function0) retryAction, composer, 3078, 0);
                    Spacers.spacer(composer, Sizes.height(modifier, 10.0f));
                    // Remembered slots are matched by their position in the call order, so the
                    // retry slot must stay before the discard slot; swapping them would hand each
                    // button the other's callback.
                    boolean viewModelChangedForDiscard = composer.changedInstance(viewModel);
                    Object discardAction = composer.rememberedValue();
                    if (viewModelChangedForDiscard || discardAction == empty) {
                        // Wraps discardStoredSession, which the secondary button calls to start
                        // over with a different account.
                        BoundAction discard = new BoundAction(0, viewModel, PbxViewModel.class, "discardStoredSession", "discardStoredSession()V", 0, 0, 17);
                        composer.updateRememberedValue(discard);
                        discardAction = discard;
                    }
                    PhoneScreens.secondaryButton("Use another account", false, false, null, (Function0) discardAction, composer, 6, 14);
                    PhoneScreens.footnote("Your saved team access has not been removed", composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                ColumnScope scope = (ColumnScope) receiver;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                scope.getClass();
                if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
                    PhoneScreens.screenHeader("Join your team", "Enter the team name, team code, or PBX address from your invitation.", composer, 54);
                    // Both values are read once, before any widget is emitted; the slug fills the
                    // first field, and the name decides further down whether the preview is shown.
                    String workspaceSlug = this.state.workspaceSlug;
                    String joinWorkspaceName = this.state.joinWorkspaceName;
                    PbxViewModel viewModel = this.viewModel;
                    boolean workspaceChanged = composer.changedInstance(viewModel);
                    Object workspaceAction = composer.rememberedValue();
                    if (workspaceChanged || workspaceAction == empty) {
                        // Every edit of the team field goes to updateWorkspace with the new text.
                        BoundAction updateWorkspace = new BoundAction(1, viewModel, PbxViewModel.class, "updateWorkspace", "updateWorkspace(Ljava/lang/String;)V", 0, 0, 2);
                        composer.updateRememberedValue(updateWorkspace);
                        workspaceAction = updateWorkspace;
                    }
                    Function1 onWorkspaceChange = (Function1) workspaceAction;
                    // The icon is built only while the static field is null; after that, later
                    // compositions and other instances reuse the cached vector.
                    ImageVector apartmentIcon = PhoneScreens.apartmentIcon;
                    if (apartmentIcon == null) {
                        // A 24 by 24 icon named "Outlined.Apartment", filled with
                        // IconBuilder.BLACK.
                        IconBuilder iconBuilder = new IconBuilder("Outlined.Apartment", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        SolidColor fill = IconBuilder.BLACK;
                        PathBuilder path = new PathBuilder();
                        // The first subpath is the outer building outline; the eleven subpaths
                        // that follow each draw one closed 2 by 2 square inside it.
                        path.moveTo(17.0f, 11.0f);
                        path.verticalLineTo(3.0f);
                        path.horizontalLineTo(7.0f);
                        path.verticalLineToRelative(4.0f);
                        path.horizontalLineTo(3.0f);
                        path.verticalLineToRelative(14.0f);
                        path.horizontalLineToRelative(8.0f);
                        path.verticalLineToRelative(-4.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineToRelative(4.0f);
                        path.horizontalLineToRelative(8.0f);
                        path.verticalLineTo(11.0f);
                        path.horizontalLineTo(17.0f);
                        path.close();
                        path.moveTo(7.0f, 19.0f);
                        path.horizontalLineTo(5.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineTo(19.0f);
                        path.close();
                        path.moveTo(7.0f, 15.0f);
                        path.horizontalLineTo(5.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineTo(15.0f);
                        path.close();
                        path.moveTo(7.0f, 11.0f);
                        path.horizontalLineTo(5.0f);
                        path.verticalLineTo(9.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineTo(11.0f);
                        path.close();
                        path.moveTo(11.0f, 15.0f);
                        path.horizontalLineTo(9.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineTo(15.0f);
                        path.close();
                        path.moveTo(11.0f, 11.0f);
                        path.horizontalLineTo(9.0f);
                        path.verticalLineTo(9.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineTo(11.0f);
                        path.close();
                        path.moveTo(11.0f, 7.0f);
                        path.horizontalLineTo(9.0f);
                        path.verticalLineTo(5.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineTo(7.0f);
                        path.close();
                        path.moveTo(15.0f, 15.0f);
                        path.horizontalLineToRelative(-2.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineTo(15.0f);
                        path.close();
                        path.moveTo(15.0f, 11.0f);
                        path.horizontalLineToRelative(-2.0f);
                        path.verticalLineTo(9.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineTo(11.0f);
                        path.close();
                        path.moveTo(15.0f, 7.0f);
                        path.horizontalLineToRelative(-2.0f);
                        path.verticalLineTo(5.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineTo(7.0f);
                        path.close();
                        path.moveTo(19.0f, 19.0f);
                        path.horizontalLineToRelative(-2.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineTo(19.0f);
                        path.close();
                        path.moveTo(19.0f, 15.0f);
                        path.horizontalLineToRelative(-2.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineTo(15.0f);
                        path.close();
                        IconBuilder.addPath(iconBuilder, path.getNodes(), fill);
                        apartmentIcon = iconBuilder.build();
                        // Stores the result so that the drawing steps above run at most once while
                        // the field stays set.
                        PhoneScreens.apartmentIcon = apartmentIcon;
                    }
                    // Shows the current slug, with edits routed through the remembered
                    // updateWorkspace callback.
                    PhoneScreens.textField("Team name or code", workspaceSlug, onWorkspaceChange, apartmentIcon, 0, 0, null, composer, 6, 240);
                    String joinCode = this.state.joinCode;
                    boolean joinCodeChanged = composer.changedInstance(viewModel);
                    Object joinCodeAction = composer.rememberedValue();
                    if (joinCodeChanged || joinCodeAction == empty) {
                        // Every edit of the code field goes to updateJoinCode with the new text.
                        BoundAction updateJoinCode = new BoundAction(1, viewModel, PbxViewModel.class, "updateJoinCode", "updateJoinCode(Ljava/lang/String;)V", 0, 0, 3);
                        composer.updateRememberedValue(updateJoinCode);
                        joinCodeAction = updateJoinCode;
                    }
                    Function1 onJoinCodeChange = (Function1) joinCodeAction;
                    // Cached the same way as the apartment icon, in its own static field.
                    ImageVector keyIcon = PhoneScreens.keyIcon;
                    if (keyIcon == null) {
                        // A 24 by 24 key icon built from a single path with two closed subpaths,
                        // an outer key shape and an inner ring.
                        IconBuilder keyBuilder = new IconBuilder("Outlined.Key", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        SolidColor keyFill = IconBuilder.BLACK;
                        PathBuilder keyPath = new PathBuilder();
                        keyPath.moveTo(21.0f, 10.0f);
                        keyPath.horizontalLineToRelative(-8.35f);
                        keyPath.curveTo(11.83f, 7.67f, 9.61f, 6.0f, 7.0f, 6.0f);
                        keyPath.curveToRelative(-3.31f, 0.0f, -6.0f, 2.69f, -6.0f, 6.0f);
                        keyPath.reflectiveCurveToRelative(2.69f, 6.0f, 6.0f, 6.0f);
                        keyPath.curveToRelative(2.61f, 0.0f, 4.83f, -1.67f, 5.65f, -4.0f);
                        keyPath.horizontalLineTo(13.0f);
                        keyPath.lineToRelative(2.0f, 2.0f);
                        keyPath.lineToRelative(2.0f, -2.0f);
                        keyPath.lineToRelative(2.0f, 2.0f);
                        keyPath.lineToRelative(4.0f, -4.04f);
                        keyPath.lineTo(21.0f, 10.0f);
                        keyPath.close();
                        keyPath.moveTo(7.0f, 15.0f);
                        keyPath.curveToRelative(-1.65f, 0.0f, -3.0f, -1.35f, -3.0f, -3.0f);
                        keyPath.curveToRelative(0.0f, -1.65f, 1.35f, -3.0f, 3.0f, -3.0f);
                        keyPath.reflectiveCurveToRelative(3.0f, 1.35f, 3.0f, 3.0f);
                        keyPath.curveTo(10.0f, 13.65f, 8.65f, 15.0f, 7.0f, 15.0f);
                        keyPath.close();
                        IconBuilder.addPath(keyBuilder, keyPath.getNodes(), keyFill);
                        keyIcon = keyBuilder.build();
                        PhoneScreens.keyIcon = keyIcon;
                    }
                    // Third remembered slot in this branch; the order of the remember calls must
                    // stay fixed across compositions, because each slot is matched by position.
                    boolean inspectChanged = composer.changedInstance(viewModel);
                    Object inspectAction = composer.rememberedValue();
                    if (inspectChanged || inspectAction == empty) {
                        // Gives the code field inspectJoinCode as its extra callback, so the code
                        // can be checked from the field itself as well as from Continue.
                        BoundAction inspect = new BoundAction(0, viewModel, PbxViewModel.class, "inspectJoinCode", "inspectJoinCode()V", 0, 0, 5);
                        composer.updateRememberedValue(inspect);
                        inspectAction = inspect;
                    }
                    PhoneScreens.textField("8-digit join code", joinCode, onJoinCodeChange, keyIcon, 3, 7, (Function0) inspectAction, composer, 1769478, 16);
                    String error = this.state.error;
                    Modifier modifier = Modifier.Companion;
                    if (error != null) {
                        composer.startReplaceGroup(-929442203);
                        String errorText = this.state.error;
                        // Takes the error colour from the current Material color scheme through
                        // its composition local, so it follows the theme.
                        long color = Themes.error(composer.consume(ColorSchemeKt.getLocalColorScheme()));
                        long fontSize = TextUnitKt.getSp(12);
                        Modifier padding = Paddings.padding(modifier, 0.0f, 0.0f, 0.0f, 12.0f, 7);
                        TextViews.text(errorText, padding, color, fontSize, null, 0L, 0L, 0, false, 0, 0, null, composer, 24624, 0, 262120);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-929316002);
                        composer.endReplaceGroup();
                    }
                    // Only when StringsKt.isBlank reports false for the joined workspace name is its summary,
                    // with the batch name, shown.
                    if (!StringsKt.isBlank(joinWorkspaceName)) {
                        // Each optional section opens a group with a distinct key in both
                        // branches, which keeps the slots after it aligned whether or not the
                        // section is shown.
                        composer.startReplaceGroup(-929262589);
                        PhoneScreens.joinPreview(joinWorkspaceName, this.state.joinBatchName, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-929175138);
                        composer.endReplaceGroup();
                    }
                    Spacers.spacer(composer, Sizes.height(modifier, 24.0f));
                    // Continue needs a team name of at least two characters and exactly eight digits in the join code.
                    boolean canContinue = false;
                    // Loading blocks Continue outright, and the two-character minimum applies to
                    // the result of StringsKt.trim, not to the raw slug.
                    if (!this.state.isLoading && StringsKt.trim(this.state.workspaceSlug).toString().length() >= 2) {
                        // For example, "  a " trims to a single character and blocks Continue
                        // before the digits are ever counted.
                        String code = this.state.joinCode;
                        int digitCount = 0;
                        // Only digits anywhere in the text are counted and every other character
                        // is ignored, so "1234-5678" counts 8 and qualifies, while "123456789"
                        // counts 9 and does not.
                        for (int index = 0; index < code.length(); index++) {
                            char ch = code.charAt(index);
                            // ':' is the character right after '9', so the test accepts exactly
                            // '0' through '9'.
                            if ('0' <= ch && ch < ':') {
                                digitCount++;
                            }
                        }
                        // Exactly eight digits are needed; seven or nine both leave canContinue
                        // false.
                        if (digitCount == 8) {
                            canContinue = true;
                        }
                    }
                    // Passed separately from canContinue, so while loading the button is both
                    // disabled and given its loading argument, next to the label "Checking code".
                    boolean loading = this.state.isLoading;
                    boolean continueChanged = composer.changedInstance(viewModel);
                    Object continueAction = composer.rememberedValue();
                    if (continueChanged || continueAction == empty) {
                        // A separate remembered callback for the same inspectJoinCode method,
                        // because this slot follows the earlier ones in call order and needs its
                        // own position.
                        BoundAction inspectOnContinue = new BoundAction(0, viewModel, PbxViewModel.class, "inspectJoinCode", "inspectJoinCode()V", 0, 0, 6);
                        composer.updateRememberedValue(inspectOnContinue);
                        continueAction = inspectOnContinue;
                    }
                    // Continue is enabled only when canContinue holds, so an empty or invalid form
                    // never reaches inspectJoinCode through this button.
                    PhoneScreens.primaryButton("Continue", canContinue, loading, "Checking code", (Function0) continueAction, composer, 3078, 0);
                    PhoneScreens.footnote("Your phone will remember this team securely", composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
