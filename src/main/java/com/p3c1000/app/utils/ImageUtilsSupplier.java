/*
 * Adapts ImageUtils.getBitmapMemoryCacheParams to the Supplier interface, calling it again on
 * every get.
 */
package com.p3c1000.app.utils;

import com.facebook.common.internal.Supplier;

final class ImageUtilsSupplier implements Supplier {
    private final Object invoke() {
        return ImageUtils.getBitmapMemoryCacheParams();
    }

    public ImageUtilsSupplier() {
    }

    @Override
    public final Object get() {
        return invoke();
    }
}
