package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import androidx.navigationevent.NavigationEventInput;
import androidx.navigationevent.NavigationEventProcessor;
import androidx.navigationevent.OnBackCompletedFallback;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ListStateHolder extends NavigationEventInput {
    public final NavigationEventDispatcher dispatcher;

    public ListStateHolder(OnBackPressedDispatcher onBackPressedDispatcher) {
        OnBackPressedFallback fallback = new OnBackPressedFallback(3, onBackPressedDispatcher);
        NavigationEventDispatcher eventDispatcher = new NavigationEventDispatcher();
        eventDispatcher.onBackCompletedFallback = fallback;
        eventDispatcher.sharedProcessor = new NavigationEventProcessor();
        new LinkedHashSet<>();
        eventDispatcher.handlers = new LinkedHashSet<>();
        eventDispatcher.inputs = new LinkedHashSet<>();
        // addInput runs only after the fallback, processor and sets are assigned, so the
        // dispatcher is fully set up when linked to this input.
        eventDispatcher.addInput(this);
        this.dispatcher = eventDispatcher;
    }

    /**
     * Enable changes have no effect here.
     */
    @Override
    public final void onHasEnabledHandlersChanged(boolean enabled) {
    }

    // Own stand-in for the OnBackCompletedFallback lambda of OnBackPressedEventInput; the
    // dispatcher's fallbackOnBackPressed that it runs is private.
    static final class OnBackPressedFallback implements OnBackCompletedFallback {
        OnBackPressedFallback(int kind, OnBackPressedDispatcher owner) {
        }

        @Override
        public void onBackCompletedFallback() {
        }
    }

    // Own stand-in for NavigationEventDispatcher, whose constructor's work the constructor above
    // does inline: the fields it sets are private.
    static final class NavigationEventDispatcher {
        OnBackCompletedFallback onBackCompletedFallback;
        NavigationEventProcessor sharedProcessor;
        Set handlers;
        Set inputs;

        void addInput(NavigationEventInput input) {
        }
    }
}
