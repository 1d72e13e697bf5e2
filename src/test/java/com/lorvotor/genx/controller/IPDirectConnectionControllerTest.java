/*
 * Checks controller features directly against SDK sessions logged in during setUp: one IPC on port
 * 9001 and one NVR on port 9002. Most tests build request beans by reflection and queue them with
 * addTask under a message code. They then wait for the reply to reach a key registered on the
 * message bus, and result renders arg1 together with the bean's result data as JSON. Other tests
 * call synchronous controller methods, check arg1/arg2 error pairs, or check that a failed login
 * check stores nothing in the database.
 */
package com.lorvotor.genx.controller;

import static com.lorvotor.genx.controller.I8HTests.bean;
import static com.lorvotor.genx.controller.I8HTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.model.I8HDeviceInfo;
import com.lorvotor.genx.model.I8HReplayRequsetBean;
import com.lorvotor.genx.model.I8HTransRequestBean;
import com.lorvotor.genx.model.StartVoiceCom;
import com.lorvotor.genx.model.TimeSetBean;
import com.lorvotor.genx.sql.DB;
import com.lorvotor.genx.util.TimeUtils;
import com.lorvotor.genx.view.timebar.TimeRuleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** 没有页面调用的控制器功能（按组各一个），经 addTask 或同步方法对替身设备执行；以及修过的几处 */
@RunWith(RobolectricTestRunner.class)
public class IPDirectConnectionControllerTest {
    private IPDirectConnectionController mController;
    /**
     * Login handles from setUp, passed as userHandler or userId in the requests; they are fresh
     * after each reset.
     */
    private long mIpc;
    private long mNvr;

    @Before
    public void setUp() throws Exception {
        I8HTests.reset();
        mController = IPDirectConnectionController.getInstance();
        // Login writes into the 1024-byte buffer and returns the handle that later calls use to
        // address this device.
        mIpc = I8HAPI.Login("127.0.0.1", 9001, "admin", "admin123", new byte[1024]);
        mNvr = I8HAPI.Login("127.0.0.1", 9002, "admin", "admin123", new byte[1024]);
    }

    /**
     * In these tests, Type 1 goes with writes and Type 0 with reads; for example, ctx(0, 1, "{}")
     * gives {"Type":0,"Dev":1,"Ch":1,"Data":{}}.
     */
    private static String ctx(int type, int ch, String data) {
        return "{\"Type\":" + type + ",\"Dev\":1,\"Ch\":" + ch + ",\"Data\":" + data + "}";
    }

    private static I8HReplayRequsetBean req(long handle, int ch, int time, String context) throws Exception {
        return bean(I8HReplayRequsetBean.class, "userHandler", handle, "channel", ch, "time", time, "context", context);
    }

    /** 排进任务队列，等结果经消息总线送到 key */
    private Message run(String key, int what, Object obj) throws Exception {
        List<Message> got = new ArrayList<>();
        // Copies the message so its fields survive if the original is recycled after the callback
        // returns.
        Handler.Callback callback = m -> got.add(Message.obtain(m));
        // Registered before queuing so a fast reply cannot be missed, and removed afterwards so
        // later replies do not land in this list.
        LiveDataBusController.getInstance().addRegister(key, callback, null);
        mController.addTask(Message.obtain(null, what, obj));
        waitFor(() -> !got.isEmpty());
        LiveDataBusController.getInstance().removeRegister(key, callback, null);
        // Only the first reply is returned, even if more arrived during the wait.
        return got.get(0);
    }

    /** 结果：arg1 和 resultData 的 JSON */
    private String result(String key, int what, Object obj) throws Exception {
        Message m = run(key, what, obj);
        // Only the two request bean types are handled; any other obj fails the cast.
        Object data = obj instanceof I8HReplayRequsetBean ? ((I8HReplayRequsetBean) obj).getResultData() : ((I8HTransRequestBean) obj).getResultData();
        return m.arg1 + " " + new Gson().toJson(data);
    }

