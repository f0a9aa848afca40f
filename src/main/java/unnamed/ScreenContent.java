package unnamed;

/**
 * One function class serves three screens, chosen by classId: 0 a 46-high button, 1 the reconnect
 * screen, any other value the join-team screen.
 */
public final class ScreenContent implements m60 {
    public final int $r8$classId;
    public final AgentUiState $state;
    public final PbxViewModel $viewModel;

    public ScreenContent(AgentUiState state, PbxViewModel viewModel, int classId) {
        this.$r8$classId = classId;
        this.$state = state;
        this.$viewModel = viewModel;
    }

    @Override // unnamed.m60
    public final Object g(Object obj, Object obj2, Object obj3) {
        int classId = this.$r8$classId;
        nv1 unit = nv1.a;
        sh empty = ho.a;
        switch (classId) {
            case 0: {
                ak0 scope = (ak0) obj;
                f70 composer = (f70) obj2;
                int changed = (Integer) obj3;
                scope.getClass();
                // Flag value 16 means the body may be skipped; any other combination runs it, and
                // the else branch calls R() to skip.
                if (composer.O(changed & 1, (changed & 17) != 16)) {
                    kr0 size = xh1.d(xh1.a, 46.0f, Float.NaN);
                    gb1 shape = hb1.a(7.0f);
                    boolean enabled = !this.$state.isLoading;
                    PbxViewModel viewModel = this.$viewModel;
                    boolean viewModelChanged = composer.h(viewModel);
                    Object onClick = composer.L();
                    // The cached click handler is reused across recompositions and rebuilt only
                    // when the view model changes or the slot is still empty.
                    if (viewModelChanged || onClick == empty) {
                        onClick = new hv(viewModel, 14);
                        composer.g0(onClick);
                    }
                    FlowBuilder.i((w50) onClick, size, enabled, shape, null, null, null, su1.c, composer, 805306416, 496);
                } else {
                    composer.R();
                }
                return unit;
            }
            case 1: {
                vl scope = (vl) obj;
                f70 composer = (f70) obj2;
                int changed = (Integer) obj3;
                scope.getClass();
                if (composer.O(changed & 1, (changed & 17) != 16)) {
                    lq0.q("Reconnect your account", "Your secure sign-in is still stored. Reconnect without asking your administrator for a new code.", composer, 54);
                    String error = this.$state.error;
                    hr0 modifier = hr0.a;
                    if (error != null) {
                        // Each branch opens a group with its own key and closes it with p(false),
                        // so the error and no-error layouts keep separate slot positions.
                        composer.W(-1487515957);
                        pq1.b(error, null, mr1.j, jm0.m(12), null, 0L, 0L, 0, false, 0, 0, null, composer, 24960, 0, 262122);
                        bk0.d(composer, xh1.c(modifier, 18.0f));
                        composer.p(false);
                    } else {
                        composer.W(-1487515958);
                        composer.p(false);
                    }
                    boolean loading = this.$state.isLoading;
                    boolean enabled = !loading;
                    PbxViewModel viewModel = this.$viewModel;
                    boolean viewModelChanged = composer.h(viewModel);
                    Object retryAction = composer.L();
                    if (viewModelChanged || retryAction == empty) {
                        // Bound reference to retrySessionRestore; it is created only on a cache
                        // miss, then stored for later recompositions.
                        s4 retry = new s4(0, viewModel, PbxViewModel.class, "retrySessionRestore", "retrySessionRestore()V", 0, 0, 16);
                        composer.g0(retry);
                        retryAction = retry;
                    }
                    // Disabled while loading; the loading flag is passed too so the button can
                    // show its "Reconnecting" text.
                    lq0.A("Try again", enabled, loading, "Reconnecting", (w50) ((w60) retryAction), composer, 3078, 0);
                    bk0.d(composer, xh1.c(modifier, 10.0f));
                    boolean viewModelChangedForDiscard = composer.h(viewModel);
                    Object discardAction = composer.L();
                    if (viewModelChangedForDiscard || discardAction == empty) {
                        s4 discard = new s4(0, viewModel, PbxViewModel.class, "discardStoredSession", "discardStoredSession()V", 0, 0, 17);
                        composer.g0(discard);
                        discardAction = discard;
                    }
                    lq0.C("Use another account", false, false, null, (w50) ((w60) discardAction), composer, 6, 14);
                    lq0.E("Your saved team access has not been removed", composer, 6);
                } else {
                    composer.R();
                }
                return unit;
            }
            default: {
                vl scope = (vl) obj;
                f70 composer = (f70) obj2;
                int changed = (Integer) obj3;
                scope.getClass();
                if (composer.O(changed & 1, (changed & 17) != 16)) {
                    lq0.q("Join your team", "Enter the team name, team code, or PBX address from your invitation.", composer, 54);
                    // Each text field's change handler is a bound view-model reference cached in
                    // its own slot, so typing does not allocate a new handler per recomposition.
                    String workspaceSlug = this.$state.workspaceSlug;
                    String joinWorkspaceName = this.$state.joinWorkspaceName;
                    PbxViewModel viewModel = this.$viewModel;
                    boolean workspaceChanged = composer.h(viewModel);
                    Object workspaceAction = composer.L();
                    if (workspaceChanged || workspaceAction == empty) {
                        g updateWorkspace = new g(1, viewModel, PbxViewModel.class, "updateWorkspace", "updateWorkspace(Ljava/lang/String;)V", 0, 0, 2);
                        composer.g0(updateWorkspace);
                        workspaceAction = updateWorkspace;
                    }
                    h60 onWorkspaceChange = (h60) ((w60) workspaceAction);
                    // Built once on first use and stored in a static field; every later
                    // composition reuses the same icon.
                    lc0 apartmentIcon = lq0.g;
                    if (apartmentIcon == null) {
                        kc0 iconBuilder = new kc0("Outlined.Apartment", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = rw1.a;
                        hj1 fill = new hj1(el.b);
                        r90 path = new r90(1);
                        // Path coordinates lie within the 24 by 24 viewport declared by the
                        // builder above.
                        path.l(17.0f, 11.0f);
                        path.q(3.0f);
                        path.h(7.0f);
                        path.r(4.0f);
                        path.h(3.0f);
                        path.r(14.0f);
                        path.i(8.0f);
                        path.r(-4.0f);
                        path.i(2.0f);
                        path.r(4.0f);
                        path.i(8.0f);
                        path.q(11.0f);
                        path.h(17.0f);
                        path.e();
                        path.l(7.0f, 19.0f);
                        path.h(5.0f);
                        path.r(-2.0f);
                        path.i(2.0f);
                        path.q(19.0f);
                        path.e();
                        path.l(7.0f, 15.0f);
                        path.h(5.0f);
                        path.r(-2.0f);
                        path.i(2.0f);
                        path.q(15.0f);
                        path.e();
                        path.l(7.0f, 11.0f);
                        path.h(5.0f);
                        path.q(9.0f);
                        path.i(2.0f);
                        path.q(11.0f);
                        path.e();
                        path.l(11.0f, 15.0f);
                        path.h(9.0f);
                        path.r(-2.0f);
                        path.i(2.0f);
                        path.q(15.0f);
                        path.e();
                        path.l(11.0f, 11.0f);
                        path.h(9.0f);
                        path.q(9.0f);
                        path.i(2.0f);
                        path.q(11.0f);
                        path.e();
                        path.l(11.0f, 7.0f);
                        path.h(9.0f);
                        path.q(5.0f);
                        path.i(2.0f);
                        path.q(7.0f);
                        path.e();
                        path.l(15.0f, 15.0f);
                        path.i(-2.0f);
                        path.r(-2.0f);
                        path.i(2.0f);
                        path.q(15.0f);
                        path.e();
                        path.l(15.0f, 11.0f);
                        path.i(-2.0f);
                        path.q(9.0f);
                        path.i(2.0f);
                        path.q(11.0f);
                        path.e();
                        path.l(15.0f, 7.0f);
                        path.i(-2.0f);
                        path.q(5.0f);
                        path.i(2.0f);
                        path.q(7.0f);
                        path.e();
                        path.l(19.0f, 19.0f);
                        path.i(-2.0f);
                        path.r(-2.0f);
                        path.i(2.0f);
                        path.q(19.0f);
                        path.e();
                        path.l(19.0f, 15.0f);
                        path.i(-2.0f);
                        path.r(-2.0f);
                        path.i(2.0f);
                        path.q(15.0f);
                        path.e();
                        kc0.a(iconBuilder, path.a, fill);
                        apartmentIcon = iconBuilder.b();
                        lq0.g = apartmentIcon;
                    }
                    lq0.c("Team name or code", workspaceSlug, onWorkspaceChange, apartmentIcon, 0, 0, null, composer, 6, 240);
                    String joinCode = this.$state.joinCode;
                    boolean joinCodeChanged = composer.h(viewModel);
                    Object joinCodeAction = composer.L();
                    if (joinCodeChanged || joinCodeAction == empty) {
                        g updateJoinCode = new g(1, viewModel, PbxViewModel.class, "updateJoinCode", "updateJoinCode(Ljava/lang/String;)V", 0, 0, 3);
                        composer.g0(updateJoinCode);
                        joinCodeAction = updateJoinCode;
                    }
                    h60 onJoinCodeChange = (h60) ((w60) joinCodeAction);
                    lc0 keyIcon = in1.t;
                    // Same lazy static cache as the apartment icon, kept in a separate field.
                    if (keyIcon == null) {
                        kc0 keyBuilder = new kc0("Outlined.Key", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int keyFillType = rw1.a;
                        hj1 keyFill = new hj1(el.b);
                        r90 keyPath = new r90(1);
                        keyPath.l(21.0f, 10.0f);
                        keyPath.i(-8.35f);
                        keyPath.f(11.83f, 7.67f, 9.61f, 6.0f, 7.0f, 6.0f);
                        keyPath.g(-3.31f, 0.0f, -6.0f, 2.69f, -6.0f, 6.0f);
                        keyPath.o(2.69f, 6.0f, 6.0f, 6.0f);
                        keyPath.g(2.61f, 0.0f, 4.83f, -1.67f, 5.65f, -4.0f);
                        keyPath.h(13.0f);
                        keyPath.k(2.0f, 2.0f);
                        keyPath.k(2.0f, -2.0f);
                        keyPath.k(2.0f, 2.0f);
                        keyPath.k(4.0f, -4.04f);
                        keyPath.j(21.0f, 10.0f);
                        keyPath.e();
                        keyPath.l(7.0f, 15.0f);
                        keyPath.g(-1.65f, 0.0f, -3.0f, -1.35f, -3.0f, -3.0f);
                        keyPath.g(0.0f, -1.65f, 1.35f, -3.0f, 3.0f, -3.0f);
                        keyPath.o(3.0f, 1.35f, 3.0f, 3.0f);
                        keyPath.f(10.0f, 13.65f, 8.65f, 15.0f, 7.0f, 15.0f);
                        keyPath.e();
                        kc0.a(keyBuilder, keyPath.a, keyFill);
                        keyIcon = keyBuilder.b();
                        in1.t = keyIcon;
                    }
                    boolean inspectChanged = composer.h(viewModel);
                    Object inspectAction = composer.L();
                    if (inspectChanged || inspectAction == empty) {
                        // The field's action and the Continue button both call inspectJoinCode,
                        // but each is cached in its own slot.
                        s4 inspect = new s4(0, viewModel, PbxViewModel.class, "inspectJoinCode", "inspectJoinCode()V", 0, 0, 5);
                        composer.g0(inspect);
                        inspectAction = inspect;
                    }
                    lq0.c("8-digit join code", joinCode, onJoinCodeChange, keyIcon, 3, 7, (w50) ((w60) inspectAction), composer, 1769478, 16);
                    String error = this.$state.error;
                    hr0 modifier = hr0.a;
                    if (error != null) {
                        // Group keys differ per branch so the composer can tell whether the error
                        // text was shown before.
                        composer.W(-929442203);
                        String errorText = this.$state.error;
                        long color = ((jl) composer.j(ll.a)).w;
                        long fontSize = jm0.m(12);
                        jr0 padding = FlowBuilder.H(modifier, 0.0f, 0.0f, 0.0f, 12.0f, 7);
                        pq1.b(errorText, padding, color, fontSize, null, 0L, 0L, 0, false, 0, 0, null, composer, 24624, 0, 262120);
                        composer.p(false);
                    } else {
                        composer.W(-929316002);
                        composer.p(false);
                    }
                    // Only when wk1.K reports false for the joined workspace name is its summary,
                    // with the batch name, shown.
                    if (!wk1.K(joinWorkspaceName)) {
                        composer.W(-929262589);
                        lq0.K(joinWorkspaceName, this.$state.joinBatchName, composer, 0);
                        composer.p(false);
                    } else {
                        composer.W(-929175138);
                        composer.p(false);
                    }
                    bk0.d(composer, xh1.c(modifier, 24.0f));
                    // Continue needs a team name of at least two characters and exactly eight digits in the join code.
                    boolean canContinue = false;
                    // Loading blocks Continue outright, and the two-character minimum applies to
                    // the result of wk1.U, not to the raw slug.
                    if (!this.$state.isLoading && wk1.U(this.$state.workspaceSlug).toString().length() >= 2) {
                        String code = this.$state.joinCode;
                        int digitCount = 0;
                        for (int index = 0; index < code.length(); index++) {
                            char ch = code.charAt(index);
                            // ':' follows '9', so only '0' to '9' count; "1234-5678" has 8 digits
                            // and passes, "123456789" has 9 and does not.
                            if ('0' <= ch && ch < ':') {
                                digitCount++;
                            }
                        }
                        if (digitCount == 8) {
                            canContinue = true;
                        }
                    }
                    boolean loading = this.$state.isLoading;
                    boolean continueChanged = composer.h(viewModel);
                    Object continueAction = composer.L();
                    if (continueChanged || continueAction == empty) {
                        s4 inspectOnContinue = new s4(0, viewModel, PbxViewModel.class, "inspectJoinCode", "inspectJoinCode()V", 0, 0, 6);
                        composer.g0(inspectOnContinue);
                        continueAction = inspectOnContinue;
                    }
                    // canContinue is already false while loading; loading is passed separately to
                    // show "Checking code".
                    lq0.A("Continue", canContinue, loading, "Checking code", (w50) ((w60) continueAction), composer, 3078, 0);
                    lq0.E("Your phone will remember this team securely", composer, 6);
                } else {
                    composer.R();
                }
                return unit;
            }
        }
    }
}
