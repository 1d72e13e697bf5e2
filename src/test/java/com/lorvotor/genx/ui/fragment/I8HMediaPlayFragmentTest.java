/*
 * Logs into the IPC on port 9001 through IPDirectConnectionController, opens its live view by
 * clicking the home list row, and checks the stream handle, the PTZ panel, the direction pad, the
 * iris, focus and zoom keys, and preset cruise handling. mBus is registered on the bus under
 * "I8HMediaPlayFragment" and records the codes of successful replies in mReplies; awaitReply
 * consumes one matching code per call. PTZ commands are checked against the whole of
 * I8HAPI.PTZ_LOG, and cruise contents are read back from the device with TranData. tap keeps at
 * least 510 ms of real time between clicks; touch and longPress idle the looper after dispatching.
 */
package com.lorvotor.genx.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.IPDirectConnectionController;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.ui.activity.HomeAcitivty;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 直连 IPC 的实时预览和云台面板，走应用自己的控制器和替身设备
 */
@RunWith(RobolectricTestRunner.class)
public class I8HMediaPlayFragmentTest {
    static final String SERIAL = "IPC4M2306A0017";
    ActivityController<HomeAcitivty> mHome;
    HomeAcitivty mActivity;
    /**
     * Wall-clock time of the last tap. It starts at 0, so the first tap's computed wait is
     * negative and it does not sleep.
     */
    long mLastTap;
    I8HDeviceInfo mDevice;
    I8HMediaPlayFragment mPlay;
    I8HMediaPTZControlFragment mPanel;
    /**
     * 转给预览页的设备回复，只记成功的
     */
    final List<Integer> mReplies = new ArrayList<>();
    /**
     * Each successful reply adds its what once, so two identical replies leave two entries;
     * awaitReply removes one per call.
     */
    final Handler.Callback mBus = msg -> {
        if (msg.arg1 == 0) {
            mReplies.add(msg.what);
        }
        return false;
    };

    @Before
    public void logIn() throws Exception {
        // 每个测试从新的控制器、数据库和替身设备开始
        I8HAPI.reset();
        // The controller and DB singletons are cleared so that getInstance builds new ones. The
        // open DB is closed before its reference is dropped.
        Field controllerField = IPDirectConnectionController.class.getDeclaredField("mIPDirectConnectionController");
        controllerField.setAccessible(true);
        controllerField.set(null, null);
        Field dbField = DB.class.getDeclaredField("mDB");
        dbField.setAccessible(true);
        if (dbField.get(null) != null) {
            ((DB) dbField.get(null)).close();
        }
        dbField.set(null, null);
        mHome = Robolectric.buildActivity(HomeAcitivty.class).setup();
        mActivity = mHome.get();
        IPDirectConnectionController controller = IPDirectConnectionController.getInstance();
        assertTrue(controller.loginDevice("127.0.0.1", "9001", "IPC-Door", "admin", "admin123"));
        // Login returns before the device is ready, so the test waits for the device map entry to
        // report getIsLogin() == 1.
        await(() -> controller.getDeviceMap().get(SERIAL) != null && controller.getDeviceMap().get(SERIAL).getIsLogin() == 1);
        mDevice = controller.getDeviceMap().get(SERIAL);
        // Registered before the live view opens, so replies sent while the view and panel open are
        // recorded too.
        LiveDataBusController.getInstance().addRegister("I8HMediaPlayFragment", mBus, null);
        // 在设备列表里点设备进入预览
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = mActivity.findViewById(R.id.i8h_device_layout_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // The IPC is the only device logged in, so it is the first row.
        rv.getChildAt(0).performClick();
        mPlay = (I8HMediaPlayFragment) mActivity.getSupportFragmentManager().findFragmentByTag("I8HMediaPlayFragment");
    }

    @After
    public void unregister() {
        // Unregistered so this test's callback is not called during later tests that use new
        // mReplies lists.
        LiveDataBusController.getInstance().removeRegister("I8HMediaPlayFragment", mBus, null);
        mHome.destroy();
    }

    @Test
    public void liveViewStreamsUntilLeftAndOpensAndClosesThePanel() throws Exception {
        // A non-zero handle shows the live stream has started.
        long stream = mPlay.mRealPlayHandle;
        assertNotEquals(0, stream);
        openPanel();
        // The first back closes only the panel; the live view stays added.
        mActivity.onBackPressed();
        assertNull(mPlay.getFragment(R.id.media_play_layout_ptz_fl));
        assertTrue(mPlay.isAdded());
        openPanel();
        // A tap on the panel root also closes the panel.
        tap(mPanel.mediaPlayPtzControlLayoutRoot);
        assertNull(mPlay.getFragment(R.id.media_play_layout_ptz_fl));
        mActivity.onBackPressed();
        assertFalse(mPlay.isAdded());
        // After the live view has been left, StopRealPlay on the handle it used is expected to
        // return 0.
        assertEquals(0, I8HAPI.StopRealPlay(stream));
    }

    @Test
    public void padMovesAtTheSpeedBarSpeedAndStopsOnRelease() throws Exception {
        openPanel();
        // Speed 7 is set on the bar, and the pad's start commands are expected to carry it.
        mPanel.mediaPlayPtzControlLayoutSpeedSeekbar.setProgress(7);
        View pad = mPanel.mediaPlayPtzControlLayoutRemotecontrolview;
        float c = pad.getWidth() / 2f;
        // The drag starts at the top middle of the pad and moves to the right edge at mid-height,
        // so two direction codes are expected. Each starts with 0 and speed 7 and stops with 1 and
        // speed 0.
        touch(pad, MotionEvent.ACTION_DOWN, c, 0);
        touch(pad, MotionEvent.ACTION_MOVE, pad.getWidth(), c);
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth(), c);
        awaitPtz(new int[]{1, 0x65, 0, 7}, new int[]{1, 0x65, 1, 0}, new int[]{1, 0x68, 0, 7}, new int[]{1, 0x68, 1, 0});
    }

