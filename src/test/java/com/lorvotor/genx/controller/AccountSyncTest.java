/*
 * Robolectric tests checking that direct-connect devices follow the signed-in account on the
 * account server. Each test starts an AccountServer on port 18080 and stops it afterwards, along
 * with signing out. Tests add an IPC by IP through the UI, rename it through I8HDeviceFragment,
 * and delete it through the settings page's confirm dialog, checking the server record, the local
 * DB and the first list row. Other cases cover an unreachable server, a server without the device,
 * and a signed-out flow that must send no requests.
 */
package com.lorvotor.genx.controller;

import static com.lorvotor.genx.controller.I8HTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.lorvotor.genx.R;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.stub.AccountServer;
import com.lorvotor.genx.stub.SignIn;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.fragment.DeviceSet4DirectFragment;
import com.lorvotor.genx.ui.fragment.I8HDeviceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 登录后直连设备存在账户服务器上（20487-20490）；服务器替身在本 JVM，端口即 R.string.account_server_url 的 18080 */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {
    /**
     * The account, its token and the serial of the IPC the tests add.
     */
    static final String USER = "10001", TOKEN = "a3f9c27e51d04b6c", IPC = "IPC4M2306A0017";
    private AccountServer mServer;
    private HomeAcitivty mActivity;

    @Before
    public void setUp() throws Exception {
        I8HTests.reset();
        // A new server is started for each test on the port the app is configured with.
        mServer = new AccountServer(18080);
    }

    @After
    public void tearDown() {
        // Stopping the server frees port 18080 for the next test, which starts a new one.
        SignIn.signOut(AApplication.getInstance());
        mServer.stop();
    }

    private void start() {
        mActivity = Robolectric.buildActivity(HomeAcitivty.class).setup().get();
    }

    /**
     * Unlike the cloud tests, this does not idle the looper; callers wait with waitFor.
     */
    private void click(View v) throws Exception {
        Thread.sleep(510);  // 500ms 内的连点不算
        v.performClick();
    }

    private void expectToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void addIpcByIp() throws Exception {
        click(mActivity.findViewById(R.id.i8h_device_layout_add));
        click(mActivity.findViewById(R.id.add_device_choose_layout_ip));
        int[] ids = {R.id.ip_connection_ip_layout_ip, R.id.ip_connection_ip_layout_port, R.id.ip_connection_ip_layout_name,
                R.id.ip_connection_ip_layout_user, R.id.ip_connection_ip_layout_password};
        String[] texts = {"127.0.0.1", "9001", "Door", "admin", "admin123"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) mActivity.findViewById(ids[i])).setText(texts[i]);
        }
        click(mActivity.findViewById(R.id.ip_connection_ip_layout_add));
        expectToast("Device added");
        // Two back presses leave the IP form and the choose page and return to the device list.
        mActivity.onBackPressed();
        mActivity.onBackPressed();
    }

    private void rename(String name) {
        for (Fragment page : mActivity.getSupportFragmentManager().getFragments()) {
            // Renames through every I8HDeviceFragment present, the same path the list uses.
            if (page instanceof I8HDeviceFragment) ((I8HDeviceFragment) page).editDeviceName(IPC, name);
        }
    }

    /** 列表第一行 "名字 状态" */
    private String firstRow() {
        RecyclerView rv = mActivity.findViewById(R.id.i8h_device_layout_rv);
        // Measure and layout at 480x800 make the RecyclerView create its row views under
        // Robolectric. Returns null when the list is empty.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View item = rv.getChildAt(0);
        return item == null ? null : ((TextView) item.findViewById(R.id.item_i8h_device_name)).getText() + " "
                + ((TextView) item.findViewById(R.id.item_i8h_device_state)).getText();
    }

    /** 像设备列表那样打开设备设置页 */
    private DeviceSet4DirectFragment openSettings() {
        DeviceSet4DirectFragment set = new DeviceSet4DirectFragment();
        // The settings page gets the controller's info for the IPC, as the device list would pass
        // it.
        set.setI8HDeviceInfo(IPDirectConnectionController.getInstance().getDeviceInfo(IPC));
        mActivity.addFragment(set, "DeviceSet4DirectFragment");
        return set;
    }

    private void delete(DeviceSet4DirectFragment set) throws Exception {
        click(mActivity.findViewById(R.id.device_set_layout_delet_device));
        // Waits until the confirm dialog fragment exists and has its view before clicking its
        // confirm button.
        waitFor(() -> set.getChildFragmentManager().findFragmentByTag("SureCancleDialogFragment") != null
                && set.getChildFragmentManager().findFragmentByTag("SureCancleDialogFragment").getView() != null);
        click(set.getChildFragmentManager().findFragmentByTag("SureCancleDialogFragment").getView().findViewById(R.id.sure_cancle_dialog_sure));
    }

    private String serverName() {
        // Null when the server has no record of the IPC for this user.
        return mServer.device(USER, IPC) == null ? null : mServer.device(USER, IPC).get("nickName").getAsString();
    }

    @Test
    public void signedInAddRenameRestartAndDeleteGoThroughTheServer() throws Exception {
        SignIn.signIn(AApplication.getInstance(), USER, TOKEN);
        start();
        addIpcByIp();
        // The server must hold the device as "Door" and have received at least three requests.
        waitFor(() -> "Door".equals(serverName()) && mServer.requests() >= 3);
        // 添加后的列表刷新（第 3 个请求）先回来，再改名
        Thread.sleep(300);
        waitFor(() -> true);
        rename("Gate");
        // The new name must reach both the server and the local record kept under the user id.
        waitFor(() -> "Gate".equals(serverName()) && "Gate".equals(DB.getInstance().queryI8HDeviceInfo(USER).get(IPC).getDeviceName()));
        waitFor(() -> "Gate Logged in".equals(firstRow()));  // 列表不等重启就显示新名字

        // 重新开始，本地库为空：设备从服务器回来、出现在列表并登录
        I8HTests.reset();
        // Deleting "genx.db" empties the local store, so the device can only come back from the
        // server.
        AApplication.getInstance().deleteDatabase("genx.db");
        start();
        waitFor(() -> "Gate Logged in".equals(firstRow()));

        delete(openSettings());
        expectToast("Deleted");
        // Deleting removes the device from both the server and the local DB.
        assertNull(mServer.device(USER, IPC));
        assertNull(DB.getInstance().queryI8HDeviceInfo(USER).get(IPC));
    }

    @Test
    public void settingsShowWhyTheServerFailedAndTheDeviceStays() throws Exception {
        SignIn.signIn(AApplication.getInstance(), USER, TOKEN);
        // Stores the device locally as "Door" and stops the server before start, so the list can
        // only come from the DB.
        DB.getInstance().insterOrUpdataI8HDeviceInfo(USER, IPC, "127.0.0.1", 9001, "admin", "admin123", "Door", 0);
        mServer.stop();
        start();
        waitFor(() -> "Door Logged in".equals(firstRow()));  // 服务器连不上：列表来自本地库
        DeviceSet4DirectFragment set = openSettings();
        // A rename while the server is down shows the connection error.
        set.editDeviceName(IPC, "Gate");
        expectToast("Cannot reach the account server");

        // The new server has no record of this device, so deleting it fails.
        mServer = new AccountServer(18080);  // 服务器没有这台设备
        delete(set);
        expectToast("Device IPC4M2306A0017 is not on this account");
        // The local name is still "Door": neither the failed rename nor the failed delete changed
        // the local record.
        assertEquals("Door", DB.getInstance().queryI8HDeviceInfo(USER).get(IPC).getDeviceName());
    }

    @Test
    public void signedOutNothingReachesTheServer() throws Exception {
        SignIn.signOut(AApplication.getInstance());
        start();
        addIpcByIp();
        rename("Gate");
        waitFor(() -> "Gate Logged in".equals(firstRow()));
        delete(openSettings());
        expectToast("Deleted");
        // After a signed-out delete, no device is left locally under user id "0".
        assertTrue(DB.getInstance().queryI8HDeviceInfo("0").isEmpty());
        // None of the add, rename or delete steps reached the server.
        assertEquals(0, mServer.requests());
    }
}
