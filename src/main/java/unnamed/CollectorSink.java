package unnamed;

import java.util.ArrayList;
import okhttp3.MultipartBody;

public final class CollectorSink extends Sink {
    public static final CollectorSink INSTANCE = new CollectorSink();

    @Override
    public final void apply(Scope scope, Object value) {
        MultipartBody.Part item = (MultipartBody.Part) value;
        if (item != null) {
            RetrofitBuilder collector = scope.collector;
            ((ArrayList) collector.collected).add(item);
        }
    }
}

// Stands in for retrofit2.ParameterHandler and RequestBuilder, which are package-private, and
// RetrofitBuilder for okhttp3.MultipartBody.Builder, whose parts list is private.
abstract class Sink {
    public abstract void apply(Scope scope, Object value);

    static final class Scope {
        RetrofitBuilder collector;
    }

    static final class RetrofitBuilder {
        java.util.List collected;
    }
}
