package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class DispatcherHolder {
    /**
     * Set once at class load to the default dispatcher.
     */
    public static final CoroutineDispatcher defaultInstance;

    static {
        defaultInstance = Dispatchers.getDefault();
    }
}
