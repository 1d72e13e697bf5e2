/*
 * Loads an animation resource with the given context and starts it on the view in one call.
 */
package com.lorvotor.genx.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AnimationUtil {

    /**
     * 在 view 上播放 res/anim 里的动画
     */
    public static void showAnim(Context context, int animRes, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }
}
