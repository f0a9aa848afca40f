/*
 * Shows the app's single Compose screen behind a splash screen, in a window that blocks
 * screenshots and draws edge to edge. It also starts one coroutine that lives as long as the
 * activity. onStart and onStop report visibility through PhoneSessionManager.uiVisible. onStop
 * also drops the lock-screen and screen-on behaviour unless the session lifecycle currently holds
 * an ActiveCall.
 */
package net.syvolin.pbx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.ActionCoroutine;
import unnamed.ActiveCall;
import unnamed.CommonUtils;
import unnamed.ConnectionRegistry;
import unnamed.LayoutDefaults;
import unnamed.PhoneSessionManager;

public final class MainActivity extends ComponentActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The androidx splash screen must be installed before super.onCreate so it can take over
        // the launch theme.
        SplashScreen.Companion.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        Context applicationContext = getApplicationContext();
        // The application context is passed so the registry never keeps a reference to this
        // activity after it is destroyed.
        ConnectionRegistry.init(applicationContext);
        // The window starts neither shown over the lock screen nor turning the screen on. onStop
        // clears these again whenever no call is active.
        setShowWhenLocked(false);
        setTurnScreenOn(false);
        // FLAG_SECURE makes the window content blank in screenshots, screen recordings and the
        // recents overview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Edge to edge: the system bars follow the system's dark mode, and activity's hidden setup
        // view applies it again on a configuration change.
        EdgeToEdge.enable(this);
        Function2 content = CommonUtils.mainContent;
        // If the content frame is empty, getChildAt(0) returns null, the instanceof test fails,
        // and a new ComposeView is built below.
        View firstChild = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView existingView;
        if (firstChild instanceof ComposeView) {
            existingView = (ComposeView) firstChild;
        } else {
            existingView = null;
        }
        if (existingView != null) {
            // A null parent context makes this a top-level composition rather than a child of
            // another one.
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
        } else {
            ComposeView composeView = new ComposeView(this);
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            // A ComposeView throws when attached if it finds no lifecycle owner in its view tree.
            // Each owner is set on the decor view only when it is absent, so owners that are
            // already present are not replaced.
            View rootView = getWindow().getDecorView();
            if (ViewTreeLifecycleOwner.get(rootView) == null) {
                rootView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewTreeViewModelStoreOwner.get(rootView) == null) {
                rootView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(rootView) == null) {
                rootView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(composeView, LayoutDefaults.defaultParams);
        }
        // The activity's lifecycleScope, cancelled when the activity is destroyed.
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
        // The coroutine starts right away and is cancelled with the activity's lifecycleScope.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActionCoroutine(this, null, 6));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Set after super.onStart, so it becomes true only once the activity is started.
        PhoneSessionManager.uiVisible = true;
    }

    @Override
    public final void onStop() {
        // Cleared before super.onStop. Lock-screen display is kept only while a call is active.
        PhoneSessionManager.uiVisible = false;
        if (!(PhoneSessionManager.lifecycleFlow.getValue() instanceof ActiveCall)) {
            setShowWhenLocked(false);
            setTurnScreenOn(false);
        }
        super.onStop();
    }
}
