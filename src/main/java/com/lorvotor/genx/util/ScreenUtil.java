/*
 * Reads the display width and height, in pixels, from the context's display metrics.
 */
package com.lorvotor.genx.util;

import android.content.Context;

public class ScreenUtil {

    public static int getSrceenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSrceenHeightv2(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
