/*
 * A title bar that inflates its own layout and exposes setters for the left icon, the title, the
 * text colour and the background. initTitleView must run before the left icon can report clicks.
 */
package com.lorvotor.genx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotor.genx.R;

/**
 * 页面标题栏：左键图标和标题，左键回调 OnTitleClick.leftClick
 */
public class TitleView extends RelativeLayout {
    private ImageView mLeft;
    private TextView mTitle;

    public interface OnTitleClick {
        void leftClick();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates view_title with this view as parent, so the found children live inside it.
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        mLeft = findViewById(R.id.title_view_left);
        mTitle = findViewById(R.id.title_view_title);
        // 白字，布局没给底色时用主色
        if (getBackground() == null) {
            setBackgroundResource(R.color.base_blue);
        }
    }

    public void initTitleView(int leftRes, String title, final OnTitleClick listener) {
        mLeft.setImageResource(leftRes);
        mTitle.setText(title);
        // listener is called on every click, so passing null would throw on the first tap.
        mLeft.setOnClickListener(v -> listener.leftClick());
    }

    public void setTitleColor(int colorRes) {
        // colorRes is a color resource id, not a color value.
        mTitle.setTextColor(getResources().getColor(colorRes));
    }

    public void setLayoutBg(int colorRes) {
        setBackgroundResource(colorRes);
    }
}
