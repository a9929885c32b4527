/*
 * Reads the span stored in a gRPC Context under a fixed key.
 */
package trace.context;

import io.grpc.Context;
import io.opencensus.trace.BlankSpan;
import io.opencensus.trace.Span;
import io.opencensus.internal.Utils;

public final class ContextSpans {
    @Deprecated
    public static final Context.Key<Span> SPAN_KEY = Context.key("opencensus-trace-span-key");

    public static Span fromContext(Context context) {
        Utils.checkNotNull(context, "context");
        Span span = SPAN_KEY.get(context);
        // A null is never returned: a context with no stored span yields BlankSpan.INSTANCE.
        return span == null ? BlankSpan.INSTANCE : span;
    }
}
