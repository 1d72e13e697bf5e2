/*
 * Drives the add-device Wi-Fi provisioning flow under Robolectric. Each test fills in the home
 * network and sends the user to the system Wi-Fi settings. It then simulates coming back connected
 * to a chosen SSID by setting the WifiManager connection info and pausing, then resuming, the
 * activity. Progress is read from what the page shows: the loading dialog text, the latest toast,
 * the latest sure/cancel dialog and the device list's row count. Background configuration is
 * awaited with the shared bounded waitFor, and main-looper time is advanced explicitly to get past
 * the page's delays and 60-second search timeouts.
 */
package com.lorvotor.genx.controller;

import static com.lorvotor.genx.controller.I8HTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.p2p.cloudclientsdk.SearchAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/** Wi-Fi 配网添加：设备热点上搜到并配好家里 Wi-Fi，回家里 Wi-Fi 再搜到后加进设备列表；各失败分支 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceWifiTest {
    /**
     * Kept next to the activity so returnOn can pause and resume it, which stands for leaving for
     * system settings and coming back.
     */
    private ActivityController<HomeAcitivty> mController;
    private HomeAcitivty mActivity;

    @Before
    public void setUp() throws Exception {
        // Clears the controller, database and message-bus singletons and the search SDK state, so
        // each test starts with no stored or listed devices.
        I8HTests.reset();
        SearchAPI.reset();
        // setup() drives the activity through create, start and resume, so its views exist before
        // the first click.
        mController = Robolectric.buildActivity(HomeAcitivty.class).setup();
        mActivity = mController.get();
    }

    private void click(int id) throws Exception {
        Thread.sleep(510);  // 500ms 内的连点不算
        mActivity.findViewById(id).performClick();
    }

    /** 添加设备页：填家里 Wi-Fi，选 Wi-Fi 配网，点下一步去系统 Wi-Fi 设置 */
    private void open(String password) throws Exception {
        // Opens the chooser from the device list first, since the SSID and password fields live on
        // that page.
        click(R.id.i8h_device_layout_add);
        ((EditText) mActivity.findViewById(R.id.add_device_choose_layout_ssid)).setText("HomeNet");
        ((EditText) mActivity.findViewById(R.id.add_device_choose_layout_password)).setText(password);
        // Choosing Wi-Fi provisioning carries the SSID and password typed above into the flow; a
        // test passes "wrong" here to make the later configuration fail.
        click(R.id.add_device_choose_layout_wifi);
    }

    /** 回到应用，再过 initSearch 的 500ms */
    private void backFromSettingsOn(String ssid) {
        returnOn(ssid);
        // Without this idle the delayed search has not begun, so assertions on the loading text or
        // toast would see nothing yet.
        idle(500);
    }

    /** 用户在系统设置里连上 ssid 后回到应用 */
    private void returnOn(String ssid) {
        // getNextStartedActivity removes the intent it returns, so each return must follow exactly
        // one launch of the Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(mActivity).getNextStartedActivity().getAction());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // From here on, any read of the WifiManager connection info reports ssid as the current
        // network.
        shadowOf((WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Pause followed by resume reproduces the lifecycle of coming back from settings, which is
        // what sets off the page's return handling.
        mController.pause().resume();
    }

    /** 给设备配 Wi-Fi 在后台线程：等它的结果回到主线程 */
    private void configured() throws Exception {
        // Finishes once no loading dialog is showing, so it must be called after the configuring
        // dialog has appeared, or it passes at once.
        waitFor(() -> loading() == null);
    }

    private void idle(long ms) {
        // Moves the main looper's clock forward and runs every task due within ms; work on
        // background threads is not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** 正在显示的加载框文字，没有为 null */
    private String loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps every dialog ever shown, so only dialogs still showing that
            // contain the load text view are counted.
            if (d.isShowing() && d.findViewById(R.id.dialog_load_text) != null) {
                return ((TextView) d.findViewById(R.id.dialog_load_text)).getText().toString();
            }
        }
        return null;
    }

    private String dialogText(int id) {
        // Reads from the most recently shown dialog, which right after configuration is the
        // sure/cancel prompt.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Drains the main looper so the click's follow-up, such as launching settings, has
        // happened before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows() {
        // Counts adapter items rather than laid-out children, so no measure or layout is needed
        // here.
        return ((RecyclerView) mActivity.findViewById(R.id.i8h_device_layout_rv)).getAdapter().getItemCount();
    }

    @Test
    public void setsUpTheDeviceAndAddsItOnce() throws Exception {
        open("home12345");
        click(R.id.add_device_wifi_layout_next);
        // Coming back on the home network instead of the device hotspot is rejected with a toast,
        // and the user has to go to settings again.
        backFromSettingsOn("HomeNet");
        assertEquals("This is not the device's Wi-Fi, please choose the right one", ShadowToast.getTextOfLatestToast());
        click(R.id.add_device_wifi_layout_next);
        // An SSID in the hotspot form that the search answers, so configuration starts on a
        // background thread.
        backFromSettingsOn("cctv_0227_A0017");
        configured();
        assertNull(loading());
        assertEquals("The device is set up. Please connect the phone to the Wi-Fi \"HomeNet\"", dialogText(R.id.sure_cancle_dialog_content));
        dialogClick(R.id.sure_cancle_dialog_sure);
        // After the prompt, coming back on the network that was handed to the device starts the
        // search that adds the device.
        backFromSettingsOn("HomeNet");
        waitFor(() -> rows() == 1);
        idle(70000);  // 没有再搜、再加的
        assertNull(loading());
        assertEquals(1, rows());
        // Exactly one device is stored, and the controller holds it logged in at the loopback
        // address on port 9001.
        assertEquals(1, DB.getInstance().queryI8HDeviceInfo("0").size());
        I8HDeviceInfo info = IPDirectConnectionController.getInstance().getDeviceInfo("IPC4M2306A0017");
        assertEquals("127.0.0.1:9001 1", info.getIp() + ":" + info.getPort() + " " + info.getIsLogin());
    }

    /** 回到设备热点后 500ms 内就离开本页：不再开始搜索 */
    @Test
    public void leavingRightAfterReturningStartsNoSearch() throws Exception {
        open("home12345");
        click(R.id.add_device_wifi_layout_next);
        returnOn("cctv_0227_A0017");
        // Back is pressed before the 500 ms wait has run, so the idle afterwards must produce
        // neither a toast nor a loading dialog.
        mActivity.onBackPressed();
        idle(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(loading());
    }

    @Test
    public void noDeviceOnItsWifiThenConfigurationRefused() throws Exception {
        open("wrong");
        click(R.id.add_device_wifi_layout_next);
        backFromSettingsOn("cctv_0227_B0001");  // 设备热点的名字，但没有设备应答
        assertEquals("Searching for the device…", loading());
        // Advancing past the 60-second search ends it with the not-found toast and no loading
        // dialog.
        idle(60000);
        assertNull(loading());
        assertEquals("No device found on this Wi-Fi", ShadowToast.getTextOfLatestToast());
        click(R.id.add_device_wifi_layout_next);
        // The second attempt uses a hotspot that answers, but the password "wrong" makes the
        // device refuse to join.
        backFromSettingsOn("cctv_0227_A0017");
        configured();
        assertNull(loading());
        assertEquals("The device could not join the Wi-Fi, please check its name and password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notFoundAgainOnHomeWifiSearchAgainThenGiveUp() throws Exception {
        open("home12345");
        click(R.id.add_device_wifi_layout_next);
        backFromSettingsOn("cctv_0227_A0017");
        configured();
        dialogClick(R.id.sure_cancle_dialog_sure);
        backFromSettingsOn("Office-5G");  // 不是交给设备的 Wi-Fi：再问一次
        assertEquals("The device is set up. Please connect the phone to the Wi-Fi \"HomeNet\"", dialogText(R.id.sure_cancle_dialog_content));
        SearchAPI.reset();  // 设备重置了，没连上家里 Wi-Fi
        dialogClick(R.id.sure_cancle_dialog_sure);
        backFromSettingsOn("HomeNet");
        assertEquals("Searching for the device…", loading());
        idle(60000);
        // Once the 60-second search on the home network finds nothing, the page offers Retry.
        assertEquals("Device not found", dialogText(R.id.sure_cancle_dialog_title));
        assertEquals("Retry", dialogText(R.id.sure_cancle_dialog_sure));
        dialogClick(R.id.sure_cancle_dialog_sure);  // 重新搜索
        // Retry waits the same 500 ms before the loading dialog appears again.
        idle(500);
        assertEquals("Searching for the device…", loading());
        idle(60000);
        assertEquals("Device not found", dialogText(R.id.sure_cancle_dialog_title));
        dialogClick(R.id.sure_cancle_dialog_cancle);  // 取消即放弃
        assertNull(loading());
        // Cancel closes the flow with no loading dialog and no device in the list.
        assertEquals(0, rows());
    }
}
