package unnamed;

import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PairedMapper implements Saver {
    public final Function1 restore;
    public final Function2 save;

    /**
     * The constructor takes save first and restore second, the opposite of field order.
     */
    public PairedMapper(Function2 save, Function1 restore) {
        this.save = save;
        this.restore = restore;
    }

    @Override
    public final Object restore(Object saved) {
        // Each call goes through the function of the same name.
        return this.restore.invoke(saved);
    }

    @Override
    public final Object save(SaverScope scope, Object value) {
        return this.save.invoke(scope, value);
    }
}
