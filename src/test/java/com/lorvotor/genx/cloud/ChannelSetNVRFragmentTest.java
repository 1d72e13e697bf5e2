/*
 * Robolectric tests for the NVR channel settings screen, run against the cloud and device SDK
 * classes, which are reset before every test. Each test starts with a fresh local database and
 * user 10001 signed in. It opens the screen by clicking through the home screen or by pushing the
 * fragment for a given device, then clicks views and waits for toasts and for loading dialogs to
 * close. Results are checked on screen, in the cloud through invokeService, and in the local
 * database cache. The helpers keep the timing rules: clicks are spaced out, and toasts are reset
 * for each click.
 */
package com.lorvotor.genx.cloud;

import static com.lorvotor.genx.cloud.CloudDevicesTest.row;
import static com.lorvotor.genx.cloud.CloudDevicesTest.signIn;
import static com.lorvotor.genx.cloud.CloudDevicesTest.startHome;
import static com.lorvotor.genx.cloud.CloudDevicesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.aliyun.iot.cloud.IoTCloud;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.DeviceListController;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.fragment.ChannelSetNVRFragment;

import org.json.JSONObject;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 云端 NVR 通道设置：编码、录像计划、通道子设备信息，离线和不支持
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSetNVRFragmentTest {
    /**
     * The NVR id is shared with CloudDevicesTest, so both tests address the same device.
     */
    static final String NVR = CloudDevicesTest.NVR;
    HomeAcitivty home;

    @Before
    public void setUp() throws Exception {
        // The static state of both SDKs is reset so that values saved in one test do not leak into
        // the next.
        IoTCloud.reset();
        I8HAPI.reset();
        // 每个测试一个新的本地数据库
        Field db = DB.class.getDeclaredField("mDB");
        db.setAccessible(true);
        // An open database from an earlier test is closed before the field is cleared.
        if (db.get(null) != null) {
            ((DB) db.get(null)).close();
        }
        // Clearing the static drops the previous instance, so this test works on a new one.
        db.set(null, null);
        // User 10001 owns the cloud devices these tests open; the database rows are keyed by this
        // id.
        signIn("10001");
        home = startHome();
    }

    /** 首页云设备 Office NVR 的设置里点通道设置；打开即取能力和两个码流的编码 */
    void openFromNvrSettings() throws Exception {
        // Clicking the Office NVR row opens its settings, where the channel entry lives.
        row(home, "Office NVR").performClick();
        home.findViewById(R.id.device_set2_layout_channel).performClick();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof ChannelSetNVRFragment);
        // The screen counts as loaded once the encode section is visible and no loading dialog is
        // showing.
        waitFor(() -> home.findViewById(R.id.channel_set_nvr_encode_layout).getVisibility() == View.VISIBLE && noLoading());
    }

    /** 直接压入某台云设备的通道设置（IPC 的设置里没有这一栏） */
    void open(String iotId) {
        // Pushing the fragment directly reaches devices whose settings have no channel entry.
        ChannelSetNVRFragment fragment = new ChannelSetNVRFragment();
        fragment.setDeviceInfoBean(DeviceListController.getInstance().getDeviceInfoBean(iotId));
        home.addFragment(fragment, ChannelSetNVRFragment.TAG);
    }

    /**
     * True when no dialog recorded by Robolectric is still showing; used as the signal that
     * loading has finished.
     */
    static boolean noLoading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    String selected(int spinnerId) {
        return ((Spinner) home.findViewById(spinnerId)).getSelectedItem().toString();
    }

    /**
     * Picks an item by its text; an unknown name fails with that name as the message.
     */
    void select(int spinnerId, String name) {
        Spinner spinner = home.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(name)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    void click(int id) throws Exception {
        // Toasts are reset so that waitToast sees only the toasts caused by this click.
        ShadowToast.reset();
        home.findViewById(id).performClick();
        Thread.sleep(600);   // 两次点击间隔超过 500ms 才算单击
    }

    void waitToast(String text) throws Exception {
        // Waits for both the expected toast and the loading dialog to close, so the next step
        // starts idle.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()) && noLoading());
    }

    @Test
    public void mainStreamEncodeIsReadWithinTheDeviceRangesSavedAndReadBack() throws Exception {
        openFromNvrSettings();
        // The main stream opens first, with the device's stored resolution and bitrate selected.
        assertEquals("1920x1080", selected(R.id.channel_set_nvr_resolution));
        assertEquals("2048Kbps", selected(R.id.channel_set_nvr_bitrate));
        // 选项来自设备的编码能力，码率末尾多一项自定义
        Spinner bitrate = home.findViewById(R.id.channel_set_nvr_bitrate);
        // Three bitrate options come from the device, plus Custom at index 3.
        assertEquals(4, bitrate.getCount());
        assertEquals("Custom", bitrate.getItemAtPosition(3).toString());
        click(R.id.channel_set_nvr_sub);
        // The sub stream loads its own encoding and offers only two resolutions.
        waitFor(() -> "640x360".equals(selected(R.id.channel_set_nvr_resolution)) && noLoading());
        assertEquals(2, ((Spinner) home.findViewById(R.id.channel_set_nvr_resolution)).getCount());

        click(R.id.channel_set_nvr_encode);
        // Back on the main stream, the stored values are loaded again before the edits.
        waitFor(() -> "1920x1080".equals(selected(R.id.channel_set_nvr_resolution)) && noLoading());
        select(R.id.channel_set_nvr_resolution, "2560x1440");
        select(R.id.channel_set_nvr_frame_rate, "15");
        click(R.id.channel_set_nvr_encode_save);
        waitToast("Encoding saved");

        // 重新打开：从云端读回改过的值
        home.onBackPressed();
        home.onBackPressed();
        openFromNvrSettings();
        assertEquals("2560x1440", selected(R.id.channel_set_nvr_resolution));
        assertEquals("15", selected(R.id.channel_set_nvr_frame_rate));
        // The bitrate was not edited, so it keeps its old value.
        assertEquals("2048Kbps", selected(R.id.channel_set_nvr_bitrate));
        // Reads the saved configuration straight from the cloud, bypassing the screen.
        JSONObject stored = IoTCloud.invokeService("10001", NVR, "EncodeConfig", new JSONObject().put("StreamType", 0)).getJSONObject("data");
        assertEquals(17, stored.getInt("Resolution"));
        assertEquals(15, stored.getInt("FrameRate"));
        // 结果按用户和设备存在本地数据库
        JSONObject cached = new JSONObject(DB.getInstance().queryAliyunService("10001", NVR, "service_DeviceEncode_main").getContent());
        assertEquals(17, cached.getJSONObject("mAliyunChannelEncodeBean").getInt("Resolution"));
        assertEquals(NVR, cached.getString("iotid"));
        // The ability cached when the screen opened says that recording config is supported.
        assertTrue(DB.getInstance().queryAliyunService("10001", NVR, "service_ChannelAbility").getContent().contains("\"HasRecordConfig\":true"));
        // Another user has no cached row for the same device.
        assertNull(DB.getInstance().queryAliyunService("10002", NVR, "service_DeviceEncode_main"));
    }

    @Test
    public void customBitrateIsSentInKbpsWithTheCustomFlag() throws Exception {
        openFromNvrSettings();
        select(R.id.channel_set_nvr_bitrate, "Custom");
        // Choosing Custom reveals the text field for a custom value.
        waitFor(() -> home.findViewById(R.id.channel_set_nvr_custom_bitrate).getVisibility() == View.VISIBLE);
        ((EditText) home.findViewById(R.id.channel_set_nvr_custom_bitrate)).setText("3000");
        click(R.id.channel_set_nvr_encode_save);
        waitToast("Encoding saved");
        JSONObject stored = IoTCloud.invokeService("10001", NVR, "EncodeConfig", new JSONObject().put("StreamType", 0)).getJSONObject("data");
        // The high bit flags a custom value, and the low bits hold kbps. As a Java int, 0x80000000
        // | 3000 is negative, so getInt must return the same signed value.
        assertEquals(0x80000000 | 3000, stored.getInt("Bitrate"));
        click(R.id.channel_set_nvr_main);
        // Switching streams rereads the stored value and shows it as Custom with its number.
        waitFor(() -> "Custom".equals(selected(R.id.channel_set_nvr_bitrate)) && noLoading());
        assertEquals("3000", ((EditText) home.findViewById(R.id.channel_set_nvr_custom_bitrate)).getText().toString());
    }

    @Test
    public void recordingPlanIsReadSavedAndReadBack() throws Exception {
        openFromNvrSettings();
        click(R.id.channel_set_nvr_record);
        waitFor(() -> home.findViewById(R.id.channel_set_nvr_record_layout).getVisibility() == View.VISIBLE && noLoading());
        EditText recordTime = home.findViewById(R.id.channel_set_nvr_record_time);
        EditText preRecordTime = home.findViewById(R.id.channel_set_nvr_pre_record_time);
        // The record form shows the stored record and pre-record times.
        assertEquals("60", recordTime.getText().toString());
        assertEquals("5", preRecordTime.getText().toString());
        recordTime.setText("120");
        preRecordTime.setText("10");
        click(R.id.channel_set_nvr_record_save);
        waitToast("Recording plan saved");

        // Clearing the field first lets the wait prove that the value came back from the reread.
        recordTime.setText("");
        click(R.id.channel_set_nvr_record);
        waitFor(() -> "120".equals(recordTime.getText().toString()) && noLoading());
        assertEquals("10", preRecordTime.getText().toString());
        JSONObject stored = IoTCloud.invokeService("10001", NVR, "RecordConfig", new JSONObject().put("Method", 1)).getJSONObject("data");
        assertEquals(120, stored.getInt("RecordTime"));
        // The schedule is checked as stored: seven day pairs, while the test edits only the two
        // times.
        assertEquals("[[0,24],[0,24],[0,24],[0,24],[0,24],[8,20],[8,20]]", stored.getString("RecordSched"));
    }

    @Test
    public void channelDeviceInfoAndAnEmptyChannel() throws Exception {
        openFromNvrSettings();
        TextView info = home.findViewById(R.id.channel_set_nvr_channel_info);
        ((EditText) home.findViewById(R.id.channel_set_nvr_channel)).setText("2");
        click(R.id.channel_set_nvr_channel_query);
        waitFor(() -> info.getText().length() > 0 && noLoading());
        // The query for channel 2 shows name, model, serial number and version on four lines.
        assertEquals("Name: Corridor\nModel: IPC-B4M\nSerial number: IPC4M2306A0102\nVersion: V5.2.1 build 240315", info.getText().toString());

        // 通道 4 没有接设备
        ((EditText) home.findViewById(R.id.channel_set_nvr_channel)).setText("4");
        click(R.id.channel_set_nvr_channel_query);
        waitToast("Please check whether the channel device is connected properly");
        // A failed query leaves the info text empty.
        assertEquals("", info.getText().toString());
    }

    @Test
    public void offlineDeviceClosesTheLoadingAndSaysOffline() throws Exception {
        // This device is expected to be offline; opening the screen already shows the offline
        // toast.
        open("a1Ipc0099Garage");
        waitToast("The device is offline");
        click(R.id.channel_set_nvr_encode);
        // Right after the click the loading dialog is still showing; it closes when the offline
        // toast arrives.
        assertFalse(noLoading());
        waitToast("The device is offline");
        // The encode section stays hidden for an offline device.
        assertEquals(View.GONE, home.findViewById(R.id.channel_set_nvr_encode_layout).getVisibility());
    }

    @Test
    public void missingAbilitiesAreNotSupported() throws Exception {
        // This device lacks the encode and record abilities, so both buttons answer Not supported.
        open("a1Ipc0017Door");
        click(R.id.channel_set_nvr_encode);
        waitToast("Not supported by this device");
        click(R.id.channel_set_nvr_record);
        waitToast("Not supported by this device");
        // Neither section opens when the ability is missing.
        assertEquals(View.GONE, home.findViewById(R.id.channel_set_nvr_encode_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.channel_set_nvr_record_layout).getVisibility());
    }
}