    @Test
    public void playbackSearchAndReplay() throws Exception {
        StringBuilder parts = new StringBuilder();
        // Spans are in seconds from midnight, so 86399 is 23:59:59, the last second of the day.
        for (TimeRuleView.TimePart p : mController.findFile(mIpc, "2025-06-01", 1, 0, 0)) parts.append(p.startTime).append('-').append(p.endTime).append(' ');
        assertEquals("28800-34200 44100-44280 64800-86399 ", parts.toString());
        // A bit mask over the month: 0b101 has bits 0 and 2 set.
        assertEquals(0b101, mController.findFile4Month(mIpc, "2025-06", 1));
        int day = (int) TimeUtils.dateToMillisecondv2("20250601000000");
        String query = ctx(0, 1, "{\"Channels\":[2],\"DeviceLocalDateTimeStart\":\"20250601000000\",\"DeviceLocalDateTimeStop\":\"20250601235959\",\"QueryType\":0}");
        assertEquals("0 [{\"startTime\":30600,\"endTime\":66600},{\"startTime\":36600,\"endTime\":36900}]", result("PlayVideo4Direct", 20493, req(mNvr, 2, day, query)));
        // Replay starts at the first span returned for channel 2, day + 30600.
        long play = mController.startReplay(mNvr, day + 30600, 2, 0, 0, 0, "admin", "admin123", null);
        // A second stop on the same handle must return false.
        assertTrue(play != 0 && mController.stopReplay(play) && !mController.stopReplay(play));
    }

    @Test
    public void talkStartsAndStops() throws Exception {
        StartVoiceCom voice = bean(StartVoiceCom.class, "userId", mIpc, "channel", 1);
        assertEquals(0, run("I8HMediaPlayFragment", 20532, voice).arg1);
        // The talk handle is read back from the bean's result field and used to stop the talk.
        Long talk = (Long) I8HTests.get(voice, "result");
        assertEquals(0, run("I8HMediaPlayFragment", 20533, talk).arg1);
        Message again = run("I8HMediaPlayFragment", 20533, talk);
        // Stopping a talk that is already stopped replies with arg1 1 and arg2 12.
        assertEquals("1 12", again.arg1 + " " + again.arg2);
    }

    private static I8HTransRequestBean tran(long handle, String url, String context) throws Exception {
        // The 4096-byte buffer and the one-element size array receive the raw reply.
        return bean(I8HTransRequestBean.class, "userHandler", handle, "url", url, "context", context, "result", new byte[4096], "resultSize", new int[1]);
    }

    @Test
    public void imageSettingsWriteAndRead() throws Exception {
        assertEquals(0, run("I8HMediaPlayFragment", 20485, tran(mIpc, "frmVideoParaEx", ctx(1, 1, "{\"VideoEffect\":{\"Saturation\":70}}"))).arg1);
        I8HTransRequestBean read = tran(mIpc, "frmVideoParaEx", ctx(0, 1, "{}"));
        // Reading back shows the written Saturation 70 next to the other image values.
        assertEquals("0 {\"Brightness\":50,\"Contrast\":50,\"Saturation\":70,\"Hue\":50,\"Sharpness\":40}", result("I8HMediaPlayFragment", 20484, read));
        Message none = run("I8HMediaPlayFragment", 20484, tran(mIpc, "frmNoSuchCmd", ctx(0, 1, "{}")));
        // An unknown command name fails with arg1 1 and arg2 23.
        assertEquals("1 23", none.arg1 + " " + none.arg2);
    }

    @Test
    public void aiAbilityAndAlarmLinks() throws Exception {
        assertEquals("0 [\"DetectPerson\",\"Humanoid\",\"EBike\"]", result("AIPersonSet4DirectFragment", 20494, req(mIpc, 1, 1, ctx(0, 1, "{}"))));
        // 一项里有两种能力（DetectRegion 和 DetectWire）时各成一条
        String links = result("AIEbikeSet4DirectFragment", 20580, req(mIpc, 1, 1, ctx(0, 1, "{}")));
        // Checks the order and fields of two adjacent entries and leaves the rest of the list
        // free.
        assertTrue(links, links.contains("{\"Alarm\":\"Line crossing\",\"AlarmTimeType\":1,\"DetectLinkType\":2,\"Check\":false},{\"Alarm\":\"Region intrusion\",\"AlarmTimeType\":1,\"DetectLinkType\":3"));
    }

    @Test
    public void encodeAbilityOfIpcAndNvr() throws Exception {
        String ipc = result("ChannelEncodeSet4DirectFragment", 20584, req(mIpc, 1, 1, ctx(0, 1, "{\"AbilityType\":0}")));
        // The quotes are escaped twice because the ability list comes back as a string inside the
        // JSON result.
        assertTrue(ipc, ipc.startsWith("0 ") && ipc.contains("[[\\\"2560x1440\\\",17]"));
        String nvr = result("ChannelEncodeSet4DirectFragment", 20584, req(mNvr, 1, 0, ctx(0, 1, "{\"AbilityType\":0}")));
        assertTrue(nvr, nvr.startsWith("0 ") && nvr.contains("[\\\"640x360\\\",2]"));
        // 设备拒绝（没有的通道）时报失败
        assertEquals("1 null", result("ChannelEncodeSet4DirectFragment", 20592, req(mIpc, 9, 1, ctx(0, 9, "{}"))));
    }

