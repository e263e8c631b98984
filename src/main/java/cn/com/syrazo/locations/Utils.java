package cn.com.syrazo.locations;

import android.content.Context;

/**
 * Size helpers for the picker rows.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Pixels of a size given in scaled pixels, so rows grow with the user's font size.
     */
    public static int pixelOfScaled(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
