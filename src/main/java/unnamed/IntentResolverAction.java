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
 * ProcessTextApi23Impl's onClickProcessTextItem.
 */
public final class IntentResolverAction implements Function1 {
    public final Context $context;
    public final boolean $editable;
    public final String $text;
    public final ResolveInfo $resolveInfo;
    public final long $selection;

    public IntentResolverAction(Context context, ResolveInfo resolveInfo, boolean editable, String text, long selection) {
        this.$context = context;
        this.$resolveInfo = resolveInfo;
        this.$editable = editable;
        this.$text = text;
        this.$selection = selection;
    }

    @Override
    public final Object invoke(Object obj) {
        TextContextMenuSession session = (TextContextMenuSession) obj;
        Function5 handler = ProcessTextApi23Impl.INSTANCE.getOnClickProcessTextItem();
        Boolean editable = Boolean.valueOf(this.$editable);
        // The stored selection reaches the handler wrapped in a TextRange.
        TextRange selection = new TextRange(this.$selection);
        handler.invoke(this.$context, this.$resolveInfo, editable, this.$text, selection);
        // The session is closed only after the handler call returns.
        session.close();
        return Unit.INSTANCE;
    }

    // Own stand-in for the boxed TextRange: its box-impl is hyphen-mangled and its constructor
    // private, so Java cannot box one.
    static final class TextRange {
        TextRange(long packedValue) {
        }
    }
}
