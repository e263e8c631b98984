/*
 * Manages the app's image cache, a directory named images under the context cache directory. It
 * can report the cache's total size as a formatted megabyte string, or delete the cache and
 * recreate it. It also decodes a drawable resource, writes it as a PNG to the public Pictures
 * directory and returns a file Uri, or null if writing fails.
 */
package com.p3c1000.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;

public final class DiskUtils {
    private static final String TAG = "DiskUtils";

    private DiskUtils() {}

    public static void clearImageCache(Context context) {
        // The directory itself is deleted too, so it has to be recreated; a failed mkdir only
        // skips the log line.
        deleteFileRecursively(getImageCacheDirectory(context));
        if (getImageCacheDirectory(context).mkdir()) {
            LogUtils.d("Cache directory is re-created.");
        }
    }

    private static void deleteFileRecursively(File file) {
        if (file == null) {
            return;
        }

        // Children are removed first because File.delete does not remove a non-empty directory;
        // listFiles is null for plain files or on an I/O error.
        if (file.isDirectory() && file.listFiles() != null) {
            for (File child : file.listFiles()) {
                deleteFileRecursively(child);
            }
        }

        if (file.delete()) {
            LogUtils.d("File deleted: %s.", file.getAbsolutePath());
        }
    }

    public static String getCachedImageSize(Context context, int maxFractionLength) {
        File cache = getImageCacheDirectory(context);
        long fileSize = getFileSizeRecursively(cache);
        // Bytes to megabytes: 1572864 bytes gives 1.5, and with maxFractionLength 2 the
        // fixed-digit formatter prints 1.50 using the default locale's decimal separator.
        double sizeInMB = fileSize / 1024.0 / 1024.0;

        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(maxFractionLength);
        numberFormat.setMinimumFractionDigits(maxFractionLength);

        return numberFormat.format(sizeInMB);
    }

    private static long getFileSizeRecursively(File file) {
        if (file == null) {
            return 0;
        }

        long length = 0;
        // Non-file entries are recursed into; a missing or unreadable directory contributes 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isFile()) {
                    length += child.length();
                    LogUtils.d("File size: %s, %s", child.length(), child.getAbsolutePath());
                } else {
                    length += getFileSizeRecursively(child);
                }
            }
        }
        return length;
    }

    public static boolean isImageCacheEmpty(String size) {
        // Matches only the exact text 0.0, which getCachedImageSize produces for an empty cache
        // with one fraction digit and a dot separator.
        return "0.0".equals(size);
    }

    private static File getImageCacheDirectory(Context context) {
        return new File(context.getCacheDir(), "images");
    }

    public static Uri copyDrawable(Context context, @DrawableRes int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        String fileName = getFileName();
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getFileName() {
        return "image_" + DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()).toString() + ".png";
    }

}
