/*
 * Checks small library pieces on their own under Robolectric: span lookup from a gRPC Context, the
 * binary span format, the drawable cache zak, the request that zzv builds, and resource ids
 * reached through StringIds. Each test builds its object directly and asserts on what comes back,
 * and no state is shared between tests.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import app.resources.StringIds;
import com.google.android.datatransport.cct.a.zzv;
import com.google.android.gms.internal.base.zak;
import io.grpc.Context;
import io.opencensus.trace.Annotation;
import io.opencensus.trace.AttributeValue;
import io.opencensus.trace.BlankSpan;
import io.opencensus.trace.EndSpanOptions;
import io.opencensus.trace.Link;
import io.opencensus.trace.Span;
import io.opencensus.trace.SpanContext;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import trace.context.ContextSpans;
import trace.propagation.BinaryFormat;
import trace.propagation.BinaryFormatProvider;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void contextSpans() {
        // A context with no span stored in it gives back the blank span, not null.
        assertSame(BlankSpan.INSTANCE, ContextSpans.fromContext(Context.ROOT));
        // This span does nothing and is built on the invalid context, because only its identity
        // matters: the lookup must return this same object.
        Span span = new Span(SpanContext.INVALID, null) {
            @Override
            public void addAnnotation(String description, Map<String, AttributeValue> attributes) {
            }

            @Override
            public void addAnnotation(Annotation annotation) {
            }

            @Override
            public void addLink(Link link) {
            }

            @Override
            public void end(EndSpanOptions options) {
            }
        };
        assertSame(span, ContextSpans.fromContext(Context.ROOT.withValue(ContextSpans.SPAN_KEY, span)));
    }

    @Test
    public void binaryFormat() {
        BinaryFormat format = BinaryFormatProvider.getInstance().getBinaryFormat();
        // The invalid context serialises to an empty array, and bytes that are not a valid
        // encoding parse back to the invalid context without throwing. Only null input throws.
        assertArrayEquals(new byte[0], format.toBytes(SpanContext.INVALID));
        assertSame(SpanContext.INVALID, format.fromBytes(new byte[]{1, 2, 3}));
        assertThrows(NullPointerException.class, () -> format.toBytes(null));
        assertThrows(NullPointerException.class, () -> format.fromBytes(null));
    }

    @Test
    public void zakKeepsTheTenNewest() {
        zak cache = new zak();
        // Eleven puts with keys 0 to 10, which is one more than the ten entries the cache keeps.
        for (int i = 0; i < 11; i++) {
            cache.put(i, new ColorDrawable(i));
        }
        assertEquals(10, cache.size());
        // Key 0, the oldest put, is the entry that gets dropped.
        assertNull(cache.get(0));
        Drawable newest = cache.get(10);
        // A ColorDrawable made from i reports i as its colour, so colour 10 proves this is the
        // entry put last.
        assertEquals(10, ((ColorDrawable) newest).getColor());
    }

    @Test
    public void zzvBuildsFromTheValuesSet() {
        zzv request = zzv.zza().zza(123L).zzb(456L).zza(Collections.emptyList()).zza();
        String text = request.toString();
        // The text must hold both numbers that were set and also the digits of Integer.MIN_VALUE.
        // The message argument prints the whole text if the check fails.
        assertTrue(text, text.contains("123") && text.contains("456") && text.contains(String.valueOf(Integer.MIN_VALUE)));
    }

    @Test
    public void stringIdsResolveToTheirStrings() {
        // The StringIds id must resolve to the same text as the appcompat resource of the same
        // name, and that text is the English search hint.
        assertEquals(RuntimeEnvironment.getApplication().getString(androidx.appcompat.R.string.abc_search_hint),
                RuntimeEnvironment.getApplication().getString(StringIds.abc_search_hint));
        assertEquals("Search…", RuntimeEnvironment.getApplication().getString(StringIds.abc_search_hint));
    }
}
