/*
 * Shows the face pictures of one face library in a grid and lets the user add, change or delete a
 * picture through the parent fragment's presenter. initCreat chooses the adapter by device type
 * and starts a search. handleMessage fills the grid from the search reply and clears the form. For
 * add and change replies it asks the device for that message's status, then searches again when
 * the status arrives. Clicking a grid item copies its fields into the form and keeps its FaceId
 * and address for save and delete. setTargetName must be called before the view is created,
 * because the title and every search, add and change use that library name.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.adapter.Face4HVRGridViewAdapter;
import com.lorvotor.genx.adapter.FaceGridViewAdapter;
import com.lorvotor.genx.model.AsyncMessageBean;
import com.lorvotor.genx.model.FacePic4HVRBean;
import com.lorvotor.genx.model.FacePicBean;
import com.lorvotor.genx.presenter.DeviceAIFragmentPersenter;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.view.TitleView;

import java.util.Collections;

/**
 * 一个人脸库的人脸图片：网格显示（65907，HVR 为 65908），添加（65909 / 65910）、修改（65895 / 65896）、删除（65904）。
 * 添加和修改由设备稍后完成：用回复的消息号查询（65922），完成后重新搜索
 */
public class FacePicFragment extends BaseFragment<DeviceAIFragment> implements AdapterView.OnItemClickListener {
    public static final String TAG = "FacePicFragment";
    /**
     * Library name used as the title and as the library in search, add and change requests; it
     * stays null if setTargetName was not called first.
     */
    private String mTargetName;
    private GridView mGridView;
    private EditText mName;
    private EditText mDescribe;
    private EditText mUrl;
    private TextView mStatus;
    // 选中图片的 FaceId 和地址，null 为未选
    private String mFaceId;
    /**
     * On save, this is compared with the address field to tell whether the picture itself was
     * replaced.
     */
    private String mFaceDataUrl;

    public void setTargetName(String targetName) {
        mTargetName = targetName;
    }

    /**
     * Device type 2 selects the HVR adapter and the HVR forms of search, add and change. Delete
     * uses one request for both device types.
     */
    private boolean isHVR() {
        return getMyParentFragment().getDeviceInfoBean().getDeviceType() == 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_face_pic_layout;
    }

    @Override
    public void initCreat() {
        View view = getView();
        ((TitleView) view.findViewById(R.id.face_pic_layout_title)).initTitleView(R.mipmap.arrow_left, mTargetName, this);
        mGridView = view.findViewById(R.id.face_pic_layout_gv);
        mName = view.findViewById(R.id.face_pic_layout_name);
        mDescribe = view.findViewById(R.id.face_pic_layout_describe);
        mUrl = view.findViewById(R.id.face_pic_layout_url);
        mStatus = view.findViewById(R.id.face_pic_layout_status);
        view.findViewById(R.id.face_pic_layout_add).setOnClickListener(this);
        view.findViewById(R.id.face_pic_layout_save).setOnClickListener(this);
        view.findViewById(R.id.face_pic_layout_delete).setOnClickListener(this);
        // The grid starts with no data. handleMessage later casts the adapter to the class chosen
        // here, so a search reply must match what isHVR gave at this point.
        mGridView.setAdapter(isHVR() ? new Face4HVRGridViewAdapter(mActivity, null) : new FaceGridViewAdapter(mActivity, null));
        mGridView.setOnItemClickListener(this);
        search();
    }

    private void search() {
        DeviceAIFragmentPersenter persenter = getMyParentFragment().getPersenter();
        String iotId = getMyParentFragment().getDeviceInfoBean().getDeviceId();
        if (isHVR()) {
            // The request codes 65908 and 65907 come back as msg.what, and handleMessage uses them
            // to pick the matching adapter cast.
            persenter.searchAIFaceLibPic4HVR(iotId, 65908, mTargetName, 0, 0, 0, 100, 0, null, null);
        } else {
            persenter.searchAIFaceLibPic(iotId, 65907, mTargetName, 0, 0, 0, 100, 0, null, null);
        }
    }

