/*
 * An ImageView subclass with only the constructor that layout inflation uses; it behaves like a
 * plain ImageView.
 */
package com.lorvotor.genx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 布局里的图片控件
 */
public class ScalableImageView extends ImageView {

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
