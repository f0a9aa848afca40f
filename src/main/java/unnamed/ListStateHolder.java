package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import androidx.navigationevent.NavigationEventInput;
import androidx.navigationevent.NavigationEventProcessor;
import androidx.navigationevent.OnBackCompletedFallback;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ListStateHolder extends NavigationEventInput {
    public final StateHolder stateHolder;

    public ListStateHolder(OnBackPressedDispatcher listState) {
        Dispatcher dispatcher = new Dispatcher(3, listState);
        StateHolder holder = new StateHolder();
        holder.dispatcher = dispatcher;
        holder.store = new NavigationEventProcessor();
        new LinkedHashSet<>();
        holder.activeKeys = new LinkedHashSet<>();
        holder.pendingKeys = new LinkedHashSet<>();
        // attach runs only after the dispatcher, store and key sets are assigned, so the holder is
        // fully set up when linked to this state.
        holder.attach(this);
        this.stateHolder = holder;
    }

    /**
     * Enable changes have no effect here.
     */
    @Override
    public final void onHasEnabledHandlersChanged(boolean enabled) {
    }

    // Own stand-in for the OnBackCompletedFallback lambda of OnBackPressedEventInput; the
    // dispatcher's fallbackOnBackPressed that it runs is private.
    static final class Dispatcher implements OnBackCompletedFallback {
        Dispatcher(int kind, OnBackPressedDispatcher owner) {
        }

        @Override
        public void onBackCompletedFallback() {
        }
    }

    // Own stand-in for NavigationEventDispatcher, whose constructor's work the constructor above
    // does inline: the fields it sets are private.
    static final class StateHolder {
        OnBackCompletedFallback dispatcher;
        NavigationEventProcessor store;
        Set activeKeys;
        Set pendingKeys;

        void attach(NavigationEventInput input) {
        }
    }
}
