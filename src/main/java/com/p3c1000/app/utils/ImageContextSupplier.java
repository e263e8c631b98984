/*
 * Adapts ImageUtils.getCacheDirectory to the Supplier interface, computing it from the stored
 * object, cast to Context, on every get call.
 */
package com.p3c1000.app.utils;

import android.content.Context;

import com.facebook.common.internal.Supplier;

final class ImageContextSupplier implements Supplier {
    private final Object context;

    private final Object invoke() {
        return ImageUtils.getCacheDirectory((Context) this.context);
    }

    public ImageContextSupplier(Object obj) {
        this.context = obj;
    }

    @Override
    public final Object get() {
        return invoke();
    }
}
