/*
 * Hands out a single provider whose getBinaryFormat delegates to BinaryFormat.getInstance, so
 * callers receive the no-op format.
 */
package trace.propagation;

public abstract class BinaryFormatProvider {
    /**
     * This is created once at class load, and getInstance returns this same object on every call.
     */
    private static final BinaryFormatProvider INSTANCE = new DefaultBinaryFormatProvider();

    public abstract BinaryFormat getBinaryFormat();

    public static BinaryFormatProvider getInstance() {
        return INSTANCE;
    }

    private static final class DefaultBinaryFormatProvider extends BinaryFormatProvider {
        @Override
        public BinaryFormat getBinaryFormat() {
            return BinaryFormat.getInstance();
        }
    }
}
