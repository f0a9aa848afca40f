package unnamed;

import java.util.ArrayList;

public final class CollectorSink extends Sink {
    public static final CollectorSink INSTANCE = new CollectorSink();

    @Override
    public final void apply(Scope scope, Object value) {
        Item item = (Item) value;
        if (item != null) {
            RetrofitBuilder collector = scope.collector;
            ((ArrayList) collector.collected).add(item);
        }
    }
}
