package com.lorvotor.genx.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.google.gson.JsonObject;
import com.lorvotor.genx.controller.IPDirectConnectionController;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.stub.AccountServer;
import com.lorvotor.genx.stub.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 登录后直连设备与账户服务器同步（20487-20490）：服务器替身在本 JVM 里，端口即 R.string.account_server_url 的 18080
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {
    private static final String USER = "10001", TOKEN = "a3f9c27e51d04b6c", IPC = "IPC4M2306A0017";
    private AccountServer mServer;
    private final List<Message> mSettings = new ArrayList<>();
    private int mWhat = 20489;
    private final android.os.Handler.Callback mCallback = msg -> msg.what == mWhat && mSettings.add(Message.obtain(msg));
    private IPDirectConnectionController mController;

    @Before
    public void setUp() throws Exception {
        mServer = new AccountServer(18080);
        mController = IPDirectConnectionController.getInstance();
        mController.clean();
        DB.getInstance().deletI8HDeviceInfo(USER, IPC);   // 单例和库在同一沙箱的各测试间保留
        DB.getInstance().deletI8HDeviceInfo("0", IPC);
        LiveDataBusController.getInstance().addRegister("DeviceSet4DirectFragment", mCallback, null);
    }

    @After
    public void tearDown() {
        LiveDataBusController.getInstance().removeRegister("DeviceSet4DirectFragment", mCallback, null);
        mServer.stop();
    }

    @Test
    public void signedInDevicesLiveOnTheServer() throws Exception {
        SignIn.signIn(AApplication.getInstance(), USER, TOKEN);
        mController.loginDevice("127.0.0.1", "9001", "Door", "admin", "admin123");
        await(() -> mServer.device(USER, IPC) != null);
        assertEquals("Door", mServer.device(USER, IPC).get("nickName").getAsString());

        mController.editDeviceName(mController.getDeviceInfo(IPC), "Gate");
        await(() -> "Gate".equals(mServer.device(USER, IPC).get("nickName").getAsString()));
        await(() -> "Gate".equals(DB.getInstance().queryI8HDeviceInfo(USER).get(IPC).getDeviceName()));

        // 重新开始：本地库和内存都空，设备从服务器回来并登录
        DB.getInstance().deletI8HDeviceInfo(USER, IPC);
        mController.clean();
        mController.querySqlI8HDeviceInfo(USER);
        await(() -> mController.getDeviceInfo(IPC) != null && mController.getDeviceInfo(IPC).getIsLogin() == 1);
        assertEquals("Gate", mController.getDeviceInfo(IPC).getDeviceName());
        assertEquals("Gate", DB.getInstance().queryI8HDeviceInfo(USER).get(IPC).getDeviceName());

        mController.deletI8hDeivce(mController.getDeviceInfo(IPC));
        await(() -> mSettings.size() == 1);
        assertEquals(0, mSettings.get(0).arg1);
        assertNull(mServer.device(USER, IPC));
        assertNull(mController.getDeviceInfo(IPC));
        assertNull(DB.getInstance().queryI8HDeviceInfo(USER).get(IPC));
    }

    @Test
    public void deletingADeviceTheServerDoesNotHoldFailsWithItsMessage() throws Exception {
        SignIn.signIn(AApplication.getInstance(), USER, TOKEN);
        I8HDeviceInfo nvr = new I8HDeviceInfo();
        nvr.setSerialNo("NVR04H2311B0042");
        mController.deletI8hDeivce(nvr);
        await(() -> mSettings.size() == 1);
        assertEquals(1, mSettings.get(0).arg1);
        assertEquals("Device NVR04H2311B0042 is not on this account",
                ((ParcelablePoolObject) mSettings.get(0).obj).getData().getString("error_msg"));
    }

    @Test
    public void signedOutNothingReachesTheServer() throws Exception {
        SignIn.signOut(AApplication.getInstance());
        mController.loginDevice("127.0.0.1", "9001", "Door", "admin", "admin123");
        await(() -> mController.getDeviceInfo(IPC) != null);
        mController.editDeviceName(mController.getDeviceInfo(IPC), "Gate");
        assertEquals("Gate", DB.getInstance().queryI8HDeviceInfo("0").get(IPC).getDeviceName());
        mController.deletI8hDeivce(mController.getDeviceInfo(IPC));
        await(() -> mSettings.size() == 1);
        assertNull(DB.getInstance().queryI8HDeviceInfo("0").get(IPC));
        assertEquals(0, mServer.requests());
    }

    @Test
    public void unreachableServerListsFromTheLocalDbAndFailsRenames() throws Exception {
        SignIn.signIn(AApplication.getInstance(), USER, TOKEN);
        mServer.stop();
        DB.getInstance().insterOrUpdataI8HDeviceInfo(USER, IPC, "127.0.0.1", 9001, "admin", "admin123", "Door", 0);
        mController.querySqlI8HDeviceInfo(USER);
        await(() -> mController.getDeviceInfo(IPC) != null && mController.getDeviceInfo(IPC).getIsLogin() == 1);
        mWhat = 20490;
        mController.editDeviceName(mController.getDeviceInfo(IPC), "Gate");
        await(() -> mSettings.size() == 1);
        assertEquals(1, mSettings.get(0).arg1);
        assertEquals("Cannot reach the account server", ((ParcelablePoolObject) mSettings.get(0).obj).getData().getString("error_msg"));
        assertEquals("Door", DB.getInstance().queryI8HDeviceInfo(USER).get(IPC).getDeviceName());
        mServer = new AccountServer(18080);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
