/*
 * Lists the device's disks and formats one on request. The list is set through setDiskParamList
 * before initCreat, and the adapter reports button taps to onclick, which opens a confirm dialog
 * carrying the row position. selectSure takes that position, stores the disk in mFormatDisk and
 * asks the parent to format it with code 20515. On success, mProgressRunnable asks the parent for
 * progress with code 20516. Each reply updates the progress text and reposts the runnable one
 * second later until progress reaches 100. A negative value or a failed reply ends the run with an
 * error toast.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.adapter.DiskInfoAdapter;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.DiskParam;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

import java.util.List;

/**
 * 硬盘信息：列出硬盘，格式化按钮确认后格式化（20515），再每秒查进度（20516）直到 100
 */
public class DiskInfo4DirectFragment extends BaseFragment<DeviceSet4DirectFragment> implements DiskInfoAdapter.ButtonInterface {
    List<DiskParam.DataBean.HDInfoListBean> mDiskParamList;
    I8HDeviceInfo mDeviceBean;
    DiskParam.DataBean.HDInfoListBean mFormatDisk;
    TextView mProgress;
    /**
     * Runs on the main looper, so delayed polls run on the UI thread; onDestroyView removes any
     * pending post.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads mFormatDisk, so it must run only after selectSure has set it.
            getMyParentFragment().getDiskProgress(mFormatDisk.getHDNo(), 20516);
        }
    };

    public void setDiskParamList(List<DiskParam.DataBean.HDInfoListBean> diskParamList) {
        this.mDiskParamList = diskParamList;
    }

    public void setDeviceBean(I8HDeviceInfo deviceBean) {
        this.mDeviceBean = deviceBean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_disk_info_layout;
    }

    @Override
    public void initCreat() {
        LiveDataBusController.getInstance().addRegister("DiskInfo4DirectFragment", this, null);
        View view = getView();
        ((TitleView) view.findViewById(R.id.disk_info_title)).initTitleView(R.mipmap.arrow_left, mActivity.getResources().getString(R.string.disk_info), this);
        mProgress = view.findViewById(R.id.disk_info_progress);
        DiskInfoAdapter adapter = new DiskInfoAdapter(mActivity, mDiskParamList, 0);
        // Button taps in the list rows come back to onclick below.
        adapter.buttonSetOnclick(this);
        ((ListView) view.findViewById(R.id.disk_info_lv)).setAdapter(adapter);
    }

    /**
     * 第 7 行是格式化按钮
     */
    @Override
    public void onclick(View view, int position, int value) {
        if (value != 7) {
            return;
        }
        SureCancleDialogFragment sureCancleDialogFragment = new SureCancleDialogFragment();
        // The dialog receives the row position, so the confirmed choice maps back to the same list
        // entry in selectSure.
        sureCancleDialogFragment.initContent(mActivity.getResources().getString(R.string.is_format_disk), position);
        sureCancleDialogFragment.show(getChildManager(), "SureCancleDialogFragment");
    }

    public void selectSure(int position) {
        // position indexes mDiskParamList directly and must be a valid index.
        mFormatDisk = mDiskParamList.get(position);
        // The bar stays up through the whole polling run; each exit path below hides it with the
        // same code, 20515.
        getMyParentFragment().showProgressBar(20515);
        getMyParentFragment().setDiskFormat(mFormatDisk.getHDNo(), mFormatDisk.getHDType(), 20515);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 20515) {
            if (msg.arg1 == 0 && (boolean) ((I8HReplayRequsetBean) msg.obj).getResultData()) {
                // The first progress query runs at once, on this call; later queries are delayed
                // by one second.
                mProgressRunnable.run();
            } else {
                getMyParentFragment().dissProgressBar(20515);
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.disk_format_failed));
            }
        } else if (msg.what == 20516) {
            // A failed reply becomes -1, so it takes the same error path as a negative value from
            // the device.
            int progress = msg.arg1 == 0 ? (int) ((I8HReplayRequsetBean) msg.obj).getResultData() : -1;
            if (progress < 0) {
                getMyParentFragment().dissProgressBar(20515);
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.disk_format_failed));
                return false;
            }
            // For example, disk 1 at 40 fills the format string with 1 and 40 and schedules the
            // next query; at 100 or more, polling stops.
            mProgress.setText(mActivity.getResources().getString(R.string.disk_format_progress, mFormatDisk.getHDNo(), progress));
            if (progress < 100) {
                mHandler.postDelayed(mProgressRunnable, 1000);
            } else {
                getMyParentFragment().dissProgressBar(20515);
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.disk_format_success));
            }
        }
        return false;
    }

    @Override
    public void leftClick() {
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public void onDestroyView() {
        // Pending progress queries are removed before the registration is dropped, so no queued
        // poll starts after the view is gone.
        mHandler.removeCallbacks(mProgressRunnable);
        LiveDataBusController.getInstance().removeRegister("DiskInfo4DirectFragment", this, null);
        super.onDestroyView();
    }
}