    @Test
    public void recordPlanWriteAndRead() throws Exception {
        // A successful write leaves true as its result data.
        assertEquals("0 true", result("ChannelVideoSet4DirectFragment", 20596, req(mIpc, 1, 1, ctx(1, 1, "{\"RecordTime\":30}"))));
        String plan = result("ChannelVideoSet4DirectFragment", 20595, req(mIpc, 1, 1, ctx(0, 1, "{}")));
        assertTrue(plan, plan.startsWith("0 {\"RecordTime\":30,\"PreRecordTime\":5,\"RecordMode\":1,\"RecordSched\":\"[\\\"00:00-24:00\\\""));
        // Channel 9 does not exist on the IPC, so the read fails and the result data stays null.
        assertEquals("1 null", result("ChannelVideoSet4DirectFragment", 20595, req(mIpc, 9, 1, ctx(0, 9, "{}"))));
    }

    @Test
    public void osdWriteAndRead() throws Exception {
        assertEquals("0 true", result("I8HMediaPlayShowControlFragment", 20599, req(mIpc, 1, 1, ctx(1, 1, "{\"OSD\":{\"Name\":\"Gate\"}}"))));
        assertEquals("0 {\"TimeEnable\":1,\"DateFormat\":0,\"NameEnable\":1,\"Name\":\"Gate\",\"PosX\":2,\"PosY\":90}", result("I8HMediaPlayShowControlFragment", 20598, req(mIpc, 1, 1, ctx(0, 1, "{}"))));
        // Handle 12345 was never returned by Login, and the request fails with the same 1/12 pair
        // as a repeated talk stop.
        Message bad = run("I8HMediaPlayShowControlFragment", 20598, req(12345, 1, 1, ctx(0, 1, "{}")));
        assertEquals("1 12", bad.arg1 + " " + bad.arg2);
        // 回复里 OSD 不是对象：进 catch，报失败
        assertEquals("0 true", result("I8HMediaPlayShowControlFragment", 20599, req(mIpc, 1, 1, ctx(1, 1, "{\"OSD\":0}"))));
        assertEquals(1, run("I8HMediaPlayShowControlFragment", 20598, req(mIpc, 1, 1, ctx(0, 1, "{}"))).arg1);
    }

    /** 读码、写码、页面、写入的 Data、读回的 bean：读回的是设备上的值（20484、20598 见上面两个测试） */
    @Test
    public void aiAndAlarmReadsReturnTheDeviceValues() throws Exception {
        String[][] cases = {
                {"20611", "20612", "I8HMediaPlayFragment", "{\"SirenAlarm\":1}", "{\"AlarmMode\":1,\"LightAlarm\":1,\"SirenAlarm\":1,\"Duration\":10}"},
                {"1048849", "1048850", "AIVideoHide4DirectFragment", "{\"Enable\":1}", "{\"Enable\":1,\"Zone\":[[5,5,25,20]]}"},
                {"1048851", "1048852", "AIVideoPerson4DirectFragment", "{\"Sensitivity\":80}", "{\"Enable\":1,\"Sensitivity\":80,\"Zone\":[[0,0,100,100]]}"},
                {"20495", "20496", "AIEbikeSet4DirectFragment", "{\"Enable\":1}", "{\"Enable\":1,\"Sensitivity\":60}"},
                {"20499", "20500", "AIPersonSet4DirectFragment", "{\"AudioEnable\":0}", "{\"AudioEnable\":0}"},
                {"20501", "20502", "AIPersonSet4DirectFragment", "{\"Sensitivity\":70}", "{\"Enable\":1,\"Sensitivity\":70}"}};
        for (String[] c : cases) {
            // Each row writes first, then reads back and expects exactly the device's Data wrapped
            // as {"Data":...}; the row's code is the assertion message.
            assertEquals(c[1], 0, run(c[2], Integer.parseInt(c[1]), req(mIpc, 1, 1, ctx(1, 1, c[3]))).arg1);
            assertEquals(c[0], "0 {\"Data\":" + c[4] + "}", result(c[2], Integer.parseInt(c[0]), req(mIpc, 1, 1, ctx(0, 1, "{}"))));
        }
        // The synchronous getters see the values written in the loop above.
        assertEquals(1, mController.getEbikeCfg(mIpc, 1).getData().getEnable());
        assertEquals(0, mController.getAudioPara(mIpc, 1).getData().getAudioEnable());
        assertEquals(70, mController.getPersonCfg(mIpc, 1).getData().getSensitivity());
    }

