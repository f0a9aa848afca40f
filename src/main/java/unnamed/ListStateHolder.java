package unnamed;

import java.util.LinkedHashSet;

public final class ListStateHolder extends SwitchableState {
    public final StateHolder stateHolder;

    public ListStateHolder(ListState listState) {
        Dispatcher dispatcher = new Dispatcher(3, listState);
        StateHolder holder = new StateHolder();
        holder.dispatcher = dispatcher;
        holder.store = new StateStore();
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
    public final void onEnabledChanged(boolean enabled) {
    }
}
