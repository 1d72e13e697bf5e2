/*
 * Robolectric tests for the home page's cloud device list, device settings and rename dialog, plus
 * the failure replies of DeviceListController.aliyunService. signIn writes a user id and token
 * into the "user_info" preferences, startHome builds HomeAcitivty and polls the main looper until
 * the list has rows, and row and edit find list entries by their shown name. Rename steps go
 * through click and confirm, which leave a 510 ms gap between clicks and report the latest toast.
 * Results are checked against the UI and against IoTCloud.listBindingDevices. DeviceAITest reuses
 * signIn, startHome, row and waitFor.
 */
package com.lorvotor.genx.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.cloud.IoTCloud;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.DeviceListController;
import com.lorvotor.genx.http.parcelabledata.ParcelablePoolObject;
import com.google.gson.Gson;
import com.lorvotor.genx.model.AliyunIoTResponse;
import com.lorvotor.genx.model.DeviceInfoBean;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.fragment.DeviceSetFragment2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 云端设备：首页的云设备列表、设备设置、改名（改名框 type 0），和 aliyunService 的失败回复
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDevicesTest {
    /**
     * Cloud iot id that user 10001's list shows as "Office NVR". It is used both for aliyunService
     * calls and for cloudNickName lookups.
     */
    static final String NVR = "a1Nvr0042Office";

    /**
     * IoTCloud and I8HAPI are reset before every test because the rename tests change nick names
     * and channel names, and the other tests expect the original ones.
     */
    @Before
    public void setUp() {
        IoTCloud.reset();
        I8HAPI.reset();
    }

    /**
     * The token is "t-" plus the user id, so "10001" gets "t-10001". commit() writes
     * synchronously, so an activity built right afterwards already sees the signed-in user.
     */
    static void signIn(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("token", "t-" + userId).commit();
    }

    /**
     * Polls up to 500 times. Each pass runs the main looper's pending work, so replies posted from
     * background threads are handled, and then sleeps 10 ms, giving a limit of roughly 5 s. The
     * final assert makes a timeout fail the test instead of letting it continue.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** 首页云设备页：登录账号的设备列出后返回 */
    static HomeAcitivty startHome() throws InterruptedException {
        // setup() takes the activity through create, start and resume, which starts loading the
        // signed-in account's devices.
        HomeAcitivty home = Robolectric.buildActivity(HomeAcitivty.class).setup().get();
        ViewGroup list = home.findViewById(R.id.aliyun_device_list_ll);
        // Needs at least one row, so a signed-out start would fail here after the timeout; the
        // signed-out test builds the activity itself instead.
        waitFor(() -> list.getChildCount() > 0);
        return home;
    }

    /**
     * Returns the name view of the first row whose text matches exactly, or null. waitFor
     * conditions rely on that null while a renamed row has not appeared yet.
     */
    static TextView row(HomeAcitivty home, String name) {
        ViewGroup list = home.findViewById(R.id.aliyun_device_list_ll);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.item_aliyun_device_name);
            if (tv.getText().toString().equals(name)) {
                return tv;
            }
        }
        return null;
    }

    @Test
    public void cloudPageListsTheAccountsDevicesAndOpensASettings() throws Exception {
        signIn("10001");
        HomeAcitivty home = startHome();
        ViewGroup list = home.findViewById(R.id.aliyun_device_list_ll);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_aliyun_device_name)).getText().toString());
        }
        // Names are read in child order, so this also checks the order the cloud list is shown in.
        assertEquals("[Front door, Office NVR, Garage]", names.toString());

        row(home, "Office NVR").performClick();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof DeviceSetFragment2);
        // The settings label joins "Device name" and the name with two spaces.
        assertEquals("Device name  Office NVR", ((TextView) home.findViewById(R.id.device_set2_layout_name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.device_set2_layout_channel).getVisibility());
        home.onBackPressed();
        // Back pops the settings fragment and leaves the container empty.
        assertEquals(null, home.getSupportFragmentManager().findFragmentById(R.id.home_container));
    }

    @Test
    public void signedOutTheCloudPageSaysSo() {
        // No signIn here, so the preferences hold no user id and the page shows the not-signed-in
        // tip with no rows.
        HomeAcitivty home = Robolectric.buildActivity(HomeAcitivty.class).setup().get();
        assertEquals(home.getString(R.string.not_signed_in), ((TextView) home.findViewById(R.id.aliyun_device_list_tip)).getText().toString());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.aliyun_device_list_ll)).getChildCount());
    }

    @Test
    public void aliyunServiceFailures() throws Exception {
        List<Message> replies = new ArrayList<>();
        // The same argument object is sent to all three calls; it holds only "Method": 1.
        JSONObject args = new JSONObject().put("Method", 1);
        // 未登录：不发出，回调失败，error_msg 为文字
        assertFalse(DeviceListController.getInstance().aliyunService(65580, NVR, "RecordConfig", args, m -> replies.add(Message.obtain(m))));
        // Signing in between calls makes the first call fail locally and lets the next two reach
        // the cloud.
        signIn("10001");
        // 离线设备：what 为 6205
        assertTrue(DeviceListController.getInstance().aliyunService(65580, "a1Ipc0099Garage", "RecordConfig", args, m -> replies.add(Message.obtain(m))));
        // 别的账号的设备：云端拒绝，error_msg 为 AliyunIoTResponse
        DeviceListController.getInstance().aliyunService(65580, "a1Ipc0100Shop", "RecordConfig", args, m -> replies.add(Message.obtain(m)));
        // The index checks below assume the three replies arrive in call order.
        waitFor(() -> replies.size() == 3);

        // A not-signed-in reply keeps the requested what (65580) and sets arg1 to 1. Its error_msg
        // is the plain not_signed_in string.
        assertEquals(65580, replies.get(0).what);
        assertEquals(1, replies.get(0).arg1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_signed_in), error(replies.get(0)));
        // An offline device replies with what 6205 and arg2 1 instead of echoing 65580. Its
        // error_msg is an AliyunIoTResponse.
        assertEquals(6205, replies.get(1).what);
        assertEquals(1, replies.get(1).arg2);
        assertEquals("The device is offline", ((AliyunIoTResponse) error(replies.get(1))).getLocalizedMsg());
        assertEquals(65580, replies.get(2).what);
        assertEquals("The device is not bound to this account", ((AliyunIoTResponse) error(replies.get(2))).getLocalizedMsg());
        // Besides error_msg, the reply data also carries the iotId the request was sent to.
        assertEquals("a1Ipc0100Shop", ((ParcelablePoolObject) replies.get(2).obj).getData().getString("iotId"));
    }

    static void click(View v) throws InterruptedException {
        // Then idles the main looper so that dialog shows, dismissals and handlers posted by the
        // click have run before the caller inspects the UI.
        Thread.sleep(510);  // 500ms 内的连点不算
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 在打开的改名框里输入 name 并确定，返回提示 */
    static String confirm(Dialog d, String name) throws InterruptedException {
        // The toast record is cleared first, so a null result means the name was accepted without
        // any toast.
        ShadowToast.reset();
        ((EditText) d.findViewById(R.id.device_name_edit_edit_name)).setText(name);
        click(d.findViewById(R.id.device_name_edit_sure));
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Always reads user 10001's binding list straight from IoTCloud. Returns null when the iot id
     * is not bound.
     */
    static String cloudNickName(String iotId) throws Exception {
        JSONArray list = IoTCloud.listBindingDevices("10001").getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("iotId").equals(iotId)) {
                return list.getJSONObject(i).getString("nickName");
            }
        }
        return null;
    }

    static View edit(HomeAcitivty home, String name) {
        // The edit button sits in the same row layout as the name view, so it is found through the
        // name view's parent. A missing row throws here.
        return ((View) row(home, name).getParent()).findViewById(R.id.item_aliyun_device_edit);
    }

    @Test
    public void renameFromTheListChecksTheNameAndRenamesOnTheCloud() throws Exception {
        signIn("10001");
        HomeAcitivty home = startHome();
        // 改名框不论怎样关闭（返回键、取消、确定），待改名设备都清空，能再打开
        click(edit(home, "Front door"));
        // Keeps the first dialog so later opens can be checked to be new instances.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Front door", ((EditText) d.findViewById(R.id.device_name_edit_edit_name)).getText().toString());
        // Opened from the list, the select icon is invisible; opened from the settings page (see
        // the NVR test), it is visible.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.device_name_select_icon).getVisibility());
        d.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(edit(home, "Front door"));
        // Each open creates a new dialog, and a dialog closed with back can be opened again.
        assertTrue(ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.device_name_edit_cancle));
        click(edit(home, "Front door"));
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());

        // The rejections come one after another, and the dialog stays open for all of them: an
        // unchanged name, a name of only spaces (empty), a name used by another device, and a name
        // that is too long.
        assertEquals(home.getString(R.string.device_new_old_name_cannot_same), confirm(d, "Front door"));
        assertEquals(home.getString(R.string.device_name_cannot_empty), confirm(d, "  "));
        assertEquals(home.getString(R.string.device_name_is_exsit), confirm(d, "Office NVR"));
        // new char[65] holds 65 '\0' chars, and replacing them gives 65 'x' characters, one past
        // the accepted length.
        assertEquals(home.getString(R.string.device_name_length_error), confirm(d, new String(new char[65]).replace('\0', 'x')));
        assertTrue(d.isShowing());
        // None of the rejected attempts reached the cloud.
        assertEquals("Front door", cloudNickName("a1Ipc0017Door"));
        // 分组项的名称不算重名
        DeviceListController.getInstance().getDeviceMap().put("grp1", new Gson().fromJson("{\"deviceName\":\"Porch\",\"deviceId4group\":\"group\"}", DeviceInfoBean.class));
        // Surrounding spaces are trimmed: " Porch " becomes "Porch" both in the list and on the
        // cloud. A null toast means success.
        assertEquals(null, confirm(d, " Porch "));
        // Removed right away because the controller is a singleton and the entry would otherwise
        // stay in its map.
        DeviceListController.getInstance().getDeviceMap().remove("grp1");
        // A successful rename closes the dialog.
        assertFalse(d.isShowing());
        waitFor(() -> row(home, "Porch") != null);
        assertEquals("Porch", cloudNickName("a1Ipc0017Door"));
        click(edit(home, "Porch"));
        assertTrue(ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void renameANvrFromItsSettingsAlsoNamesItsChannel() throws Exception {
        signIn("10001");
        HomeAcitivty home = startHome();
        click(row(home, "Office NVR"));
        // Clicking the name row on the settings page opens the rename dialog, this time with the
        // select icon visible.
        click(home.findViewById(R.id.device_set2_layout_name));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.device_name_select_icon).getVisibility());
        assertEquals(null, confirm(d, "Office 2F"));
        TextView name = home.findViewById(R.id.device_set2_layout_name);
        // The settings label updates once the cloud reply arrives.
        waitFor(() -> name.getText().toString().equals("Device name  Office 2F"));
        assertEquals("Office 2F", cloudNickName(NVR));
        // 通道名称经 TransControlv2 到了替身 NVR
        byte[] out = new byte[4096];
        long handle = I8HAPI.Login("127.0.0.1", 9002, "admin", "admin123", new byte[1024]);
        // Queries the channel 1 OSD and retries until TranData returns 1 and the reply in the
        // reused 4096-byte buffer contains the new channel name.
        waitFor(() -> I8HAPI.TranData(handle, "frmSingleLineOSD", "{\"Type\":0,\"Ch\":1}".getBytes(), out, new int[2]) == 1
                && new String(out, StandardCharsets.UTF_8).contains("\"ChanName\":\"Office 2F\""));
        home.onBackPressed();
        // Back returns to the list, which shows the new name.
        waitFor(() -> row(home, "Office 2F") != null);
    }

    static Object error(Message m) {
        // The value is a String for the not-signed-in case and an AliyunIoTResponse for cloud
        // replies, so callers cast as needed.
        return ((ParcelablePoolObject) m.obj).getData().get("error_msg");
    }
}
