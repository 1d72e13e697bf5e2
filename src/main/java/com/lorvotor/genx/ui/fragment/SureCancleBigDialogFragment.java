/*
 * Adds a title and custom button texts to the plain confirm dialog.
 */
package com.lorvotor.genx.ui.fragment;

/**
 * 带标题的确认对话框，按钮文字可换（空串用默认文字）
 */
public class SureCancleBigDialogFragment extends SureCancleDialogFragment {

    public static SureCancleBigDialogFragment getInstence() {
        return new SureCancleBigDialogFragment();
    }

    public void initContent(String title, String content, String strSure, String strCancle, int curResult, boolean cancleCallBack) {
        // The three-argument setup runs first, so content, result code and cancel callback are set
        // as in the base dialog.
        initContent(content, curResult, cancleCallBack);
        this.mTitle = title;
        this.mStrSure = strSure;
        this.mStrCancle = strCancle;
    }
}
