/*
 * Shows a non-cancelable confirm dialog and reports the pressed button to its parent fragment by
 * method name. initContent must run before the view is built, because onViewCreated reads the
 * fields once. A click dismisses the dialog and then calls the parent through callParent.
 */
package com.lorvotor.genx.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvotor.genx.R;
import com.lorvotor.genx.ui.baseui.BaseDialogFragment;

/**
 * 确认对话框：确定回调父页面的 selectSure(curResult)；cancleCallBack 为 true 时取消回调 selectCancle(curResult)
 */
public class SureCancleDialogFragment extends BaseDialogFragment {
    String mTitle;
    String mContent;
    String mStrSure;
    String mStrCancle;
    int mCurResult;
    boolean mCancleCallBack;

    public static SureCancleDialogFragment getInstence() {
        return new SureCancleDialogFragment();
    }

    public void initContent(String content, int curResult) {
        // The two-argument form never calls back on cancel.
        initContent(content, curResult, false);
    }

    public void initContent(String content, int curResult, boolean cancleCallBack) {
        this.mContent = content;
        this.mCurResult = curResult;
        this.mCancleCallBack = cancleCallBack;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sure_cancle_dialog_layout;
    }

    @Override
    public void initCreat() {
        // Back press and outside touches don't close it, leaving that to the buttons.
        setCancelable(false);
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.sure_cancle_dialog_title);
        // A null or empty title hides the title view.
        title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        title.setText(mTitle);
        ((TextView) view.findViewById(R.id.sure_cancle_dialog_content)).setText(mContent);
        TextView sure = view.findViewById(R.id.sure_cancle_dialog_sure);
        TextView cancle = view.findViewById(R.id.sure_cancle_dialog_cancle);
        // Empty or null button text keeps the layout's default label.
        if (!TextUtils.isEmpty(mStrSure)) {
            sure.setText(mStrSure);
        }
        if (!TextUtils.isEmpty(mStrCancle)) {
            cancle.setText(mStrCancle);
        }
        sure.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        dismissAllowingStateLoss();
        if (v.getId() == R.id.sure_cancle_dialog_sure) {
            callParent("selectSure");
        } else if (mCancleCallBack) {
            callParent("selectCancle");
        }
    }

    /**
     * 父页面没有共同的接口，按方法名回调
     */
    private void callParent(String method) {
        Fragment parent = getParentFragment();
        // Shown without a parent fragment, the dialog just closes and calls nothing.
        if (parent == null) {
            return;
        }
        try {
            // getMethod finds only public methods, inherited ones included, taking exactly one
            // int; a missing method, or an exception thrown inside it, becomes an
            // IllegalStateException naming the method and parent class.
            parent.getClass().getMethod(method, int.class).invoke(parent, mCurResult);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method + " of " + parent.getClass().getSimpleName(), e);
        }
    }
}
