/*
 * Manages the device's face libraries under the parent DeviceAIFragment, whose presenter sends
 * each request; replies arrive in handleMessage keyed by code. initCreat shows an empty form, then
 * asks whether face libraries are enabled (65894) and lists the libraries (65897). The list is
 * drawn as TextViews tagged with their library. Picking one loads its name and each channel's link
 * and similarity into the form. mSelectedLib decides whether save adds (65906) or alters (65923).
 * Delete results (65905) and add or alter results (65593 with the request code in arg1) trigger a
 * new list. A selected library can open FacePicFragment for its pictures.
 */
package com.lorvotor.genx.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.adapter.FaceChannelAdapter;
import com.lorvotor.genx.model.DeviceAbilityBean;
import com.lorvotor.genx.model.Face2Channel;
import com.lorvotor.genx.model.FaceLibBean;
import com.lorvotor.genx.model.FaceLibLinkBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 人脸库：列出设备上的人脸库（65897），新建（65906）、修改（65923）、删除（65905），每个库关联的通道及相似度；
 * 选中的库可打开其人脸图片（FacePicFragment）
 */
public class FaceLibFragment extends BaseFragment<DeviceAIFragment> {
    public static final String TAG = "FaceLibFragment";
    private LinearLayout mLibLayout;
    private EditText mName;
    private FaceChannelAdapter mFaceChannelAdapter;
    /**
     * One entry per device channel, rebuilt by showLib and shared with the adapter; similarity and
     * check edits are made on these objects and read back when saving.
     */
    private final List<Face2Channel> mChannels = new ArrayList<>();
    // 选中的人脸库，null 为新建
    private FaceLibBean.TargetBean mSelectedLib;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_face_lib_layout;
    }

    @Override
    public void initCreat() {
        View view = getView();
        ((TitleView) view.findViewById(R.id.face_lib_layout_title)).initTitleView(R.mipmap.arrow_left, getString(R.string.ai_face_lib), this);
        mLibLayout = view.findViewById(R.id.face_lib_layout_ll);
        mName = view.findViewById(R.id.face_lib_layout_name);
        view.findViewById(R.id.face_lib_layout_new).setOnClickListener(this);
        view.findViewById(R.id.face_lib_layout_save).setOnClickListener(this);
        view.findViewById(R.id.face_lib_layout_delete).setOnClickListener(this);
        view.findViewById(R.id.face_lib_layout_pics).setOnClickListener(this);
        mFaceChannelAdapter = new FaceChannelAdapter(mActivity, mChannels, 1);
        mFaceChannelAdapter.buttonSetOnclick(new FaceChannelAdapter.ButtonInterface() {
            @Override
            public void onclick(int position, Face2Channel channel, int value) {
                // Only similarity editing is handled; the position and value arguments are not
                // used.
                editSimilarity(channel);
            }

            @Override
            public void selsectChange() {
            }
        });
        ((ListView) view.findViewById(R.id.face_lib_layout_lv)).setAdapter(mFaceChannelAdapter);
        // The form starts in new-library mode before any list arrives, which also disables delete
        // and pictures.
        showLib(null);
        getMyParentFragment().getPersenter().getAIFaceLibEnable(getMyParentFragment().getDeviceInfoBean().getDeviceId(), 65894);
        getAIFaceLib();
    }

    private void getAIFaceLib() {
        getMyParentFragment().getPersenter().getAIFaceLib(getMyParentFragment().getDeviceInfoBean().getDeviceId(), 65897, 0, 32);
    }

    /**
     * 表单显示人脸库 lib（null 为新建）：名称，和每个通道是否关联及相似度
     */
    private void showLib(FaceLibBean.TargetBean lib) {
        mSelectedLib = lib;
        mName.setText(lib == null ? "" : lib.getTargetName());
        int channelNum = getMyParentFragment().getDeviceInfoBean().getChannelNum();
        mChannels.clear();
        // Channels run from 1 to channelNum, so a channelNum of 0 leaves the list empty.
        for (int ch = 1; ch <= channelNum; ch++) {
            FaceLibLinkBean link = null;
            // Searches the library's links for this channel; if a channel appears more than once,
            // the last match wins.
            for (int i = 0; lib != null && i < lib.getLinkChList().size(); i++) {
                if (lib.getLinkChList().get(i).getCh() == ch) {
                    link = lib.getLinkChList().get(i);
                }
            }
            // An unlinked channel defaults to similarity 80 and unchecked, except that a
            // single-channel device always starts checked; for example, channel 2 linked at 75
            // gives ("2","75",true), and channel 3 unlinked on a 4-channel device gives
            // ("3","80",false).
            mChannels.add(new Face2Channel(String.valueOf(ch), link == null ? "80" : String.valueOf(link.getSimilarity()), link != null || channelNum == 1));
        }
        mFaceChannelAdapter.refresh(mChannels);
        // Delete and pictures need an existing library, so both are disabled in new-library mode.
        getView().findViewById(R.id.face_lib_layout_delete).setEnabled(lib != null);
        getView().findViewById(R.id.face_lib_layout_pics).setEnabled(lib != null);
    }

    private void showLibs(FaceLibBean bean) {
        // Old rows are removed first, so each 65897 reply replaces the list instead of adding to
        // it.
        mLibLayout.removeAllViews();
        for (FaceLibBean.TargetBean lib : bean.getTargetList()) {
            StringBuilder text = new StringBuilder(lib.getTargetName());
            for (FaceLibLinkBean link : lib.getLinkChList()) {
                // Each row reads like "Lib  CH1:80  CH2:75": the name, then each linked channel
                // and its similarity.
                text.append("  CH").append(link.getCh()).append(':').append(link.getSimilarity());
            }
            TextView item = new TextView(mActivity);
            item.setText(text);
            item.setPadding(48, 24, 48, 24);
            // onSingleClick checks this tag before the view ids, so tapping any row selects its
            // library.
            item.setTag(lib);
            item.setOnClickListener(this);
            mLibLayout.addView(item);
        }
        // After each list refresh the form falls back to new-library mode, so an earlier selection
        // is cleared.
        showLib(null);
    }

    /**
     * 点相似度一栏：输入框改该通道的相似度
     */
    private void editSimilarity(final Face2Channel channel) {
        final EditText editText = new EditText(mActivity);
        // Number input keeps the text to digits, and the empty check below stops a blank entry
        // from replacing the old value.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(channel.getSimilar());
        new AlertDialog.Builder(mActivity).setTitle(R.string.ai_similarity).setView(editText)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(editText.getText())) {
                            channel.setSimilar(editText.getText().toString());
                            mFaceChannelAdapter.refresh(mChannels);
                        }
                    }
                }).show();
    }

    @Override
    public void onSingleClick(View v) {
        String iotId = getMyParentFragment().getDeviceInfoBean().getDeviceId();
        if (v.getTag() instanceof FaceLibBean.TargetBean) {
            showLib((FaceLibBean.TargetBean) v.getTag());
        } else if (v.getId() == R.id.face_lib_layout_new) {
            showLib(null);
        } else if (v.getId() == R.id.face_lib_layout_save) {
            List<FaceLibLinkBean> links = new ArrayList<>();
            for (Face2Channel channel : mChannels) {
                if (channel.isCheck()) {
                    // Only checked channels are saved; their channel and similarity strings are
                    // parsed back to ints.
                    links.add(new FaceLibLinkBean(Integer.parseInt(channel.getChannel()), Integer.parseInt(channel.getSimilar())));
                }
            }
            String name = mName.getText().toString().trim();
            if (mSelectedLib == null) {
                // A null mSelectedLib means new-library mode, so save adds; otherwise the library
                // is altered under its old name, which lets the name be changed.
                getMyParentFragment().getPersenter().addAIFaceLib(iotId, 65906, name, 0, 1, links);
            } else {
                getMyParentFragment().getPersenter().alterAIFaceLib(iotId, 65923, mSelectedLib.getTargetName(), name, 0, 1, links);
            }
        } else if (v.getId() == R.id.face_lib_layout_delete) {
            // Delete sends the selected library's name as a one-element list; the button is
            // disabled while no library is selected.
            getMyParentFragment().getPersenter().deleteAIFaceLib(iotId, 65905, Collections.singletonList(mSelectedLib.getTargetName()), 0);
        } else if (v.getId() == R.id.face_lib_layout_pics) {
            FacePicFragment facePicFragment = new FacePicFragment();
            facePicFragment.setTargetName(mSelectedLib.getTargetName());
            // The pictures page is added into the parent's container and is set up with the
            // selected library's name.
            getMyParentFragment().addFragment(facePicFragment, R.id.device_ai_layout_container, FacePicFragment.TAG);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // obj is a DeviceAbilityBean; save stays enabled only when its enable value is 1.
        if (msg.what == 65894) {
            // 设备不支持人脸库时不能保存
            getView().findViewById(R.id.face_lib_layout_save).setEnabled(((DeviceAbilityBean) msg.obj).getEnable() == 1);
        } else if (msg.what == 65897) {
            // Here obj holds the FaceLibBean itself.
            showLibs((FaceLibBean) msg.obj);
        } else if (msg.what == 65905 || (msg.what == 65593 && (msg.arg1 == 65906 || msg.arg1 == 65923))) {
            // 删除成功，或新建、修改有了结果：重新列出
            getAIFaceLib();
        }
        return false;
    }

    @Override
    public void leftClick() {
        // The activity's back action runs only when flagLeftClick returns false; the base
        // leftClick runs either way.
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }
}
