/*
 * Exercises the direct-connection device pages through the home activity. It adds devices by IP
 * and port with good and bad credentials, checks login state and the channels a guest may preview,
 * and renames a device from the list. It also restarts with a fresh controller and activity so
 * devices reload from the database, and adds a device found by LAN search. UI results are checked
 * through toasts and laid-out list rows. Background results are awaited with the shared waitFor,
 * which also drains the main looper.
 */
package com.lorvotor.genx.controller;

import static com.lorvotor.genx.controller.I8HTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.util.MapBlockingQueue;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.fragment.I8HDeviceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 直连设备页面：按 IP 添加、列表里看到已登录、重启后从数据库重新登录、局域网搜索后添加 */
@RunWith(RobolectricTestRunner.class)
public class DirectDevicesTest {
    private HomeAcitivty mActivity;

    @Before
    public void setUp() throws Exception {
        I8HTests.reset();
        // setup() brings the activity to resumed, so the device list page and its add button are
        // on screen for the first click.
        mActivity = Robolectric.buildActivity(HomeAcitivty.class).setup().get();
    }

    private void click(int id) throws Exception {
        Thread.sleep(510);  // 500ms 内的连点不算
        mActivity.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the latest toast matches, then clears the toasts, so two steps that show the
     * same text, such as "Device added", cannot pass on the earlier toast.
     */
    private void expectToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** 列表各行 "名字 序列号 状态" */
    private List<String> rows() {
        RecyclerView rv = mActivity.findViewById(R.id.i8h_device_layout_rv);
        // RecyclerView creates child views only during layout, so it is measured and laid out at a
        // fixed 480x800 before its children are read; rows below that height would be missed.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            rows.add(((TextView) item.findViewById(R.id.item_i8h_device_name)).getText() + " " + ((TextView) item.findViewById(R.id.item_i8h_device_serial)).getText()
                    + " " + ((TextView) item.findViewById(R.id.item_i8h_device_state)).getText());
        }
        // Sorting by the name-first string makes the result independent of adapter order, so two
        // rows can be compared as one fixed string.
        rows.sort(null);
        return rows;
    }

    /**
     * Always targets the loopback address; the port picks which device answers and the toast is
     * the expected outcome.
     */
    private void addByIp(String port, String name, String user, String password, String toast) throws Exception {
        type(R.id.ip_connection_ip_layout_ip, "127.0.0.1");
        type(R.id.ip_connection_ip_layout_port, port);
        type(R.id.ip_connection_ip_layout_name, name);
        type(R.id.ip_connection_ip_layout_user, user);
        type(R.id.ip_connection_ip_layout_password, password);
        click(R.id.ip_connection_ip_layout_add);
        expectToast(toast);
    }

    @Test
    public void addByIpThenRestartLogsInFromTheDb() throws Exception {
        click(R.id.i8h_device_layout_add);
        click(R.id.add_device_choose_layout_ip);
        // The wrong password fails with an error-code toast, and the next add with the right
        // password still reports success.
        addByIp("9001", "Door", "admin", "wrong", "Operation failed, error code 9");
        addByIp("9001", "Door", "admin", "admin123", "Device added");
        // The same address and port again is reported as a duplicate instead of being added twice.
        addByIp("9001", "Door", "admin", "admin123", "Device already added");
        addByIp("9002", "Office", "guest", "guest123", "Device added");
        // Two backs leave the IP page and then the chooser, returning to the device list.
        mActivity.onBackPressed();
        mActivity.onBackPressed();
        waitFor(() -> rows().size() == 2);
        assertEquals("[Door IPC4M2306A0017 Logged in, Office NVR04H2311B0042 Logged in]", rows().toString());
        // guest 在 NVR 上的预览权限来自设备（通道 1、2、4）
        waitFor(() -> IPDirectConnectionController.getInstance().getDeviceInfo("NVR04H2311B0042").getChannelList() != null);
        assertEquals("[1, 2, 4]", IPDirectConnectionController.getInstance().getDeviceInfo("NVR04H2311B0042").getChannelList().toString());

        // 长按设备改名：改名对话框调用列表的 editDeviceName，列表收到 20490 后刷新
        RecyclerView rv = mActivity.findViewById(R.id.i8h_device_layout_rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matches the row by serial because child order in the list is not fixed.
            if ("IPC4M2306A0017".contentEquals(((TextView) rv.getChildAt(i).findViewById(R.id.item_i8h_device_serial)).getText())) {
                rv.getChildAt(i).performLongClick();
            }
        }
        for (Fragment page : mActivity.getSupportFragmentManager().getFragments()) {
            if (page instanceof I8HDeviceFragment) {
                // The long click shows the rename dialog as a child fragment of the device list
                // fragment, found here by its tag.
                View dialog = page.getChildFragmentManager().findFragmentByTag("DeviceNameEditDialogFragment").getView();
                ((EditText) dialog.findViewById(R.id.device_name_edit_edit_name)).setText("Front");
                // The same spacing as click(), so the sure button is not dropped by the 500 ms
                // repeat-click guard.
                Thread.sleep(510);
                dialog.findViewById(R.id.device_name_edit_sure).performClick();
            }
        }
        waitFor(() -> rows().get(0).equals("Front IPC4M2306A0017 Logged in"));

        // 重启：新的控制器和新的主页，设备从数据库读出后由登录队列登录；存的密码不对的 NVR 显示未登录
        DB.getInstance().updataI8HDeviceInfo("0", "NVR04H2311B0042", "127.0.0.1", 9002, "guest", "changed", "Office", 1);
        // Clearing the controller singleton makes getInstance build a new one, as after a restart,
        // while the database keeps its rows.
        I8HTests.set(null, IPDirectConnectionController.class, "mIPDirectConnectionController", null);
        mActivity = Robolectric.buildActivity(HomeAcitivty.class).setup().get();
        // Reads the controller's pending-login map by field name, so the wait can also require the
        // NVR login attempt to have left the queue.
        MapBlockingQueue waitLog = (MapBlockingQueue) I8HTests.get(IPDirectConnectionController.getInstance(), "waitLogMap");
        waitFor(() -> waitLog.get("NVR04H2311B0042") == null
                && rows().toString().equals("[Front IPC4M2306A0017 Logged in, Office NVR04H2311B0042 Not logged in]"));
        // The failed login neither removed nor duplicated stored devices.
        assertEquals(2, DB.getInstance().queryI8HDeviceInfo("0").size());
    }

    @Test
    public void lanSearchAddsTheChosenDevice() throws Exception {
        click(R.id.i8h_device_layout_add);
        click(R.id.add_device_choose_layout_lan);
        RecyclerView rv = mActivity.findViewById(R.id.ip_connection_search_layout_rv);
        // The LAN search is expected to list two devices; the second child is picked after a
        // layout pass.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(1).performClick();
        type(R.id.ip_connection_search_layout_user, "admin");
        type(R.id.ip_connection_search_layout_password, "admin123");
        click(R.id.ip_connection_search_layout_add);
        expectToast("Device added");
        I8HDeviceInfo info = IPDirectConnectionController.getInstance().getDeviceInfo("NVR04H2311B0042");
        // The added device takes its name from the search result, since no name field is typed on
        // this page.
        assertEquals("NVR-Office 1 127.0.0.1:9002", info.getDeviceName() + " " + info.getIsLogin() + " " + info.getIp() + ":" + info.getPort());
    }
}
