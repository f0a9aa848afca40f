package unnamed;

import java.util.ArrayList;
import okhttp3.MultipartBody;

public final class CollectorSink extends Sink {
    public static final CollectorSink INSTANCE = new CollectorSink();

    @Override
    public final void apply(RequestBuilder builder, Object value) {
        MultipartBody.Part part = (MultipartBody.Part) value;
        if (part != null) {
            MultipartBodyBuilder multipartBuilder = builder.multipartBuilder;
            ((ArrayList) multipartBuilder.parts).add(part);
        }
    }
}

// Stands in for retrofit2.ParameterHandler and RequestBuilder, which are package-private, and
// MultipartBodyBuilder for okhttp3.MultipartBody.Builder, whose parts list is private.
abstract class Sink {
    public abstract void apply(RequestBuilder builder, Object value);

    static final class RequestBuilder {
        MultipartBodyBuilder multipartBuilder;
    }

    static final class MultipartBodyBuilder {
        java.util.List parts;
    }
}
