package com.itheima.wheelpicker;

/**
 * 替身（stand-in）：第三方滚轮选择控件 com.itheima.wheelpicker.WheelPicker（没有注册库提供）。
 * 只给出云台面板实现的选中回调接口；面板从不注册它，所以这里没有控件本身。
 */
public class WheelPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
