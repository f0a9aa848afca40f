/*
 * A plain View that draws nothing and runs the given Runnable each time the system delivers a
 * configuration change to it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public final class ConfigurationChangeView extends View {
    public final Runnable callback;

    public ConfigurationChangeView(Runnable runnable, Context context) {
        super(context);
        this.callback = runnable;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        this.callback.run();
    }
}
