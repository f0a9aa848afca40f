package net.syvolin.pbx.data;

import unnamed.HttpError;
import unnamed.Numbers;

public final class SessionRecoveryPolicy {
    public static final SessionRecoveryPolicy INSTANCE = new SessionRecoveryPolicy();
    public static final int $stable = 0;

    private SessionRecoveryPolicy() {
    }

    /**
     * True only for an HttpError with status 401 or 403. Any other error or status leaves the
     * session in place.
     */
    public final boolean shouldClearSession(Throwable throwable) {
        return (throwable instanceof HttpError) && Numbers.listOf(new Integer[]{401, 403}).contains(Integer.valueOf(((HttpError) throwable).status));
    }
}
