/*
 * Shows a yes/no prompt in a plain Dialog kept in one static field. Each show closes the previous
 * prompt first, and dismiss closes the current one and clears the field.
 */
package com.lorvotor.genx.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.genx.R;

/**
 * 提示窗：同一时间只开一个，dismiss 关掉它
 */
public class ShowLoadWindowUtil {
    /**
     * Static, so the dialog, and the activity it was built with, stay referenced until dismiss
     * clears it.
     */
    private static Dialog mDialog;

    /**
     * 没有标题的提示：内容和取消、确定两个按钮；cancelable 为 true 时返回键可关闭
     */
    public static void showMsgCSTitleNo(Activity activity, String msg, boolean cancelable, String cancle, View.OnClickListener cancleListener, String sure, View.OnClickListener sureListener) {
        // Closing the old dialog first keeps at most one prompt from this class on screen.
        dismiss();
        mDialog = new Dialog(activity);
        mDialog.setContentView(R.layout.fragment_sure_cancle_dialog_layout);
        mDialog.findViewById(R.id.sure_cancle_dialog_title).setVisibility(View.GONE);
        ((TextView) mDialog.findViewById(R.id.sure_cancle_dialog_content)).setText(msg);
        TextView cancleView = mDialog.findViewById(R.id.sure_cancle_dialog_cancle);
        cancleView.setText(cancle);
        // The listeners do not close the dialog themselves; callers close it with dismiss.
        cancleView.setOnClickListener(cancleListener);
        TextView sureView = mDialog.findViewById(R.id.sure_cancle_dialog_sure);
        sureView.setText(sure);
        sureView.setOnClickListener(sureListener);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    public static void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Clearing the field makes a second dismiss do nothing.
            mDialog = null;
        }
    }
}
