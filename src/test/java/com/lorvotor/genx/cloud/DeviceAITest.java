/*
 * Robolectric tests for a cloud device's AI settings: face libraries, face pictures, voice alerts,
 * and person and e-bike detection. open signs in, starts the home page, clicks the device row, the
 * AI entry and one item, and then calls settle. settle sends dummy aliyunService requests and
 * waits for each reply, so every request made while the page loaded has been answered. Fixtures
 * such as face libraries are created with IoTCloud.invokeService before the page opens, so they
 * appear in the first load. Checks read rows, grid cells, text fields, checkboxes and toasts.
 */
package com.lorvotor.genx.cloud;

import static com.lorvotor.genx.cloud.CloudDevicesTest.row;
import static com.lorvotor.genx.cloud.CloudDevicesTest.signIn;
import static com.lorvotor.genx.cloud.CloudDevicesTest.startHome;
import static com.lorvotor.genx.cloud.CloudDevicesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.cloud.IoTCloud;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.R;
import com.lorvotor.genx.adapter.Face4HVRGridViewAdapter;
import com.lorvotor.genx.adapter.FaceChannelAdapter;
import com.lorvotor.genx.controller.DeviceListController;
import com.lorvotor.genx.model.Face2Channel;
import com.lorvotor.genx.ui.activity.HomeAcitivty;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 云端设备的智能设置：人脸库、人脸图片、声音告警、人形和电动车侦测，从首页进入，在替身云端的 NVR（和 HVR）上
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAITest {
    /**
     * Cloud iot id that user 10001's list shows as "Office NVR".
     */
    static final String NVR = "a1Nvr0042Office";
    /**
     * Set by open; type, libs, libRow and checked all read it, so open must run first.
     */
    HomeAcitivty home;

    @Before
    public void setUp() {
        IoTCloud.reset();
        I8HAPI.reset();
    }

    /** 首页 → 云设备 → 设置 → 智能设置 → 其中一项 */
    void open(String user, String device, int item) throws Exception {
        signIn(user);
        home = startHome();
        row(home, device).performClick();
        home.findViewById(R.id.device_set2_layout_ai).performClick();
        home.findViewById(item).performClick();
        // Waits for the requests the opened page sent, so the page's first assertions see loaded
        // data.
        settle();
    }

    /** 之前发出的云端请求都已回复（请求按顺序处理） */
    static void settle() throws Exception {
        // Three rounds. In each, a dummy request with what 0, target "-" and null arguments is
        // queued behind the earlier ones, and the round waits until its callback fires.
        for (int i = 0; i < 3; i++) {
            // A one-element array, because the lambda can only capture effectively final
            // variables.
            boolean[] done = {false};
            // The callback sets the flag whatever the reply says; only its arrival matters.
            DeviceListController.getInstance().aliyunService(0, "-", "-", null, m -> done[0] = true);
            waitFor(() -> done[0]);
        }
    }

    /** 同一页面 500ms 内的连点不算 */
    static void click(View v) throws Exception {
        // Waits 510 ms so the 500 ms repeat guard accepts the click, then idles the looper so its
        // handlers run.
        Thread.sleep(510);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void type(int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void addLib(String user, String iotId, String name) throws Exception {
        // The library is created with an empty LinkChList, so it is linked to no channel.
        IoTCloud.invokeService(user, iotId, "AddFaceEngine", new JSONObject().put("TargetName", name).put("LinkChList", new JSONArray()));
    }

    /**
     * Each library row is a TextView whose text reads like "Staff  CH1:80  CH2:90": the name, then
     * each linked channel with its similarity.
     */
    List<String> libs() {
        List<String> names = new ArrayList<>();
        ViewGroup ll = home.findViewById(R.id.face_lib_layout_ll);
        for (int i = 0; i < ll.getChildCount(); i++) {
            names.add(((TextView) ll.getChildAt(i)).getText().toString());
        }
        return names;
    }

    View libRow(int i) {
        // Returns null when there are fewer rows.
        return ((ViewGroup) home.findViewById(R.id.face_lib_layout_ll)).getChildAt(i);
    }

    @Test
    public void faceLibraryLinkedToTwoChannelsIsAddedChangedAndDeleted() throws Exception {
        open("10001", "Office NVR", R.id.device_ai_layout_face);
        // A fresh NVR has no face libraries.
        assertEquals(0, libs().size());
        type(R.id.face_lib_layout_name, "Staff");
        ViewGroup channels = home.findViewById(R.id.face_lib_layout_lv);
        // The NVR offers four channels, labelled CH01 onward, so the second row reads CH02.
        assertEquals(4, channels.getChildCount());
        assertEquals("CH02", text(channels.getChildAt(1), R.id.item_facelib_ch));
        // Ticks channels 1 and 2.
        channels.getChildAt(0).findViewById(R.id.item_facelib_cb).performClick();
        channels.getChildAt(1).findViewById(R.id.item_facelib_cb).performClick();
        // 滚动时 ListView 把第 1 行的视图拿去显示第 4 路：不能改动第 1 路的勾选
        ((ListView) channels).getAdapter().getView(3, channels.getChildAt(0), channels);
        // 相似度：点该栏，在输入框里改
        channels.getChildAt(1).findViewById(R.id.item_facelib_et).performClick();
        // The similarity dialog opened for channel 2. Its view is the input field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("90");
        // Only channel 2 gets 90; channel 1 keeps the default 80, as the saved row shows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(home.findViewById(R.id.face_lib_layout_save));
        waitFor(() -> libs().size() == 1);
        // Adding a library shows "Face library: Succeeded"; changing one (below) shows "Set
        // successfully".
        assertEquals("Face library: Succeeded", ShadowToast.getTextOfLatestToast());
        assertEquals("[Staff  CH1:80  CH2:90]", libs().toString());

        // Clicking a library loads it back into the editor, with its linked channels ticked.
        click(libRow(0));
        assertTrue(((CheckBox) channels.getChildAt(1).findViewById(R.id.item_facelib_cb)).isChecked());
        type(R.id.face_lib_layout_name, "Guests");
        // Unticking channel 1 leaves the renamed library linked to CH2 only.
        channels.getChildAt(0).findViewById(R.id.item_facelib_cb).performClick();
        click(home.findViewById(R.id.face_lib_layout_save));
        waitFor(() -> libs().toString().equals("[Guests  CH2:90]"));
        assertEquals("Set successfully", ShadowToast.getTextOfLatestToast());

        click(libRow(0));
        click(home.findViewById(R.id.face_lib_layout_delete));
        waitFor(() -> libs().isEmpty());
    }

    /** 只有一路时勾选框锁住；同一行视图再显示多路中的一路时要能勾 */
    @Test
    public void aRowLockedForALoneChannelCanBeTickedWhenReusedForSeveral() throws Exception {
        open("10001", "Office NVR", R.id.device_ai_layout_face);
        ListView channels = home.findViewById(R.id.face_lib_layout_lv);
        FaceChannelAdapter adapter = (FaceChannelAdapter) channels.getAdapter();
        View row = channels.getChildAt(0);
        // A list with a single channel: the checkbox drawn for it must be disabled.
        adapter.refresh(new ArrayList<>(Arrays.asList(new Face2Channel("1", "80", true))));
        // Passes an existing row view as convertView, the way ListView recycles rows while
        // scrolling.
        adapter.getView(0, row, channels);
        assertFalse(row.findViewById(R.id.item_facelib_cb).isEnabled());
        adapter.refresh(new ArrayList<>(Arrays.asList(new Face2Channel("1", "80", false), new Face2Channel("2", "80", false))));
        // The same view, reused for position 1 of a two-channel list, must be enabled again.
        adapter.getView(1, row, channels);
        assertTrue(row.findViewById(R.id.item_facelib_cb).isEnabled());
    }

    @Test
    public void facePicturesOfALibraryAreAddedShownChangedAndDeleted() throws Exception {
        signIn("10001");
        // Creates the "Staff" library on the cloud so it is the first row when the page opens.
        addLib("10001", NVR, "Staff");
        open("10001", "Office NVR", R.id.device_ai_layout_face);
        click(libRow(0));
        // Opens the picture page for the selected library.
        click(home.findViewById(R.id.face_lib_layout_pics));
        GridView grid = home.findViewById(R.id.face_pic_layout_gv);
        for (String name : new String[]{"Alice", "Bob"}) {
            type(R.id.face_pic_layout_name, name);
            type(R.id.face_pic_layout_describe, name + " desk");
            type(R.id.face_pic_layout_url, "file:///faces/" + name + ".jpg");
            // The count is captured before the add so the wait can expect exactly one more item.
            int count = grid.getCount();
            click(home.findViewById(R.id.face_pic_layout_add));
            // 设备稍后处理：查询消息结果后重新搜索
            waitFor(() -> grid.getCount() == count + 1 && grid.getChildCount() == count + 1);
            // The status line reports that the device has stored the picture.
            assertEquals("The device has stored the picture", text(home.getWindow().getDecorView(), R.id.face_pic_layout_status));
        }
        // Pictures are shown in the order they were added: Alice in cell 0, Bob in cell 1.
        assertEquals("Bob", text(grid.getChildAt(1), R.id.item_facelib_info2_tv1));
        assertEquals("Alice desk", text(grid.getChildAt(0), R.id.item_facelib_info2_tv2));

        // Selecting a cell fills the fields from that picture, including its URL.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("file:///faces/Alice.jpg", ((EditText) home.findViewById(R.id.face_pic_layout_url)).getText().toString());
        type(R.id.face_pic_layout_name, "Alice Lee");
        click(home.findViewById(R.id.face_pic_layout_save));
        // The edit keeps two pictures and changes only Alice's name.
        waitFor(() -> grid.getChildCount() == 2 && text(grid.getChildAt(0), R.id.item_facelib_info2_tv1).equals("Alice Lee"));

        // Selects Bob and deletes him, which leaves only Alice Lee.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        click(home.findViewById(R.id.face_pic_layout_delete));
        waitFor(() -> grid.getCount() == 1);
        assertEquals("Alice Lee", text(grid.getChildAt(0), R.id.item_facelib_info2_tv1));
        // 返回到人脸库页
        home.onBackPressed();
        // The library itself is untouched by the picture changes.
        assertEquals(1, libs().size());
    }

    @Test
    public void anHVRsPicturesUseTheHVRSearchAndGrid() throws Exception {
        // Store HVR belongs to user 10002; invokeService takes the user directly, so no signIn is
        // needed before it.
        addLib("10002", "a1Hvr0007Store", "VIP");
        open("10002", "Store HVR", R.id.device_ai_layout_face);
        click(libRow(0));
        click(home.findViewById(R.id.face_lib_layout_pics));
        GridView grid = home.findViewById(R.id.face_pic_layout_gv);
        // For an HVR, the picture page uses the HVR grid adapter.
        assertTrue(grid.getAdapter() instanceof Face4HVRGridViewAdapter);
        // Only a name is entered; the add still succeeds without a description or URL.
        type(R.id.face_pic_layout_name, "Carol");
        click(home.findViewById(R.id.face_pic_layout_add));
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("Carol", text(grid.getChildAt(0), R.id.item_facelib_info2_tv1));
    }

    @Test
    public void voiceListIsReadAndSaved() throws Exception {
        open("10001", "Office NVR", R.id.device_ai_layout_voice);
        // Voice entries are listed one per line, in device order.
        assertEquals("Warning area\nWelcome", text(home.getWindow().getDecorView(), R.id.ai_voice_layout_list));
        type(R.id.ai_voice_layout_name, "Leave now");
        click(home.findViewById(R.id.ai_voice_layout_save));
        // Saving appends the new entry at the end of the list.
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.ai_voice_layout_list).endsWith("Leave now"));
        assertEquals("Set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Warning area\nWelcome\nLeave now", text(home.getWindow().getDecorView(), R.id.ai_voice_layout_list));
    }

    boolean checked(int id) {
        return ((CheckBox) home.findViewById(id)).isChecked();
    }

    /** 人形和电动车：读出设备的参数、声音和联动，改后保存，重开页面读回 */
    @Test
    public void personAndEbikeSettingsAreReadAndSaved() throws Exception {
        int[] items = {R.id.device_ai_layout_person, R.id.device_ai_layout_ebike};
        // Expected first reads as "enable sensitivity sound record snapshot voice". For person, "1
        // 50 true true true false" means enabled, sensitivity 50, sound, record and snapshot on,
        // voice off.
        String[] read = {"1 50 true true true false", "0 60 true true true false"};
        String[] toast = {"Person detection: Set successfully", "E-bike detection: Set successfully"};
        for (int i = 0; i < 2; i++) {
            open("10001", "Office NVR", items[i]);
            assertEquals("Supported: DetectPerson Humanoid EBike DetectRegion DetectWire SoundDetect",
                    text(home.getWindow().getDecorView(), R.id.smart_set_layout_ability));
            String[] was = read[i].split(" ");
            assertEquals(was[0].equals("1"), checked(R.id.smart_set_layout_enable));
            assertEquals(was[1], ((EditText) home.findViewById(R.id.smart_set_layout_sensitivity)).getText().toString());
            // substring(5) drops "1 50 " (five characters, which holds because both sensitivities
            // have two digits), leaving the four checkbox states.
            assertEquals(read[i].substring(5), checked(R.id.smart_set_layout_sound) + " " + checked(R.id.smart_set_layout_record)
                    + " " + checked(R.id.smart_set_layout_snapshot) + " " + checked(R.id.smart_set_layout_voice));
            // Flips enable, sets sensitivity to "70" or "71", and toggles sound and voice before
            // saving.
            home.findViewById(R.id.smart_set_layout_enable).performClick();
            type(R.id.smart_set_layout_sensitivity, "7" + i);
            home.findViewById(R.id.smart_set_layout_sound).performClick();
            home.findViewById(R.id.smart_set_layout_voice).performClick();
            home.findViewById(R.id.smart_set_layout_save).performClick();
            settle();
            // A save shows both the item's own toast and "Set successfully".
            assertTrue(ShadowToast.showedToast(toast[i]));
            assertTrue(ShadowToast.showedToast("Set successfully"));
            // Leaves and reopens the item, so the values are read back from the device.
            home.onBackPressed();
            click(home.findViewById(items[i]));
            settle();
            assertEquals(!was[0].equals("1"), checked(R.id.smart_set_layout_enable));
            assertEquals("7" + i, ((EditText) home.findViewById(R.id.smart_set_layout_sensitivity)).getText().toString());
            // 人形侦测的声音只读，电动车的随保存改变
            assertEquals(i == 0, checked(R.id.smart_set_layout_sound));
            // Voice was off for both items, so the toggle must have been saved.
            assertTrue(checked(R.id.smart_set_layout_voice));
        }
    }

    @Test
    public void aCloudFailureIsShown() throws Exception {
        signIn("10001");
        addLib("10001", NVR, "Staff");
        addLib("10001", NVR, "Guests");
        open("10001", "Office NVR", R.id.device_ai_layout_face);
        // Selects "Guests" and tries to rename it to the existing "Staff".
        click(libRow(1));
        type(R.id.face_lib_layout_name, "Staff");
        click(home.findViewById(R.id.face_lib_layout_save));
        settle();
        // The cloud's rejection is shown as a toast, and the library list is unchanged.
        assertEquals("The face library name \"Staff\" is empty or already used", ShadowToast.getTextOfLatestToast());
        assertEquals("[Staff, Guests]", libs().toString());
    }
}
