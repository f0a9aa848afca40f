/*
 * Listens to the activity's decor view for added children. When a SplashScreenView is added, it
 * computes the root view's system window insets into a throwaway rect. It then removes itself as
 * the decor view's hierarchy listener, so it acts on the first splash view only.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.window.SplashScreenView;

import net.syvolin.pbx.MainActivity;

public final class SplashScreenRemover implements ViewGroup.OnHierarchyChangeListener {
    public final MainActivity activity;

    public SplashScreenRemover(SplashInstaller installer, MainActivity activity) {
        this.activity = activity;
    }

    /** core-splashscreen's package-private SplashScreen.Impl31, which this listener belongs to. */
    static final class SplashInstaller {
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        // Other children are ignored, and the listener stays registered until a splash view
        // appears.
        if (child instanceof SplashScreenView) {
            SplashScreenView splashScreenView = (SplashScreenView) child;

            WindowInsets inWindowInsets = new WindowInsets.Builder().build();

            // Starts at the widest int bounds; computeSystemWindowInsets writes the local insets
            // into it.
            Rect outLocalInsets = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);

            // Probes the root view's system window insets; the outcome is not used
            if (inWindowInsets == splashScreenView.getRootView().computeSystemWindowInsets(inWindowInsets, outLocalInsets)) {
                outLocalInsets.isEmpty();
            }

            ((ViewGroup) this.activity.getWindow().getDecorView()).setOnHierarchyChangeListener(null);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {

    }
}
