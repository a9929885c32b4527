/*
 * Declares conversion between a SpanContext and bytes, with getInstance returning a shared no-op
 * implementation.
 */
package trace.propagation;

import io.opencensus.trace.SpanContext;
import io.opencensus.internal.Utils;

public abstract class BinaryFormat {
    static final NoopBinaryFormat NOOP = new NoopBinaryFormat();

    public abstract SpanContext fromBytes(byte[] bytes);

    public abstract byte[] toBytes(SpanContext spanContext);

    static BinaryFormat getInstance() {
        return NOOP;
    }

    private static final class NoopBinaryFormat extends BinaryFormat {
        @Override
        public byte[] toBytes(SpanContext spanContext) {
            Utils.checkNotNull(spanContext, "spanContext");
            // A null context fails checkNotNull, and any other context encodes to an empty array.
            return new byte[0];
        }

        @Override
        public SpanContext fromBytes(byte[] bytes) {
            Utils.checkNotNull(bytes, "bytes");
            // Any non-null bytes decode to SpanContext.INVALID, so a round trip never restores the
            // original context.
            return SpanContext.INVALID;
        }
    }
}
