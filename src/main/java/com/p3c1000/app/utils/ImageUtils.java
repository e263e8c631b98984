/*
 * Sets up the Fresco image pipeline and loads images into drawee views. initializeFresco must run
 * before any setImageUri, since the controller builder comes from Fresco. It puts the disk cache
 * in the "images" folder under the base directory that ImageContextSupplier gives, and it takes
 * the memory-cache limits from ImageUtilsSupplier. getColorFilter is separate and builds a
 * one-color tint.
 */
package com.p3c1000.app.utils;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.support.annotation.ColorInt;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public final class ImageUtils {
    /**
     * Folder under the cache directory that holds the downloaded images; DiskUtils measures and
     * clears the same folder.
     */
    private static final String IMAGE_CACHE_DIRECTORY_NAME = "images";

    static MemoryCacheParams getBitmapMemoryCacheParams() {
        // An eighth of the heap for decoded images.
        int maxCacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        // The cache and its eviction queue share the same byte limit, while entry counts and the
        // size of a single entry are left unbounded.
        return new MemoryCacheParams(maxCacheSize, Integer.MAX_VALUE, maxCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    public static ColorFilter getColorFilter(@ColorInt int color) {
        // SRC_IN keeps the drawable's alpha and fills it with the color, so an icon is tinted to
        // one flat color.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @SuppressWarnings("unchecked")
    public static void initializeFresco(Context context) {
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPathSupplier(new ImageContextSupplier(context))
                .setBaseDirectoryName(IMAGE_CACHE_DIRECTORY_NAME)
                .build();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(new ImageUtilsSupplier())
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
        Fresco.initialize(context, config);
    }

    public static void setImageUri(SimpleDraweeView view, Uri uri, int size) {
        setImageUri(view, uri, size, size);
    }

    /**
     * Decodes the image at about the given size; a size of 0, as from a view not yet measured,
     * decodes it whole.
     */
    public static void setImageUri(SimpleDraweeView view, Uri uri, int width, int height) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the view's current controller lets Fresco reuse it instead of building a new one
        // on every bind.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .build());
    }
}
