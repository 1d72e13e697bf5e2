/*
 * Runs a LAN device search and lets the user log in to a found device. initCreat registers on the
 * bus under "IPConnectionSearchFragment", builds the list and the hidden login panel, then starts
 * a search. handleMessage fills mList from device replies and shows search and login results. A
 * row tap stores the row in mSelectBean and opens the panel, and the add button sends that row's
 * address with the typed credentials. onDestroyView stops the search and unregisters.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.adapter.IPConnectionSearchAdapter;
import com.lorvotor.genx.controller.IPDirectConnectionController;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.IPConnnectionSearchBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网搜索：打开即搜索（20481），列出 65703 送来的设备（同一序列号只列一次）；
 * 点一项后填用户名和密码，按 IP 添加同样登录（20483）
 */
public class IPConnectionSearchFragment extends BaseFragment<AddDeviceChooseAddTypeFragment> implements IPConnectionSearchAdapter.OnItemClick {
    /**
     * Handed to the adapter by reference, so each change here is followed by notifyDataSetChanged;
     * it grows in handleMessage and is emptied only by the search-again button.
     */
    private List<IPConnnectionSearchBean> mList = new ArrayList<>();
    private IPConnectionSearchAdapter mAdapter;
    /**
     * Null until the first row tap, so the add button refuses with a toast until a device is
     * chosen.
     */
    private IPConnnectionSearchBean mSelectBean;
    private View mLoginLayout;
    private TextView mSerial;
    private EditText mUser;
    private EditText mPassword;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ip_connection_search;
    }

    @Override
    public void initCreat() {
        // Registering before searchDevice means any reply the search posts finds this fragment
        // already listening.
        LiveDataBusController.getInstance().addRegister("IPConnectionSearchFragment", this, null);
        TitleView titleView = getView().findViewById(R.id.ip_connection_search_layout_title);
        titleView.initTitleView(R.mipmap.arrow_left_white, getString(R.string.add_type_lan), this);
        titleView.setLayoutBg(R.color.base_blue);
        RecyclerView recyclerView = getView().findViewById(R.id.ip_connection_search_layout_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new IPConnectionSearchAdapter(mList, this);
        recyclerView.setAdapter(mAdapter);
        mLoginLayout = getView().findViewById(R.id.ip_connection_search_layout_login);
        mSerial = getView().findViewById(R.id.ip_connection_search_layout_serial);
        mUser = getView().findViewById(R.id.ip_connection_search_layout_user);
        mPassword = getView().findViewById(R.id.ip_connection_search_layout_password);
        getView().findViewById(R.id.ip_connection_search_layout_add).setOnClickListener(this);
        getView().findViewById(R.id.ip_connection_search_layout_again).setOnClickListener(this);
        IPDirectConnectionController.getInstance().searchDevice();
    }

    @Override
    public void onItemClick(IPConnnectionSearchBean bean) {
        // A new tap replaces the earlier choice; the typed user and password fields keep their
        // text.
        mSelectBean = bean;
        mSerial.setText(bean.getDeviceName() + "  " + bean.getSerialNo());
        mLoginLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.ip_connection_search_layout_add) {
            String user = mUser.getText().toString().trim();
            // The user name is trimmed and must be non-empty; the password is sent untrimmed and
            // may be empty.
            if (mSelectBean == null || TextUtils.isEmpty(user)) {
                ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.ip_connection_fill));
                return;
            }
            // The port is passed as text, e.g. a port of 8000 is sent as "8000".
            IPDirectConnectionController.getInstance().loginDevice(mSelectBean.getIP(), mSelectBean.getPort() + "",
                    mSelectBean.getDeviceName(), user, mPassword.getText().toString());
        } else if (v.getId() == R.id.ip_connection_search_layout_again) {
            // Old rows are cleared first, because the duplicate check below would otherwise drop
            // every device found again by the new search.
            mList.clear();
            mAdapter.notifyDataSetChanged();
            IPDirectConnectionController.getInstance().searchDevice();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 65703: {
                IPConnnectionSearchBean bean = (IPConnnectionSearchBean) msg.obj;
                // Rows are keyed by serial number: when serial "A1" is already listed, a second
                // report of "A1" returns early without updating the existing row.
                for (IPConnnectionSearchBean b : mList) {
                    if (b.getSerialNo().equals(bean.getSerialNo())) {
                        return false;
                    }
                }
                mList.add(bean);
                mAdapter.notifyDataSetChanged();
                break;
            }
            case 20481:
                // Only a non-zero arg1 shows the failure toast; zero is silent.
                if (msg.arg1 != 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, getString(R.string.ip_search_failed));
                }
                break;
            case 20483:
            case 20550:
                // Both login reply codes share one result display; the panel hides only when arg1
                // is 0, so after a failure the user can edit and retry.
                IPConnectionIPFragment.showLoginResult(mActivity, msg);
                if (msg.arg1 == 0) {
                    mLoginLayout.setVisibility(View.GONE);
                }
                break;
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
        // Stops the search before unregistering, so scanning ends along with the view.
        IPDirectConnectionController.getInstance().searchDeviceStop();
        LiveDataBusController.getInstance().removeRegister("IPConnectionSearchFragment", this, null);
        super.onDestroyView();
    }
}
