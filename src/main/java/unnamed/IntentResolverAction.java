package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

/**
 * Everything the handler needs is captured at construction. invoke reads no other state besides
 * ScopeUtils.RESOLVE_HANDLER.
 */
public final class IntentResolverAction implements Function1 {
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
        TextContextMenuSession session = (TextContextMenuSession) obj;
        Function5 handler = ProcessTextApi23Impl.INSTANCE.getOnClickProcessTextItem();
        Boolean location = Boolean.valueOf(this.$location);
        // The stored timestamp reaches the handler wrapped in a Dtmf.
        Dtmf dtmf = new Dtmf(this.$timestamp);
        handler.invoke(this.$context, this.$resolveInfo, location, this.$redirectUrl, dtmf);
        // The session is closed only after the handler call returns.
        session.close();
        return Unit.INSTANCE;
    }

    // Own stand-in for the boxed TextRange: its box-impl is hyphen-mangled and its constructor
    // private, so Java cannot box one.
    static final class Dtmf {
        Dtmf(long packedValue) {
        }
    }
}
