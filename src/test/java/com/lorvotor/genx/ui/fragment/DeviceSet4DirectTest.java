package com.lorvotor.genx.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.IPDirectConnectionController;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.ui.activity.HomeAcitivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** 直连设备设置：列表、设备信息、硬盘格式化、改名、时间、夏令时、删除、权限，在替身 IPC 和 NVR 上 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSet4DirectTest {
    /**
     * login chooses the display name from the serial prefix: an IPC serial logs in as "Door" and
     * any other as "Office". The rename test relies on both names.
     */
    static final String IPC = "IPC4M2306A0017", NVR = "NVR04H2311B0042";
    HomeAcitivty mActivity;
    DeviceSet4DirectFragment mSet;

    @Before
    public void setUp() throws Exception {
        // Runs before any singleton or activity exists for this test, so every login below starts
        // from I8HAPI's reset state.
        I8HAPI.reset();
        // In each of the three classes, every field whose type is the class itself is set to null,
        // so the next getInstance call builds a new singleton instead of reusing one from an
        // earlier test.
        for (Class<?> c : new Class<?>[]{IPDirectConnectionController.class, DB.class, LiveDataBusController.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    // A null receiver is accepted only for static fields, so this step relies on
                    // the self-typed fields being static.
                    f.set(null, null);
                }
            }
        }
        // setup() takes the activity through create, start and resume, so the home device list
        // exists before login and open look it up.
        mActivity = Robolectric.buildActivity(HomeAcitivty.class).setup().get();
    }

    /**
     * Polls up to 300 times. Each pass moves the looper clock 100 ms and sleeps 20 ms of real time
     * so background threads can progress. The condition is checked once more at the end and fails
     * the test if it never held, for example after 30 s of looper time and about 6 s of real time.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** 登录替身设备（9001 IPC / 9002 NVR），等到权限就绪 */
    private void login(String port, String serial, String user, String password) throws Exception {
        IPDirectConnectionController c = IPDirectConnectionController.getInstance();
        c.loginDevice("127.0.0.1", port, serial.startsWith("IPC") ? "Door" : "Office", user, password);
        // Both device info and its permission bean must exist. The null check comes first, so the
        // permission lookup never runs on a missing device.
        waitFor(() -> c.getDeviceInfo(serial) != null && c.getDeviceInfo(serial).getPermissionBean() != null);
    }

    /** 登录后在设备列表里点它的“设置” */
    private void open(String port, String serial, String user, String password) throws Exception {
        login(port, serial, user, password);
        // The RecyclerView is laid out by hand because it creates no child rows until it has been
        // measured and laid out.
        RecyclerView rv = laidOut(mActivity.findViewById(R.id.i8h_device_layout_rv));
        // The set button is clicked on every row whose serial text matches. If no row matches,
        // nothing opens and the tag lookup below returns null.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (serial.contentEquals(((TextView) rv.getChildAt(i).findViewById(R.id.item_i8h_device_serial)).getText())) {
                rv.getChildAt(i).findViewById(R.id.item_i8h_device_set).performClick();
            }
        }
        mSet = (DeviceSet4DirectFragment) mActivity.getSupportFragmentManager().findFragmentByTag("DeviceSet4DirectFragment");
    }

    /**
     * Measures at exactly 480 by 800 and lays out to the same bounds, so only rows that fit within
     * 800 px exist as children.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private View row(int pos) {
        // Positions follow the order asserted in listRowsAndDeviceInfoOnIpc: 0 device information,
        // 1 name, 2 time, 3 daylight saving.
        return laidOut(mSet.getView().findViewById(R.id.device_set_layout_rl)).getChildAt(pos);
    }

    /** 一个列表各行里 textId 的文字 */
    private List<String> texts(RecyclerView rv, int textId) {
        List<String> texts = new ArrayList<>();
        // laidOut runs again on every pass of the loop, so the count and the rows read match the
        // current adapter data.
        for (int i = 0; i < laidOut(rv).getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** 首页直连设备列表里的设备名 */
    private List<String> deviceList() {
        return texts(mActivity.findViewById(R.id.i8h_device_layout_rv), R.id.item_i8h_device_name);
    }

    private void click(View v) throws Exception {
        Thread.sleep(510);  // 500ms 内的连点不算
        v.performClick();
        // Idling runs the work the click posted, so the caller sees the resulting screen right
        // away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) throws Exception {
        click(mActivity.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    private void expectToast(String text) throws Exception {
        // The toast record is cleared after each match, so the second expectToast("Saved") in one
        // test cannot pass on the earlier toast.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** 父页面里按 tag 找到的对话框上的按钮 */
    private View dialogView(Fragment parent, String tag, int id) throws Exception {
        // The dialog is looked up in the parent's child fragment manager and awaited until its
        // view exists; before that, findViewById would have no view to search.
        waitFor(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null && parent.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return parent.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    private void back() {
        mActivity.onBackPressed();
        // Idling lets the back-stack pop finish before the next findViewById.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listRowsAndDeviceInfoOnIpc() throws Exception {
        open("9001", IPC, "admin", "admin123");
        // The IPC settings list shows exactly these four rows, in this order.
        assertEquals("[Device information, Device name, Device time, Daylight saving time]",
                texts(mSet.getView().findViewById(R.id.device_set_layout_rl), R.id.item_device_set_title).toString());
        // Row 0 opens the device information option screen; the base, network and channel options
        // are then reached from it.
        click(row(0));
        click(R.id.device_info_option_base);
        waitFor(() -> text(R.id.device_base_info_version).equals("V5.2.1 build 240315"));
        assertEquals("IPC-Door", text(R.id.device_base_info_name));
        // Going back returns to the option screen, so the next option click finds its button on
        // the same activity.
        back();
        click(R.id.device_info_option_network);
        waitFor(() -> text(R.id.network_info_text).contains("IP: 127.0.0.1\nMask: 255.0.0.0"));
        assertTrue(text(R.id.network_info_text).contains("MAC: 00:1a:3c:4f:20:17"));
        back();
        click(R.id.device_info_option_channel);
        waitFor(() -> text(R.id.channel_info_text).startsWith("CH01 main 4096Kbps"));
    }

    @Test
    public void deviceInfoOnNvrReadsFactoryVersionAndChosenCard() throws Exception {
        open("9002", NVR, "admin", "admin123");
        click(row(0));
        click(R.id.device_info_option_base);
        waitFor(() -> text(R.id.device_base_info_version).equals("V4.1.0.231120"));
        back();
        click(R.id.device_info_option_network);
        waitFor(() -> text(R.id.network_info_text).contains("MAC: 00:1a:3c:60:00:42"));
        // The second child of the network card strip is LAN2. Clicking it switches the text to
        // that card's settings, which the NVR reports as DHCP with 0.0.0.0.
        TextView lan2 = (TextView) ((android.view.ViewGroup) mActivity.findViewById(R.id.network_info_cards)).getChildAt(1);
        assertEquals("LAN2", lan2.getText().toString());
        click(lan2);
        waitFor(() -> text(R.id.network_info_text).startsWith("Mode: DHCP\nIP: 0.0.0.0"));
        back();
        click(R.id.device_info_option_channel);
        // Four lines, one per NVR channel; the last one belongs to CH04.
        waitFor(() -> text(R.id.channel_info_text).split("\n").length == 4);
        assertTrue(text(R.id.channel_info_text).endsWith("CH04 main 2048Kbs sub 256Kbs"));
    }

    /** 格式化第一块盘，进度走到 100；重新打开硬盘信息，剩余空间等于容量 */
    private void formatFirstDisk(String port, String serial, int disks, String freeBefore, String freeAfter) throws Exception {
        open(port, serial, "admin", "admin123");
        click(row(0));
        click(R.id.device_info_option_disk);
        // The disk screen fills in asynchronously, so the list is awaited before its adapter is
        // read.
        waitFor(() -> mActivity.findViewById(R.id.disk_info_lv) != null);
        ListView lv = mActivity.findViewById(R.id.disk_info_lv);
        assertEquals(disks, lv.getAdapter().getCount());
        // getView with a null convert view builds a new row from the adapter. The format click
        // then depends on the listener the adapter attaches in getView.
        View disk = lv.getAdapter().getView(0, null, lv);
        assertEquals(freeBefore, ((TextView) disk.findViewById(R.id.item_hd_tv3)).getText().toString());
        click(disk.findViewById(R.id.item_hd_ly7));
        // The confirm dialog belongs to the disk info screen's child fragment manager, not to
        // mSet's.
        click(dialogView(mSet.mDiskInfo4DirectFragment, "SureCancleDialogFragment", R.id.sure_cancle_dialog_sure));
        expectToast("Format complete");
        // The progress label is read only after the completion toast, when it shows the final
        // 100%.
        assertEquals("Disk 1 formatting: 100%", text(R.id.disk_info_progress));
        back();
        // Reopening the disk screen asks the device again, so the free value read next comes from
        // the device rather than from the old list.
        click(R.id.device_info_option_disk);
        waitFor(() -> mActivity.findViewById(R.id.disk_info_lv) != null);
        ListView again = mActivity.findViewById(R.id.disk_info_lv);
        assertEquals(freeAfter, ((TextView) again.getAdapter().getView(0, null, again).findViewById(R.id.item_hd_tv3)).getText().toString());
    }

    @Test
    public void formatDiskOnIpc() throws Exception {
        formatFirstDisk("9001", IPC, 1, "12", "59");
    }

    @Test
    public void formatDiskOnNvr() throws Exception {
        formatFirstDisk("9002", NVR, 2, "1177", "3725");
    }

    @Test
    public void renameRefusesEmptyAndTakenThenRenames() throws Exception {
        // The NVR is logged in first, so "Office" is already taken when the IPC is renamed.
        login("9002", NVR, "admin", "admin123");
        open("9001", IPC, "admin", "admin123");
        click(row(1));
        // Row 1 opens the rename dialog, filled with the current name "Door".
        EditText name = (EditText) dialogView(mSet, "DeviceNameEditDialogFragment", R.id.device_name_edit_edit_name);
        View sure = dialogView(mSet, "DeviceNameEditDialogFragment", R.id.device_name_edit_sure);
        assertEquals("Door", name.getText().toString());
        // Rejected cases come first: an empty name, then a name another device already uses. Each
        // one gives its own toast and does not rename.
        name.setText("");
        click(sure);
        expectToast("The name cannot be empty");
        name.setText("Office");
        click(sure);
        expectToast("A device already has this name");
        name.setText("Front door");
        click(sure);
        expectToast("Device name changed");
        assertEquals("Front door", IPDirectConnectionController.getInstance().getDeviceInfo(IPC).getDeviceName());
        // The new name must appear in three places: in the controller, in the DB map returned for
        // key "0" (which holds entries keyed by serial), and in the home list.
        assertEquals("Front door", DB.getInstance().queryI8HDeviceInfo("0").get(IPC).getDeviceName());
        waitFor(() -> deviceList().contains("Front door"));
    }

    /** 改时间服务器和时钟后保存，重新打开页面读回；再按手机时间同步 */
    private void timeSavedIsReadBack(String port, String serial, String server) throws Exception {
        open(port, serial, "admin", "admin123");
        click(row(2));
        waitFor(() -> text(R.id.device_time_ntp_server).equals(server));
        type(R.id.device_time_ntp_server, "127.0.0.1");
        type(R.id.device_time_time, "2030-01-02 03:04:05");
        click(R.id.device_time_save);
        expectToast("Saved");
        back();
        click(row(2));
        // The time is read back in ISO form with a "T" separator, and the next line requires the
        // +08:00 offset.
        waitFor(() -> text(R.id.device_time_ntp_server).equals("127.0.0.1") && text(R.id.device_time_time).startsWith("2030-01-02T03:04"));
        assertTrue(text(R.id.device_time_time).endsWith("+08:00"));
        click(R.id.device_time_sync);
        expectToast("Saved");
        // Syncing sends the phone's clock, so the shown time must now begin with the current
        // calendar year.
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        waitFor(() -> text(R.id.device_time_time).startsWith(year));
    }

    @Test
    public void timeOnIpc() throws Exception {
        timeSavedIsReadBack("9001", IPC, "pool.ntp.org");
    }

    @Test
    public void timeOnNvr() throws Exception {
        timeSavedIsReadBack("9002", NVR, "time.windows.com");
    }

    /** 夏令时：打开、改偏移量并保存，重新打开读回 */
    private void dstSavedIsReadBack(String port, String serial) throws Exception {
        open(port, serial, "admin", "admin123");
        click(row(3));
        // Both devices start with a 60 offset and the March-to-November period shown; the test
        // then enables DST and saves an offset of 30.
        waitFor(() -> text(R.id.dst_offset).equals("60"));
        assertEquals("month 3 week 2 day 0 02:00 - month 11 week 1 day 0 02:00", text(R.id.dst_period));
        ((CheckBox) mActivity.findViewById(R.id.dst_enable)).setChecked(true);
        type(R.id.dst_offset, "30");
        click(R.id.dst_save);
        expectToast("Saved");
        back();
        click(row(3));
        // After reopening, the saved offset and the enabled box must both come back.
        waitFor(() -> text(R.id.dst_offset).equals("30") && ((CheckBox) mActivity.findViewById(R.id.dst_enable)).isChecked());
    }

    @Test
    public void dstOnIpc() throws Exception {
        dstSavedIsReadBack("9001", IPC);
    }

    @Test
    public void dstOnNvr() throws Exception {
        dstSavedIsReadBack("9002", NVR);
    }

    @Test
    public void deleteRemovesTheDeviceAndReturnsToTheList() throws Exception {
        // Two devices are logged in, so the test can check that deletion removes only the IPC and
        // leaves "[Office]".
        login("9002", NVR, "admin", "admin123");
        open("9001", IPC, "admin", "admin123");
        assertTrue(DB.getInstance().queryI8HDeviceInfo("0").containsKey(IPC));
        waitFor(() -> deviceList().size() == 2);
        click(R.id.device_set_layout_delet_device);
        click(dialogView(mSet, "SureCancleDialogFragment", R.id.sure_cancle_dialog_sure));
        expectToast("Deleted");
        // Deletion closes the settings screen; the test waits until its tag is gone before
        // checking the controller and DB.
        waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag("DeviceSet4DirectFragment") == null);
        assertNull(IPDirectConnectionController.getInstance().getDeviceInfo(IPC));
        assertFalse(DB.getInstance().queryI8HDeviceInfo("0").containsKey(IPC));
        waitFor(() -> deviceList().toString().equals("[Office]"));
    }

    @Test
    public void timeAndDstNeedTheSetPermission() throws Exception {
        // With the guest account, clicking rows 2 and 3 leaves device_set_layout_fl empty, while
        // row 0 still opens DeviceBaseInfoOption4DirectFragment.
        open("9002", NVR, "guest", "guest123");
        click(row(2));
        click(row(3));
        assertNull(mSet.getFragment(R.id.device_set_layout_fl));
        click(row(0));
        assertTrue(mSet.getFragment(R.id.device_set_layout_fl) instanceof DeviceBaseInfoOption4DirectFragment);
    }

    /** 列表不给出 528，这几个页面由设置页的方法直接打开 */
    @Test
    public void voiceAlarmScreensLoadAndSave() throws Exception {
        open("9001", IPC, "admin", "admin123");
        mSet.creatVoiceAlarmOutputFragment();
        CheckBox link = mActivity.findViewById(R.id.voice_output_link);
        // Waits for both the voice list and the output screen's mLinkData, so the link box shows
        // the device's state before it is toggled.
        waitFor(() -> text(R.id.voice_output_voices).equals("Warning area\nWelcome") && mSet.aiVoiceAlarmOutput4DirectFragment.mLinkData != null);
        assertEquals("Person detection", link.getText().toString());
        assertFalse(link.isChecked());
        // Toggling the link box saves at once, with no save button, and the test expects a "Saved"
        // toast.
        click(link);
        expectToast("Saved");
        // A new recording named "Leave now" is saved. After going back, the output screen's voice
        // list gains it as a third line.
        click(R.id.voice_output_record);
        type(R.id.voice_record_name, "Leave now");
        click(R.id.voice_record_save);
        expectToast("Saved");
        back();
        waitFor(() -> text(R.id.voice_output_voices).equals("Warning area\nWelcome\nLeave now"));
        click(R.id.voice_output_time);
        // The schedule starts enabled; it is switched off and saved so that the read-back below
        // can tell a saved value from the starting one.
        waitFor(() -> ((CheckBox) mActivity.findViewById(R.id.voice_time_enable)).isChecked());
        ((CheckBox) mActivity.findViewById(R.id.voice_time_enable)).setChecked(false);
        click(R.id.voice_time_save);
        expectToast("Saved");
        back();
        // Two backs leave the voice screens. Reopening through the same method reads back the link
        // that is now on and the schedule that is now off.
        back();
        mSet.creatVoiceAlarmOutputFragment();
        waitFor(() -> ((CheckBox) mActivity.findViewById(R.id.voice_output_link)).isChecked());
        click(R.id.voice_output_time);
        waitFor(() -> text(R.id.voice_time_sched).startsWith("18:00-08:00"));
        assertFalse(((CheckBox) mActivity.findViewById(R.id.voice_time_enable)).isChecked());
    }
}
