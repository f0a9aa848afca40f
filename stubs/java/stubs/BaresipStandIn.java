package stubs;

/**
 * The hook of the stand-in libbaresip (stubs/libbaresip/baresip.c): what the far end of a call
 * would do, for the tests and the start.
 */
public final class BaresipStandIn {
    static {
        System.loadLibrary("baresip");
    }

    private BaresipStandIn() {
    }

    /**
     * A call from number arrives at the registered user agent (CALL_INCOMING, peer
     * sip:number@stand-in.invalid). Returns the call handle, or 0 when no user agent is registered.
     */
    public static native long offerIncomingCall(String number);
}
