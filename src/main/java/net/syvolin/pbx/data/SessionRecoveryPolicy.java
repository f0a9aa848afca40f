package net.syvolin.pbx.data;

import kotlin.collections.CollectionsKt;
import retrofit2.HttpException;

public final class SessionRecoveryPolicy {
    public static final SessionRecoveryPolicy INSTANCE = new SessionRecoveryPolicy();
    public static final int $stable = 0;

    private SessionRecoveryPolicy() {
    }

    /**
     * True only for an HttpException with status 401 or 403. Any other error or status leaves the
     * session in place.
     */
    public static boolean shouldClearSession(Throwable throwable) {
        return (throwable instanceof HttpException) && CollectionsKt.listOf(new Integer[]{401, 403}).contains(Integer.valueOf(((HttpException) throwable).code()));
    }
}