    /**
     * 选中一张图片：表单显示它的名称、描述和地址
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Item type follows the adapter. Anything that is not a plain result is cast to the HVR
        // result, so any other item type would throw ClassCastException.
        if (item instanceof FacePicBean.FaceResultsBean) {
            FacePicBean.FaceResultsBean face = (FacePicBean.FaceResultsBean) item;
            select(face.getFaceId(), face.getName(), face.getDescribe(), face.getFaceDataUrl());
        } else {
            FacePic4HVRBean.FaceResultsBean face = (FacePic4HVRBean.FaceResultsBean) item;
            select(face.getFaceId(), face.getName(), face.getDescribe(), face.getFaceDataUrl());
        }
    }

    private void select(String faceId, String name, String describe, String url) {
        mFaceId = faceId;
        mFaceDataUrl = url;
        mName.setText(name);
        mDescribe.setText(describe);
        mUrl.setText(url);
        // Save and delete are enabled only while a picture is selected. Every search reply calls
        // select(null, ...), which turns them off again, so mFaceId is non-null whenever those
        // buttons can be clicked.
        getView().findViewById(R.id.face_pic_layout_save).setEnabled(faceId != null);
        getView().findViewById(R.id.face_pic_layout_delete).setEnabled(faceId != null);
    }

    @Override
    public void onSingleClick(View v) {
        DeviceAIFragmentPersenter persenter = getMyParentFragment().getPersenter();
        String iotId = getMyParentFragment().getDeviceInfoBean().getDeviceId();
        String name = mName.getText().toString().trim();
        String describe = mDescribe.getText().toString().trim();
        String url = mUrl.getText().toString().trim();
        if (v.getId() == R.id.face_pic_layout_add) {
            // 新图片的 FaceId 取当前时间
            String faceId = String.valueOf(System.currentTimeMillis());
            if (isHVR()) {
                persenter.addAIFaceLibPic4HVR(iotId, 65910, mTargetName, name, describe, faceId, url, 0, 1, "", "", 0, 0);
            } else {
                persenter.addAIFaceLibPic(iotId, 65909, mTargetName, name, describe, faceId, url, 0);
            }
        } else if (v.getId() == R.id.face_pic_layout_save) {
            // 0 keeps the stored picture and 1 sends the field's address as a new one. For
            // example, if the selected address is a.jpg and the field still holds a.jpg, the flag
            // is 0; if the field is edited to b.jpg, it is 1. Only the field text is trimmed
            // before the comparison.
            int isModifyFacePic = url.equals(mFaceDataUrl) ? 0 : 1;
            if (isHVR()) {
                persenter.alterAIFaceLibPic4HVR(iotId, 65896, mTargetName, mFaceId, isModifyFacePic, url, name, describe, 0, 1, "", "", 0);
            } else {
                persenter.alterAIFaceLibPic(iotId, 65895, mTargetName, mFaceId, isModifyFacePic, url, name, describe, 0);
            }
        } else if (v.getId() == R.id.face_pic_layout_delete) {
            // Delete sends a one-element list holding the selected FaceId. Its reply, 65904, only
            // triggers a fresh search.
            persenter.deleteAIFaceLibPic(iotId, 65904, Collections.singletonList(mFaceId));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Search replies replace the whole grid and reset the form, so any selection made
            // before the search is dropped.
            case 65907:
                ((FaceGridViewAdapter) mGridView.getAdapter()).refresh(((FacePicBean) msg.obj).getFaceResults());
                select(null, "", "", "");
                break;
            case 65908:
                ((Face4HVRGridViewAdapter) mGridView.getAdapter()).refresh(((FacePic4HVRBean) msg.obj).getFaceResults());
                select(null, "", "", "");
                break;
            case 65909:
            case 65910:
            case 65895:
            case 65896:
                // 设备稍后才处理：查询这条消息的结果
                AsyncMessageBean bean = (AsyncMessageBean) msg.obj;
                mStatus.setText(R.string.ai_face_pic_processing);
                // The message type and sequence number taken from the device's reply identify
                // which request to check. The answer comes back as 65922.
                getMyParentFragment().getPersenter().queryMessageStatus(getMyParentFragment().getDeviceInfoBean().getDeviceId(), 65922,
                        bean.getMessageType(), bean.getMessageSeqNo());
                break;
            case 65922:
                // 失败时 obj 为错误文字
                mStatus.setText(msg.arg1 == 0 ? getString(R.string.ai_face_pic_done) : (String) msg.obj);
                // The grid is searched again on both success and failure, so it shows what the
                // device now holds.
                search();
                break;
            case 65904:
                search();
                break;
        }
        return false;
    }

    @Override
    public void leftClick() {
        // The activity goes back only when flagLeftClick returns false; the base leftClick runs in
        // both cases.
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }
}
