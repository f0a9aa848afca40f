package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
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

/**
 * Reports focus leaving or entering nodes that carry a content type or content data type to the
 * platform autofill manager.
 */
public final class AutofillNodeObserver extends androidx.compose.ui.autofill.AutofillManager implements FocusListener {
    public boolean hasFocus;
    public final PlatformAutofillManagerImpl host;
    public final SemanticsOwner focusTracker;
    public final View view;
    public final AutofillEvents eventDispatcher;
    public final String tag;
    public final Rect visibleRect;
    public final AutofillId autofillId;
    public final MutableIntSet pendingEvents;

    public AutofillNodeObserver(PlatformAutofillManagerImpl host, SemanticsOwner focusTracker, View view, AutofillEvents eventDispatcher, String tag) {
        this.host = host;
        this.focusTracker = focusTracker;
        this.view = view;
        this.eventDispatcher = eventDispatcher;
        this.tag = tag;
        visibleRect = new Rect();
        // The view must be important for autofill to receive requests. Construction fails if the
        // view has no autofill id.
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        AutofillId autofillId = view.getAutofillId();
        if (autofillId == null) {
            throw new IllegalStateException("Required value was null.");
        }
        this.autofillId = autofillId;
        pendingEvents = new MutableIntSet();
    }

    @Override
    public final void onFocusChanged(FocusTargetModifierNode previous, FocusTargetModifierNode current) {
        // Exit from the previous node is reported at once. Entry into the new node is only queued
        // in the dispatcher's pending map, keyed by node id.
        if (previous != null) {
            SemanticsInfo focusInfo = DelegatableNodeKt.requireSemanticsInfo(previous);
            if (focusInfo != null) {
                SemanticsConfiguration data = focusInfo.getSemanticsConfiguration();
                if (data != null) {
                    MutableScatterMap flags = data.getProps$ui();
                    if (flags.contains(SemanticsProperties.INSTANCE.getContentType()) || flags.contains(SemanticsProperties.INSTANCE.getContentDataType())) {
                        int viewId = focusInfo.getSemanticsId();
                        ((AutofillManager) host.getPlatformAndroidManager()).notifyViewExited(view, viewId);
                    }
                }
            }
        }
        if (current != null) {
            SemanticsInfo focusInfo = DelegatableNodeKt.requireSemanticsInfo(current);
            if (focusInfo != null) {
                SemanticsConfiguration data = focusInfo.getSemanticsConfiguration();
                if (data != null) {
                    MutableScatterMap flags = data.getProps$ui();
                    // Nodes with neither content key produce no entry event.
                    if (!flags.contains(SemanticsProperties.INSTANCE.getContentType()) && !flags.contains(SemanticsProperties.INSTANCE.getContentDataType())) {
                        return;
                    }
                    int viewId = focusInfo.getSemanticsId();
                    eventDispatcher.pending.put(viewId, new FocusEnterAction(this, viewId));
                }
            }
        }
    }

    // commit and cancel complete the real AutofillManager; they pass through to the platform
    // manager as the library does.
    @Override
    public final void commit() {
        host.commit();
    }

    @Override
    public final void cancel() {
        host.cancel();
    }

    // Own stand-in for the pending-entry map of a ui version newer than the one here; RectManager
    // in ui 1.11 has none.
    static final class AutofillEvents {
        final MutableIntObjectMap pending = new MutableIntObjectMap();
    }

    // Own stand-in for the package-private AndroidAutofillManager$onFocusChanged$2$1 lambda.
    static final class FocusEnterAction {
        FocusEnterAction(AutofillNodeObserver observer, int viewId) {
        }
    }
}