    @Test
    public void irisFocusZoomRunWhileHeld() throws Exception {
        openPanel();
        mPanel.mediaPlayPtzControlLayoutSpeedSeekbar.setProgress(5);
        View[] keys = {mPanel.mediaPlayPtzControlLayoutDiaphragmAdd, mPanel.mediaPlayPtzControlLayoutDiaphragmRomve,
                mPanel.mediaPlayPtzControlLayoutFocusAdd, mPanel.mediaPlayPtzControlLayoutFocusRomve,
                mPanel.mediaPlayPtzControlLayoutZoomAdd, mPanel.mediaPlayPtzControlLayoutZoomRomve};
        List<int[]> expected = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            touch(keys[i], MotionEvent.ACTION_DOWN, 1, 1);
            touch(keys[i], MotionEvent.ACTION_UP, 1, 1);
            // Key i sends code 0x6d + i. The first four keys (iris and focus) carry the bar speed
            // 5, and both zoom keys carry 2. For example, i = 4 gives 0x71 with speed 2. Each key
            // logs a start entry and then a stop entry, 12 entries in all.
            expected.add(new int[]{1, 0x6d + i, 0, i < 4 ? 5 : 2});
            expected.add(new int[]{1, 0x6d + i, 1, 0});
        }
        awaitPtz(expected.toArray(new int[0][]));
    }

    @Test
    public void presetsAreSavedCalledCruisedAndDeleted() throws Exception {
        openPanel();
        // The device already holds presets 1 to 3, so three long presses on slot 1 save presets 4,
        // 5 and 6, each with a local capture named "_cruise_<n>.jpg".
        tap(mPanel.mediaPlayPtzControlLayoutPresetTv);
        for (int preset = 4; preset <= 6; preset++) {
            longPress(mPanel.mediaPlayPtzControlLayoutCruiseImage1);
            awaitReply(65689);
            assertTrue(mPlay.getLocalCaptureURL(preset).endsWith("_cruise_" + preset + ".jpg"));
        }
        assertEquals("[1,2,3,4,5,6]", presets());
        // A tap on slot 2 calls that preset, which logs code 0x74 with preset 2.
        tap(mPanel.mediaPlayPtzControlLayoutCruiseImage2);
        awaitPtz(new int[]{1, 0x74, 0, 2});
        // The cruise button toggles. Each tap waits for a 65693 reply, and the device's Running
        // flag is checked after each one.
        tap(mPanel.mediaPlayPtzControlLayoutCruiseUser);
        awaitReply(65693);
        assertEquals("Cruise started", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cruise().getInt("Running"));
        tap(mPanel.mediaPlayPtzControlLayoutCruiseUser);
        awaitReply(65693);
        assertEquals("Cruise stopped", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cruise().getInt("Running"));
        // Delete asks for confirmation first, and afterwards cruise 1 has no points.
        tap(mPanel.mediaPlayPtzControlLayoutCruiseXShow);
        confirm();
        awaitReply(65690);
        assertEquals("Cruise deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", presets());
    }

    @Test
    public void panelMistakesGiveTheirMessages() throws Exception {
        openPanel();
        // Slot 4 holds no preset, since only 1 to 3 exist.
        tap(mPanel.mediaPlayPtzControlLayoutCruiseImage4);
        assertEquals("No preset saved in this slot; long-press a slot to save one", ShadowToast.getTextOfLatestToast());
        tap(mPanel.mediaPlayPtzControlLayoutCruiseUser);
        awaitReply(65693);
        // Deletion is refused while the cruise runs; the next tap stops it.
        tap(mPanel.mediaPlayPtzControlLayoutCruiseXShow);
        assertEquals("Stop the cruise first", ShadowToast.getTextOfLatestToast());
        tap(mPanel.mediaPlayPtzControlLayoutCruiseUser);
        awaitReply(65693);
        // Five more saves fill presets 4 to 8. The sixth long press is refused because all 8 slots
        // are used.
        for (int i = 0; i < 5; i++) {
            longPress(mPanel.mediaPlayPtzControlLayoutCruiseImage8);
            awaitReply(65689);
        }
        longPress(mPanel.mediaPlayPtzControlLayoutCruiseImage8);
        assertEquals("All 8 presets are saved", ShadowToast.getTextOfLatestToast());
        assertEquals("[1,2,3,4,5,6,7,8]", presets());
        tap(mPanel.mediaPlayPtzControlLayoutCruiseXShow);
        confirm();
        awaitReply(65690);
        // Once every preset is deleted, starting a cruise is refused.
        tap(mPanel.mediaPlayPtzControlLayoutCruiseUser);
        assertEquals("Save a preset first", ShadowToast.getTextOfLatestToast());
    }

    void openPanel() throws Exception {
        tap(mPlay.mediaPlayLayoutPtz);
        mPanel = (I8HMediaPTZControlFragment) mPlay.getFragment(R.id.media_play_layout_ptz_fl);
        // Opening the panel produces a 65689 reply. Consuming it here keeps the later preset saves
        // from matching this older entry.
        awaitReply(65689);
    }

    /**
     * 设备上巡航 1 的预置点号
     */
    String presets() throws Exception {
        JSONArray points = cruise().getJSONArray("Cruise");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < points.length(); i++) {
            s.append(i == 0 ? "" : ",").append(points.getJSONObject(i).getInt("PresetNo"));
        }
        return "[" + s + "]";
    }

    /**
     * Asks the device directly for cruise 1 with a Type 0 request. TranData must return 1, len[0]
     * gives the reply length within the 4096-byte buffer, and the "Data" object is returned.
     */
    JSONObject cruise() throws Exception {
        byte[] out = new byte[4096];
        int[] len = new int[1];
        assertEquals(1, I8HAPI.TranData(mDevice.getOperator(), "frmPTZCruise", "{\"Type\":0,\"Data\":{\"CruiseNo\":1}}".getBytes(), out, len));
        return new JSONObject(new String(out, 0, len[0])).getJSONObject("Data");
    }

    void confirm() {
        SureCancleDialogFragment dialog = (SureCancleDialogFragment) mPanel.getChildFragmentManager().findFragmentByTag("SureCancleDialogFragment");
        // The sure button is clicked directly, without tap's wait, on the dialog held in the
        // panel's child fragment manager.
        dialog.getDialog().findViewById(R.id.sure_cancle_dialog_sure).performClick();
    }

    void tap(View view) throws Exception {
        // 页面把 500ms 内的第二次点击当连点，按真实时间
        long wait = mLastTap + 510 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        view.performClick();
        mLastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void longPress(View view) {
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One pointer with the same down time and event time; each call uses the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void awaitReply(int code) throws Exception {
        // The cast makes remove match by value instead of by index. remove returns true once it
        // finds the code, and takes one entry out.
        await(() -> mReplies.remove((Integer) code));
    }

    void awaitPtz(int[]... expected) throws Exception {
        // Waits until the log is at least as long as expected, then compares the whole log, so
        // extra entries also fail.
        await(() -> I8HAPI.PTZ_LOG.size() >= expected.length);
        assertArrayEquals(expected, I8HAPI.PTZ_LOG.toArray(new int[0][]));
    }

    static void await(BooleanSupplier done) throws Exception {
        // The condition is checked before the first sleep. After that the loop sleeps 10 ms and
        // idles up to 500 times, about 5 s in all.
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 500 && !ok; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }
}
