package unnamed;

import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PairedMapper implements Saver {
    public final Function1 forward;
    public final Function2 reverse;

    /**
     * The constructor takes reverse first and forward second, the opposite of field order.
     */
    public PairedMapper(Function2 reverse, Function1 forward) {
        this.reverse = reverse;
        this.forward = forward;
    }

    @Override
    public final Object restore(Object obj) {
        // g goes through forward, and l goes through reverse.
        return this.forward.invoke(obj);
    }

    @Override
    public final Object save(SaverScope frame, Object obj) {
        return this.reverse.invoke(frame, obj);
    }
}
