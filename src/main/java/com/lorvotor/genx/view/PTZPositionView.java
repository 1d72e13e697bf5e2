/*
 * Reuses the joystick's drawing and touch handling; setType only switches the angle-to-command
 * mapping between eight and four ways.
 */
package com.lorvotor.genx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 云台方向盘：type 1 为八个方向（含斜向），其余为上下左右四个方向
 */
public class PTZPositionView extends RemoteControlView {

    public PTZPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        mEightWay = type == 1;
    }
}
