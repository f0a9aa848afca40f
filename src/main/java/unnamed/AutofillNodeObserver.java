/*
 * Reports focus moves between semantics nodes to the Android autofill framework, but only for
 * nodes whose semantics carry a content type or a content data type. When focus leaves such a
 * node, the platform autofill manager is told that its virtual view exited, keyed by semantics id;
 * when focus enters one, a FocusEnterAction is queued in rectManager.pending under that id rather
 * than sent at once. commit and cancel go straight to the platform manager.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.autofill.AutofillId;
import androidx.collection.MutableIntObjectMap;
import androidx.collection.MutableIntSet;
import androidx.collection.MutableScatterMap;
import androidx.compose.ui.autofill.PlatformAutofillManagerImpl;
import androidx.compose.ui.focus.FocusListener;
import androidx.compose.ui.focus.FocusTargetModifierNode;
import androidx.compose.ui.node.DelegatableNodeKt;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsInfo;
import androidx.compose.ui.semantics.SemanticsOwner;
import androidx.compose.ui.semantics.SemanticsProperties;

public final class AutofillNodeObserver extends androidx.compose.ui.autofill.AutofillManager implements FocusListener {
    public boolean pendingAutofillCommit;
    public final PlatformAutofillManagerImpl platformAutofillManager;
    public final SemanticsOwner semanticsOwner;
    public final View view;
    public final AutofillEvents rectManager;
    public final String packageName;
    public final Rect reusableRect;
    public final AutofillId rootAutofillId;
    public final MutableIntSet currentlyDisplayedIDs;

    public AutofillNodeObserver(PlatformAutofillManagerImpl platformAutofillManager, SemanticsOwner semanticsOwner, View view, AutofillEvents rectManager, String packageName) {
        this.platformAutofillManager = platformAutofillManager;
        this.semanticsOwner = semanticsOwner;
        this.view = view;
        this.rectManager = rectManager;
        this.packageName = packageName;
        reusableRect = new Rect();
        // Marked before the autofill id is read, so the host view takes part in autofill.
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        AutofillId autofillId = view.getAutofillId();
        // Construction fails with IllegalStateException when the view has no autofill id yet.
        if (autofillId == null) {
            throw new IllegalStateException("Required value was null.");
        }
        this.rootAutofillId = autofillId;
        currentlyDisplayedIDs = new MutableIntSet();
    }

    /**
     * The previous node is handled before the current one, so the exit for the old field is
     * reported before the entry for the new one is queued. Either argument may be null, as when
     * focus first arrives or is cleared.
     */
    @Override
    public final void onFocusChanged(FocusTargetModifierNode previous, FocusTargetModifierNode current) {
        if (previous != null) {
            SemanticsInfo semanticsInfo = DelegatableNodeKt.requireSemanticsInfo(previous);
            if (semanticsInfo != null) {
                SemanticsConfiguration config = semanticsInfo.getSemanticsConfiguration();
                if (config != null) {
                    MutableScatterMap props = config.getProps$ui();
                    // Nodes without either property are ignored for the exit, as they are for the
                    // entry below.
                    if (props.contains(SemanticsProperties.INSTANCE.getContentType()) || props.contains(SemanticsProperties.INSTANCE.getContentDataType())) {
                        int viewId = semanticsInfo.getSemanticsId();
                        // The semantics id serves as the virtual child id under the host view.
                        platformAutofillManager.getPlatformAndroidManager().notifyViewExited(view, viewId);
                    }
                }
            }
        }
        if (current != null) {
            SemanticsInfo semanticsInfo = DelegatableNodeKt.requireSemanticsInfo(current);
            if (semanticsInfo != null) {
                SemanticsConfiguration config = semanticsInfo.getSemanticsConfiguration();
                if (config != null) {
                    MutableScatterMap props = config.getProps$ui();
                    if (!props.contains(SemanticsProperties.INSTANCE.getContentType()) && !props.contains(SemanticsProperties.INSTANCE.getContentDataType())) {
                        return;
                    }
                    int viewId = semanticsInfo.getSemanticsId();
                    // Putting under an id that already has an entry replaces it, so each node
                    // holds at most one pending entry.
                    rectManager.pending.put(viewId, new FocusEnterAction(this, viewId));
                }
            }
        }
    }

    // commit and cancel complete the real AutofillManager; they pass through to the platform
    // manager as the library does.
    @Override
    public final void commit() {
        platformAutofillManager.commit();
    }

    @Override
    public final void cancel() {
        platformAutofillManager.cancel();
    }

    // Own stand-in for the pending-entry map of a ui version newer than the one here; RectManager
    // in ui 1.11 has none.
    static final class AutofillEvents {
        /**
         * Maps a semantics id to the FocusEnterAction queued for it.
         */
        final MutableIntObjectMap pending = new MutableIntObjectMap();
    }

    // Own stand-in for the package-private AndroidAutofillManager$onFocusChanged$2$1 lambda.
    static final class FocusEnterAction {
        FocusEnterAction(AutofillNodeObserver observer, int viewId) {
        }
    }
}
