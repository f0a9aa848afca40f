package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class DispatcherHolder {
    /**
     * Built once at class load, wrapping the default dispatcher.
     */
    public static final CoroutineDispatcher defaultInstance;

    static {
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        defaultInstance = dispatcher;
    }
}
