package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;

/**
 * Reports focus leaving or entering nodes that carry a content type or content data type to the
 * platform autofill manager.
 */
public final class AutofillNodeObserver extends NodeObserverBase implements FocusChangeListener {
    public boolean hasFocus;
    public final PlatformAutofill host;
    public final FocusTracker focusTracker;
    public final HostView view;
    public final AutofillEvents eventDispatcher;
    public final String tag;
    public final Rect visibleRect;
    public final AutofillId autofillId;
    public final TrackedSet pendingEvents;

    public AutofillNodeObserver(PlatformAutofill host, FocusTracker focusTracker, HostView view, AutofillEvents eventDispatcher, String tag) {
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
            throw Errors.illegalState("Required value was null.");
        }
        this.autofillId = autofillId;
        pendingEvents = new TrackedSet();
    }

    @Override
    public final void onFocusChanged(FocusNode previous, FocusNode current) {
        // Exit from the previous node is reported at once. Entry into the new node is only queued
        // in the dispatcher's pending map, keyed by node id.
        if (previous != null) {
            NodeInfo focusInfo = NodeLookup.find(previous);
            if (focusInfo != null) {
                SemanticsData data = focusInfo.semantics();
                if (data != null) {
                    PropertyMap flags = data.properties;
                    if (flags.contains(SemanticsKeys.CONTENT_TYPE) || flags.contains(SemanticsKeys.CONTENT_DATA_TYPE)) {
                        int viewId = focusInfo.id;
                        ((AutofillManager) host.manager).notifyViewExited(view, viewId);
                    }
                }
            }
        }
        if (current != null) {
            NodeInfo focusInfo = NodeLookup.find(current);
            if (focusInfo != null) {
                SemanticsData data = focusInfo.semantics();
                if (data != null) {
                    PropertyMap flags = data.properties;
                    // Nodes with neither content key produce no entry event.
                    if (!flags.contains(SemanticsKeys.CONTENT_TYPE) && !flags.contains(SemanticsKeys.CONTENT_DATA_TYPE)) {
                        return;
                    }
                    int viewId = focusInfo.id;
                    eventDispatcher.pending.put(viewId, new FocusEnterAction(this, viewId));
                }
            }
        }
    }
}
