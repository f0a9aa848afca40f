package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;

/**
 * Everything the handler needs is captured at construction. invoke reads no other state besides
 * ScopeUtils.RESOLVE_HANDLER.
 */
public final class IntentResolverAction implements SingleArgFunction {
    public final Context $context;
    public final boolean $location;
    public final String $redirectUrl;
    public final ResolveInfo $resolveInfo;
    public final long $timestamp;

    public IntentResolverAction(Context context, ResolveInfo resolveInfo, boolean location, String redirectUrl, long timestamp) {
        this.$context = context;
        this.$resolveInfo = resolveInfo;
        this.$location = location;
        this.$redirectUrl = redirectUrl;
        this.$timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object obj) {
        ResolveSession session = (ResolveSession) obj;
        ResolveHandler handler = ScopeUtils.RESOLVE_HANDLER;
        Boolean location = Boolean.valueOf(this.$location);
        // The stored timestamp reaches the handler wrapped in a Dtmf.
        Dtmf dtmf = new Dtmf(this.$timestamp);
        handler.handle(this.$context, this.$resolveInfo, location, this.$redirectUrl, dtmf);
        // The session is closed only after the handler call returns.
        session.close();
        return nv1.a;
    }
}
