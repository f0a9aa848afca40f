package net.syvolin.pbx;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ActionCoroutine;
import unnamed.ActivityLifecycle;
import unnamed.BarStyle;
import unnamed.BarStyleRule;
import unnamed.BaseActivity;
import unnamed.CommonUtils;
import unnamed.ComposableContent;
import unnamed.ComposeHostView;
import unnamed.ConnectionRegistry;
import unnamed.CoroutineLaunch;
import unnamed.Coroutines;
import unnamed.DecorSetup;
import unnamed.DecorSetupView;
import unnamed.InsetsStrategy;
import unnamed.InsetsStrategy29;
import unnamed.InsetsStrategy30;
import unnamed.InsetsStrategy35;
import unnamed.InsetsStrategyBase;
import unnamed.InsetsStrategyHolder;
import unnamed.JobFactory;
import unnamed.LayoutDefaults;
import unnamed.LifecycleOwnerTree;
import unnamed.LifecycleScope;
import unnamed.MainDispatchers;
import unnamed.PhoneSessionManager;
import unnamed.SavedStateOwnerTree;
import unnamed.ScopeContext;
import unnamed.ScopeInitBlock;
import unnamed.ScopeJob;
import unnamed.ScopeRef;
import unnamed.SessionActive;
import unnamed.TaskDispatcher;
import unnamed.ViewModelOwnerTree;
import unnamed.WindowSetupApi31;
import unnamed.WindowSetupLegacy;

public final class MainActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle state) {
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= 31 ? new WindowSetupApi31(this) : new WindowSetupLegacy(4, this)).install();
        super.onCreate(state);
        ConcurrentHashMap connections = ConnectionRegistry.connections;
        Context applicationContext = getApplicationContext();
        ConnectionRegistry.init(applicationContext);
        // The window starts neither shown over the lock screen nor turning the screen on. onStop
        // clears these again whenever no session is active.
        setShowWhenLocked(false);
        setTurnScreenOn(false);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        BarStyleRule statusBarRule = new BarStyleRule(14);
        BarStyle statusBarStyle = new BarStyle(statusBarRule);
        BarStyleRule navigationBarRule = new BarStyleRule(14);
        BarStyle navigationBarStyle = new BarStyle(navigationBarRule);
        InsetsStrategyBase currentStrategy = InsetsStrategyHolder.current;
        View decorView = getWindow().getDecorView();
        InsetsStrategyBase strategy = InsetsStrategyHolder.current;
        // The strategy is created once per process and kept in the static holder, so later
        // activities reuse it. It is picked by SDK level: 35 and up, 30 and up, 29, then the base
        // strategy for anything older.
        if (strategy == null) {
            if (sdk >= 35) {
                strategy = new InsetsStrategy35();
            } else if (sdk >= 30) {
                strategy = new InsetsStrategy30();
            } else if (sdk >= 29) {
                strategy = new InsetsStrategy29();
            } else {
                strategy = new InsetsStrategyBase();
            }
            InsetsStrategyHolder.current = strategy;
        }
        InsetsStrategy insetsStrategy = strategy;
        DecorSetup decorSetup = new DecorSetup(insetsStrategy, statusBarStyle, navigationBarStyle, this, decorView, 1);
        ViewGroup group = (ViewGroup) decorView;
        // Adds the hidden setup view only if the decor view has none yet
        int index = 0;
        // The InsetsStrategy tag marks the setup view. The first child carrying it ends the
        // search, so a decor view never gets a second setup view.
        while (true) {
            if (index >= group.getChildCount()) {
                Context context = group.getContext();
                View view = new DecorSetupView(decorSetup, context);
                // This tag is what the search above looks for.
                view.setTag(insetsStrategy);
                // 8 is View.GONE, so the setup view takes no space and is never drawn.
                view.setVisibility(8);
                view.setWillNotDraw(true);
                group.addView(view);
                break;
            }
            int next = index + 1;
            View childAt = group.getChildAt(index);
            if (childAt == null) {
                throw new IndexOutOfBoundsException();
            }
            if (childAt.getTag() instanceof InsetsStrategy) {
                break;
            }
            index = next;
        }
        // Runs only after the setup view is attached, or was already present.
        decorSetup.run();
        Window window = getWindow();
        insetsStrategy.applyTo(window);
        ComposableContent content = CommonUtils.mainContent;
        ViewGroup.LayoutParams defaultParams = LayoutDefaults.defaultParams;
        View firstChild = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeHostView existingView;
        // A compose host already in the content container is reused, and only its content is
        // swapped.
        if (firstChild instanceof ComposeHostView) {
            existingView = (ComposeHostView) firstChild;
        } else {
            existingView = null;
        }
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
        } else {
            ComposeHostView composeView = new ComposeHostView(this);
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            View rootView = getWindow().getDecorView();
            // View-tree owners are set only where none exist, and before setContentView, so the
            // composition finds them when it attaches.
            if (LifecycleOwnerTree.find(rootView) == null) {
                rootView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewModelOwnerTree.find(rootView) == null) {
                rootView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (SavedStateOwnerTree.find(rootView) == null) {
                rootView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(composeView, LayoutDefaults.defaultParams);
        }
        ActivityLifecycle lifecycle = this.lifecycleRegistry;
        ScopeRef scopeRef = lifecycle.scopeRef;
        // Creates the lifecycle-bound scope once and reuses it afterwards
        LifecycleScope scope;
        outer: while (true) {
            scope = (LifecycleScope) ((AtomicReference) scopeRef.value).get();
            if (scope != null) {
                break;
            }
            ScopeJob job = JobFactory.supervisorJob();
            TaskDispatcher dispatcher = Coroutines.dispatcher;
            ScopeContext scopeContext = CommonUtils.plus(job, MainDispatchers.main.immediate);
            scope = new LifecycleScope(lifecycle, scopeContext);
            AtomicReference reference = (AtomicReference) scopeRef.value;
            do {
                // Only the thread that wins the compare-and-set launches the init block. If
                // another thread stored a scope first, the outer loop reads and uses that one.
                if (reference.compareAndSet(null, scope)) {
                    TaskDispatcher registerDispatcher = Coroutines.dispatcher;
                    CoroutineLaunch.launch(scope, MainDispatchers.main.immediate, new ScopeInitBlock(scope, null, 1), 2);
                    break outer;
                }
            } while (reference.get() == null);
        }
        // Runs on the shared lifecycle scope, so it is tied to this activity's lifecycle.
        CoroutineLaunch.launch(scope, null, new ActionCoroutine(this, null, 6), 3);
    }

    @Override
    public final void onStart() {
        super.onStart();
        PhoneSessionManager manager = PhoneSessionManager.instance;
        PhoneSessionManager.uiVisible = true;
    }

    @Override
    public final void onStop() {
        PhoneSessionManager manager = PhoneSessionManager.instance;
        // Cleared before super.onStop. Lock-screen display is kept only while the session is
        // SessionActive.
        PhoneSessionManager.uiVisible = false;
        if (!(PhoneSessionManager.stateHolder.flow.getValue() instanceof SessionActive)) {
            setShowWhenLocked(false);
            setTurnScreenOn(false);
        }
        super.onStop();
    }
}
