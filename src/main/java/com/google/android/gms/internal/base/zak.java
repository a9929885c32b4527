package com.google.android.gms.internal.base;

import support.collection.BoundedCache;

import android.graphics.drawable.Drawable;

public final class zak extends BoundedCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
