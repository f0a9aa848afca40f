package unnamed;

public abstract class DispatcherHolder {
    /**
     * Built once at class load, wrapping the default dispatcher.
     */
    public static final DispatcherWrapper defaultInstance;

    static {
        BaseDispatcher dispatcher = BaseDispatcher.DEFAULT;
        defaultInstance = new DispatcherWrapper(dispatcher);
    }
}
