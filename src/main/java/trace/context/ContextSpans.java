package trace.context;

import rpc.Context;
import trace.BlankSpan;
import trace.Span;
import util.Checks;

public final class ContextSpans {
    @Deprecated
    public static final Context.Key<Span> SPAN_KEY = Context.key("opencensus-trace-span-key");

    public static Span fromContext(Context context) {
        Checks.checkNotNull(context, "context");
        Span span = SPAN_KEY.get(context);
        return span == null ? BlankSpan.INSTANCE : span;
    }
}
