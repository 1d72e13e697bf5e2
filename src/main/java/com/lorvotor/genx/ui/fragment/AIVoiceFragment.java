/*
 * Voice alarm page for a device under DeviceAIFragment. It asks the parent's presenter for the
 * device voice list with code 65859 and shows the names. On save it appends the typed name and
 * sends the whole array back with code 65860. A reply with what 65593 and arg1 65860 is taken as
 * the end of the write: the input is cleared and the list is read again. mResList holds the last
 * list read and is the base for each save.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.model.VoiceConfigBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.view.TitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声音告警：读出设备的语音列表（65859），加一条语音后整表写回（65860），写完再读
 */
public class AIVoiceFragment extends BaseFragment<DeviceAIFragment> {
    public static final String TAG = "AIVoiceFragment";
    private TextView mList;
    private EditText mName;
    /**
     * Starts empty, so a save before the first read sends only the new entry.
     */
    private JSONArray mResList = new JSONArray();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_voice_layout;
    }

    @Override
    public void initCreat() {
        View view = getView();
        ((TitleView) view.findViewById(R.id.ai_voice_layout_title)).initTitleView(R.mipmap.arrow_left, getString(R.string.ai_voice_alarm), this);
        mList = view.findViewById(R.id.ai_voice_layout_list);
        mName = view.findViewById(R.id.ai_voice_layout_name);
        view.findViewById(R.id.ai_voice_layout_save).setOnClickListener(this);
        getMyParentFragment().getPersenter().getAIVoiceConfig(getMyParentFragment().getDeviceInfoBean().getDeviceId(), 65859);
    }

    @Override
    public void onSingleClick(View v) {
        try {
            // Works on a copy, so mResList changes only when the list is read again.
            JSONArray resList = new JSONArray(mResList.toString());
            // Id is the new length, e.g. three existing entries give Id 4; Duration is always 0.
            resList.put(new JSONObject().put("Id", resList.length() + 1).put("Name", mName.getText().toString().trim()).put("Duration", 0));
            getMyParentFragment().getPersenter().setAIVoiceConfig(getMyParentFragment().getDeviceInfoBean().getDeviceId(), 65860, resList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 65859) {
            StringBuilder names = new StringBuilder();
            try {
                // If parsing throws, mResList keeps the previous array and only the names appended
                // so far are shown.
                mResList = new JSONArray(((VoiceConfigBean) msg.obj).getResList());
                for (int i = 0; i < mResList.length(); i++) {
                    names.append(mResList.getJSONObject(i).optString("Name")).append('\n');
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // trim drops the trailing newline left by the loop.
            mList.setText(names.toString().trim());
        } else if (msg.what == 65593 && msg.arg1 == 65860) {
            mName.setText("");
            getMyParentFragment().getPersenter().getAIVoiceConfig(getMyParentFragment().getDeviceInfoBean().getDeviceId(), 65859);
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
}
