/*
 * first and second change meaning with kind: a menu item and its callback for kind 0, or a Context
 * and a TextClassification otherwise. Every handled click returns true, and any exception from the
 * work is rethrown as is, without being wrapped.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.textclassifier.TextClassification;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuItem;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;

/**
 * Menu click handler. Kind 0 passes the callback's session to the item's onClick. Any other kind
 * launches the text classification's intent.
 */
public final class MenuActionListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public MenuActionListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        try {
            int kind = this.kind;
            Object second = this.second;
            Object first = this.first;
            switch (kind) {
                case 0:
                    TextContextMenuItem menuItem = (TextContextMenuItem) first;
                    TextActionModeCallbackImpl callback = (TextActionModeCallbackImpl) second;
                    // The click is consumed once the item's onClick has run with the session.
                    menuItem.getOnClick().invoke(callback.session);
                    return true;
                default:
                    Context context = (Context) first;
                    TextClassification classification = (TextClassification) second;
                    String text = classification.getText();
                    // The request code comes from the text's hash, or 0 for null text;
                    // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this
                    // intent's extras, and FLAG_IMMUTABLE keeps receivers from changing it.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, text != null ? text.hashCode() : 0, classification.getIntent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    if (Build.VERSION.SDK_INT >= 34) {
                        try {
                            // From API 34 the intent is sent with options that allow a background
                            // activity start; a CanceledException is logged, and the click still
                            // counts as handled.
                            pendingIntent.send(ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED).toBundle());
                        } catch (PendingIntent.CanceledException exception) {
                            Log.e("TextClassification", "error sending pendingIntent: " + pendingIntent + " error: " + exception);
                        }
                    } else {
                        // Below API 34 a CanceledException is not caught here and reaches
                        // sneakyThrow.
                        pendingIntent.send();
                    }
                    return true;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original Throwable is thrown unchanged even when it is a
        // checked exception.
        throw (T) thrown;
    }

    // Own stand-in for TextActionModeCallbackImpl, whose session field is private.
    static final class TextActionModeCallbackImpl {
        TextContextMenuSession session;
    }
}
