package unnamed;

public final class PairedMapper implements oc1 {
    public final h60 forward;
    public final l60 reverse;

    /**
     * The constructor takes reverse first and forward second, the opposite of field order.
     */
    public PairedMapper(l60 reverse, h60 forward) {
        this.reverse = reverse;
        this.forward = forward;
    }

    @Override
    public final Object g(Object obj) {
        // g goes through forward, and l goes through reverse.
        return this.forward.j(obj);
    }

    @Override
    public final Object l(xb1 frame, Object obj) {
        return this.reverse.h(frame, obj);
    }
}