    @Test
    public void lightConfigRead() throws Exception {
        String light = result("I8HMediaLightConfigFragment", 20600, req(mIpc, 1, 1, ctx(0, 1, "{}")));
        assertTrue(light, light.startsWith("0 {\"SupportTWDR\":1,\"SupportLights\":[\"IR\",\"WhiteLight\",\"Smart\"],\"LightType\":\"Smart\""));
    }

    @Test
    public void mirrorWriteAndRead() throws Exception {
        assertEquals("0 true", result("I8HMediaPlayPictureFlipFragment", 20609, req(mIpc, 1, 1, ctx(1, 1, "{\"MinorMode\":1}"))));
        assertEquals("0 {\"MinorMode\":1}", result("I8HMediaPlayPictureFlipFragment", 20608, req(mIpc, 1, 1, ctx(0, 1, "{}"))));
    }

    @Test
    public void alarmSupportFollowsTheDeviceType() throws Exception {
        // The context is empty here; the IPC handle yields code 1 and the NVR handle code -1.
        assertEquals("0 {\"code\":1}", result("I8HMediaPlayFragment", 20610, req(mIpc, 1, 1, "")));
        assertEquals("0 {\"code\":-1}", result("I8HMediaPlayFragment", 20610, req(mNvr, 1, 1, "")));
    }

    @Test
    public void negativeUtcOffsetKeepsItsSign() throws Exception {
        // Writes the offset straight through the SDK, not the controller, so only the controller's
        // read path is under test.
        I8HAPI.TranData(mIpc, "frmNetNtpPara", ctx(1, 1, "{\"TimeOffsetHour\":-5,\"TimeOffsetMinute\":-30}").getBytes(), new byte[1024], new int[1]);
        assertTrue(mController.getTimeConfig(mIpc).getTime().endsWith("-05:30"));
        I8HReplayRequsetBean request = req(mIpc, 1, 0, ctx(0, 1, "{}"));
        run("DeviceTimeSet4DirectFragment", 20518, request);
        TimeSetBean time = (TimeSetBean) request.getResultData();
        // -5 hours and -30 minutes give -330 minutes, and the time string keeps the minus sign.
        assertTrue(time.getTime(), time.getTimeZone() == -330 && time.getTime().endsWith("-05:30"));
    }

    private static I8HDeviceInfo device(int port, String user, String password) {
        I8HDeviceInfo info = new I8HDeviceInfo();
        info.setIp("127.0.0.1");
        info.setPort(port);
        info.setUserName(user);
        info.setPassWord(password);
        // DVRType is 0 for the IPC port 9001 and 1 for any other port.
        info.setDVRType(port == 9001 ? 0 : 1);
        return info;
    }

    @Test
    public void userPermissionUsesTheIpcMappingForIpc() throws Exception {
        List<Integer> queued = new ArrayList<>();
        // The subclass records message codes instead of running them, which shows which request
        // getUserPermission queues for each DVRType.
        IPDirectConnectionController recorder = new IPDirectConnectionController() {
            @Override
            public void addTask(Message message) {
                queued.add(message.what);
            }
        };
        recorder.getUserPermission(device(9001, "guest", ""));
        recorder.getUserPermission(device(9002, "guest", ""));
        // DVRType 0 queues 20555 and DVRType 1 queues 20554.
        assertEquals("[20555, 20554]", queued.toString());
        // guest 加进来后从 IPC 读到的权限：只能预览
        assertEquals(0, run("IPConnectionIPFragment", 20483, device(9001, "guest", "guest123")).arg1);
        I8HDeviceInfo ipc = mController.getDeviceInfo("IPC4M2306A0017");
        waitFor(() -> ipc.getPermissionType() == I8HDeviceInfo.I8HPermissionType.OK_PERMISSION);
        // The guest gets preview on the one channel and no settings permission.
        assertEquals("[true] false", ipc.getPermissionBean().getPreviewPermission() + " " + ipc.getPermissionBean().isSetPermission());
    }

    @Test
    public void signedOutFailedLoginCheckIsNotStored() throws Exception {
        I8HDeviceInfo wrong = device(9001, "admin", "wrong");
        wrong.setSerialNo("IPC4M2306A0017");
        // On a failed check, the reply object carries the error text.
        assertEquals("Wrong user name or password", run("IPConnectionIPFragment", 20550, wrong).obj);
        // Nothing is stored for the device that failed the check.
        assertTrue(DB.getInstance().queryI8HDeviceInfo("0").isEmpty());
    }
}
