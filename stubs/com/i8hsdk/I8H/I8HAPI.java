/*
 * Stand-in for the I8H device SDK (com.i8hsdk.I8H.I8HAPI, native), a plain Java class so the app's code
 * can run here. No video: live view, playback and talk only give handles; a capture is a blank JPEG.
 * The devices are in devices.json next to this class (class-path resource, else read from
 * stubs/com/i8hsdk/I8H/ under the working directory): address, port, users, serial, DVR type (0 IPC,
 * 1 NVR), channels, recordings and the parameters of each TranData command. TranData answers
 * {"Result":0,"Data":{...}} from the stored parameters (per device, command, channel and, for the
 * commands in "Select", the value of that request key); a write (Type 1) merges its Data into them.
 * A request for a channel the device lacks is refused with {"Result":17}.
 * frmTranIPCCmd (NVR only) runs the command named by the request's "Cmd" for the camera on "Ch"; a channel
 * without its own "frmDevicePara@ch" has no camera connected, and that fails.
 */
package com.i8hsdk.I8H;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class I8HAPI {
    // GetLastError codes
    private static final int ERR_CONNECT = 7, ERR_PASSWORD = 9, ERR_HANDLE = 12, ERR_PARAM = 17, ERR_UNSUPPORTED = 23, ERR_BUFFER = 43;
    private static final int[] TIME = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    // a 64x36 grey JPEG
    private static final byte[] JPEG = Base64.getDecoder().decode("/9j/4AAQSkZJRgABAgAAAQABAAD/2wBDABALDA4MChAODQ4SERATGCgaGBYWGDEjJR0oOjM9PDkzODdASFxOQERXRTc4UG1RV19iZ2hnPk1xeXBkeFxlZ2P/wAALCAAkAEABAREA/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/9oACAEBAAA/AOTooooooooooooooooooooooooooooooooooooooor/2Q==");

    /** PTZ commands received, oldest first: {channel, command, stop, speed}. */
    public static final List<int[]> PTZ_LOG = new ArrayList<>();

    private static class Dev {
        JSONObject cfg;
        Map<String, JSONObject> state = new HashMap<>();       // "[T]cmd@ch#selector" -> parameters
        Map<Integer, Integer> format = new LinkedHashMap<>();  // disk being formatted -> progress
        long clock;                                            // device clock minus ours, ms
    }

    private static JSONObject sData;
    private static final List<Dev> sDevs = new ArrayList<>();
    private static final Map<Long, Dev> sLogins = new HashMap<>();
    private static final Map<Long, Long> sStreams = new HashMap<>();  // play/talk handle -> login handle
    private static long sNextHandle = 0x1000;
    private static int sLastError;
    private static Object sExceptionCB;

    static {
        reset();
    }

    public I8HAPI() {
    }

    /** Reloads devices.json and forgets logins, streams, written parameters and the PTZ log. */
    public static synchronized void reset() {
        InputStream res = I8HAPI.class.getResourceAsStream("devices.json");
        try (InputStream in = res != null ? res : new FileInputStream("stubs/com/i8hsdk/I8H/devices.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            sData = new JSONObject(out.toString("UTF-8"));
            sDevs.clear();
            for (int i = 0; i < sData.getJSONArray("Devices").length(); i++) {
                Dev d = new Dev();
                d.cfg = sData.getJSONArray("Devices").getJSONObject(i);
                sDevs.add(d);
            }
        } catch (Exception e) {
            throw new IllegalStateException("devices.json", e);
        }
        sLogins.clear();
        sStreams.clear();
        PTZ_LOG.clear();
        sLastError = 0;
    }

    /** json: {"PemPath": the SDK certificate file}; fails when that file is missing or empty. */
    public static synchronized int Initv2(String json) {
        try {
            if (new File(new JSONObject(json).getString("PemPath")).length() == 0) {
                return fail(ERR_PARAM);
            }
            return ok();
        } catch (Exception e) {
            return fail(ERR_PARAM);
        }
    }

    public static synchronized void SetExceptionCB(Object cb) {
        sExceptionCB = cb;
    }

    public static synchronized int GetLastError() {
        return sLastError;
    }

    /** Reports every device at once through cb.DiscoveryCB(String json, Object userData). */
    public static synchronized int StartDiscovery(String iface, Object cb) {
        try {
            Method m = cb.getClass().getMethod("DiscoveryCB", String.class, Object.class);
            m.setAccessible(true);
            for (Dev d : sDevs) {
                m.invoke(cb, pick(d.cfg, "SerialNo", "IP", "Port", "DeviceName", "DVRType", "ChannelNum"), null);
            }
            return ok();
        } catch (Exception e) {
            return fail(ERR_PARAM);
        }
    }

    public static synchronized int StopDiscovery() {
        return ok();
    }

    /** Writes {"SerialNo","DVRType","ChannelNum","DeviceName"} into out and returns a new handle. */
    public static synchronized long Login(String ip, int port, String user, String pwd, byte[] out) {
        for (Dev d : sDevs) {
            if (d.cfg.optString("IP").equals(ip) && d.cfg.optInt("Port") == port) {
                if (pwd == null || !pwd.equals(d.cfg.optJSONObject("Users").optString(String.valueOf(user), null))) {
                    return fail(ERR_PASSWORD);
                }
                if (write(pick(d.cfg, "SerialNo", "DVRType", "ChannelNum", "DeviceName"), out, null) == 0) {
                    return 0;
                }
                sLogins.put(++sNextHandle, d);
                return sNextHandle;
            }
        }
        return fail(ERR_CONNECT);
    }

    public static synchronized int Logout(long handle) {
        return sLogins.remove(handle) != null ? ok() : fail(ERR_HANDLE);
    }

    public static synchronized int TranData(long handle, String cmd, byte[] req, byte[] resp, int[] len) {
        Dev d = sLogins.get(handle);
        if (d == null) {
            return fail(ERR_HANDLE);
        }
        try {
            String text = new String(req, StandardCharsets.UTF_8);
            JSONObject r = new JSONObject(text.indexOf(0) < 0 ? text : text.substring(0, text.indexOf(0)));
            boolean tran = "frmTranIPCCmd".equals(cmd);
            if (r.optInt("Ch", 1) < 1 || r.optInt("Ch", 1) > d.cfg.getInt("ChannelNum")) {
                return write(new JSONObject().put("Result", ERR_PARAM).toString(), resp, len);
            }
            if (tran && d.cfg.getInt("DVRType") != 1) {
                return fail(ERR_UNSUPPORTED);
            }
            JSONObject data = answer(d, tran ? r.getString("Cmd") : cmd, r, tran);
            return data == null ? 0 : write(new JSONObject().put("Result", 0).put("Data", data).toString(), resp, len);
        } catch (Exception e) {
            return fail(ERR_PARAM);
        }
    }

    public static synchronized int PTZControl(long handle, int channel, int command, int stop, int speed) {
        if (channel(handle, channel) == null) {
            return 0;
        }
        PTZ_LOG.add(new int[]{channel, command, stop, speed});
        return ok();
    }

    public static synchronized long RealPlay(long handle, String user, String pwd, String json, Object view) {
        return open(handle, json);
    }

    public static synchronized long PlayBackByTimev2(long handle, String json, Object view) {
        return open(handle, json);
    }

    public static synchronized long StartVoiceCom(long handle, int channel, int audioType, Object cb) {
        return open(handle, "{\"Channel\":" + channel + "}");
    }

    public static synchronized int ControlRealPlay(long handle, int code, String json) {
        return sStreams.containsKey(handle) || sLogins.containsKey(handle) ? ok() : fail(ERR_HANDLE);
    }

    public static synchronized int PlayBackControl(long handle, int code, String json) {
        return ControlRealPlay(handle, code, json);
    }

    public static synchronized int StopRealPlay(long handle) {
        return sStreams.remove(handle) != null ? ok() : fail(ERR_HANDLE);
    }

    public static synchronized int StopPlayBack(long handle) {
        return StopRealPlay(handle);
    }

    public static synchronized int StopVoiceCom(long handle) {
        return StopRealPlay(handle);
    }

    public static synchronized int CaptureJPEGPicture(long handle, int channel, byte[] buf, int[] len) {
        if (channel(handle, channel) == null) {
            return 0;
        }
        if (buf.length < JPEG.length) {
            return fail(ERR_BUFFER);
        }
        System.arraycopy(JPEG, 0, buf, 0, JPEG.length);
        len[0] = JPEG.length;
        return ok();
    }

    /** Writes [{"StartTime":"yyyyMMddHHmmss","StopTime":...}] for the recordings overlapping the asked span. */
    public static synchronized int FindFilev2(long handle, String json, byte[] out) {
        try {
            JSONObject r = new JSONObject(json);
            Dev d = channel(handle, r.getInt("Channel"));
            if (d == null) {
                return 0;
            }
            JSONArray files = new JSONArray();
            for (JSONArray e : records(d, r.getInt("Channel"), stamp(r.getJSONObject("StartTime")), stamp(r.getJSONObject("StopTime")), r.optInt("FileType"), r.optInt("IsAnd"))) {
                files.put(new JSONObject().put("StartTime", e.getString(1)).put("StopTime", e.getString(2)));
            }
            return write(files.toString(), out, null);
        } catch (Exception e) {
            return fail(ERR_PARAM);
        }
    }

    /** out[0]: bit n-1 set when a recording starts on day n of the month (or runs into it). */
    public static synchronized int FindFile4Monthly(long handle, int channel, int year, int month, int days, int[] out) {
        Dev d = channel(handle, channel);
        if (d == null) {
            return 0;
        }
        String ym = String.format("%04d%02d", year, month);
        out[0] = 0;
        for (JSONArray e : records(d, channel, ym + "01000000", ym + days + "235959", 0, 0)) {
            out[0] |= e.optString(1).startsWith(ym) ? 1 << (Integer.parseInt(e.optString(1).substring(6, 8)) - 1) : 1;
        }
        return ok();
    }

    /** The reply's Data, or null with the error set. */
    private static JSONObject answer(Dev d, String cmd, JSONObject r, boolean tran) throws Exception {
        int type = r.optInt("Type"), ch = r.optInt("Ch", 1);
        JSONObject in = r.optJSONObject("Data");
        if (ch < 1 || ch > d.cfg.getInt("ChannelNum") || type < 0 || type > 1 || (type == 1 && in == null)) {
            return error(ERR_PARAM);
        }
        if (tran && param(d, "frmDevicePara@" + ch) == null) {
            return error(ERR_CONNECT);
        }
        in = in == null ? new JSONObject() : in;
        JSONObject out = new JSONObject();
        switch (cmd) {
            case "frmDeviceReboot":
                return out;
            case "frmParaSysRestore":
            case "frmSysConfigRestore":
                d.state.clear();
                return out;
            case "frmDeviceTimeCtrl": {
                Calendar c = Calendar.getInstance();
                long now = c.getTimeInMillis();
                if (type == 1) {
                    c.clear();
                    for (int i = 0; i < TIME.length; i++) c.set(TIME[i], in.getJSONArray("Time").getInt(i) - (i == 1 ? 1 : 0));
                    d.clock = c.getTimeInMillis() - now;
                    return out;
                }
                c.setTimeInMillis(now + d.clock);
                JSONArray time = new JSONArray();
                for (int i = 0; i < TIME.length; i++) time.put(c.get(TIME[i]) + (i == 1 ? 1 : 0));
                return out.put("Time", time);
            }
            case "frmHDFormat": {
                JSONArray list = in.getJSONArray("FormatList");
                for (int i = 0; i < list.length(); i++) {
                    int no = list.get(i) instanceof JSONObject ? list.getJSONObject(i).getInt("DiskId") : list.getInt(i);
                    if (disk(d, no) == null) {
                        return error(ERR_PARAM);
                    }
                    d.format.put(no, 0);
                }
                return out;
            }
            case "frmGetHDFormatProgress": {
                // each query moves every started format on by a quarter; a formatted disk is empty
                JSONArray list = new JSONArray();
                int p = 0;
                for (Map.Entry<Integer, Integer> e : d.format.entrySet()) {
                    e.setValue(p = Math.min(100, e.getValue() + 25));
                    if (p == 100) disk(d, e.getKey()).put("FreeSpace", disk(d, e.getKey()).getInt("Capacity"));
                    list.put(new JSONObject().put("DiskNo", e.getKey()).put("DiskProgress", p));
                }
                return out.put("CurFormatDiskProgress", p).put("ProgressList", list);
            }
            case "frmVideoRecordsQuery": {
                JSONArray results = new JSONArray(), chs = in.getJSONArray("Channels");
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
                for (int i = 0; i < chs.length(); i++) {
                    JSONArray recs = new JSONArray();
                    for (JSONArray e : records(d, chs.getInt(i), in.getString("DeviceLocalDateTimeStart"), in.getString("DeviceLocalDateTimeStop"), in.optInt("QueryType"), 0)) {
                        recs.put(new JSONArray().put(e.getInt(0)).put(f.parse(e.getString(1)).getTime() / 1000).put(f.parse(e.getString(2)).getTime() / 1000).put(e.getInt(3)));
                    }
                    results.put(new JSONObject().put("Channel", chs.getInt(i)).put("Records", recs));
                }
                return out.put("SearchResults", results);
            }
            case "frmPTZPreset": {
                // saving preset PresetNo also puts it into cruise CruiseNo
                int no = in.getInt("PresetNo");
                JSONObject cruise = stored(d, "frmPTZCruise", ch, new JSONObject().put("CruiseNo", in.optInt("CruiseNo", 1)), tran);
                if (type != 1 || no < 1 || no > 255 || cruise == null) {
                    return error(ERR_PARAM);
                }
                JSONArray points = new JSONArray();
                for (int i = 0; i < cruise.getJSONArray("Cruise").length(); i++) {
                    if (cruise.getJSONArray("Cruise").getJSONObject(i).getInt("PresetNo") != no) points.put(cruise.getJSONArray("Cruise").get(i));
                }
                cruise.put("Cruise", points.put(new JSONObject().put("PresetNo", no).put("CaptureURL", "")));
                return out;
            }
        }
        JSONObject cur = stored(d, cmd, ch, in, tran);
        if (cur == null) {
            return error(ERR_UNSUPPORTED);
        }
        if (type == 0) {
            return cur;
        }
        merge(cur, in);
        if (cmd.equals("frmPTZCruise") && cur.getJSONArray("Cruise").length() == 0) {
            cur.put("Running", 0);   // a cruise without points does not run
        }
        return out;
    }

    /** The stored parameters of cmd for this channel and selector, copied from devices.json on first use; null if the device lacks cmd. */
    private static JSONObject stored(Dev d, String cmd, int ch, JSONObject in, boolean tran) throws Exception {
        String selKey = sData.getJSONObject("Select").optString(cmd, null);
        String sel = selKey == null ? null : in.optString(selKey, null);
        String key = (tran ? "T" : "") + cmd + "@" + ch + "#" + sel;
        if (!d.state.containsKey(key)) {
            Object base = tran ? param(d, cmd + "@" + ch) : null;
            base = base == null && sel != null ? param(d, cmd + "#" + sel) : base;
            base = base == null ? param(d, cmd) : base;
            if (base == null) {
                return null;
            }
            JSONObject cur = new JSONObject(base.toString());
            d.state.put(key, sel == null ? cur : cur.put(selKey, in.get(selKey)));
        }
        return d.state.get(key);
    }

    private static Object param(Dev d, String name) throws Exception {
        Object o = d.cfg.getJSONObject("Params").opt(name);
        return o != null ? o : sData.getJSONObject("Common").opt(name);
    }

    private static void merge(JSONObject to, JSONObject from) throws Exception {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            if (from.get(k) instanceof JSONObject && to.opt(k) instanceof JSONObject) {
                merge(to.getJSONObject(k), from.getJSONObject(k));
            } else {
                to.put(k, from.get(k));
            }
        }
    }

    private static JSONObject disk(Dev d, int no) throws Exception {
        JSONArray disks = stored(d, "frmGetHDInfo", 1, new JSONObject(), false).getJSONArray("HDInfoList");
        for (int i = 0; i < disks.length(); i++) {
            if (disks.getJSONObject(i).getInt("HDNo") == no) return disks.getJSONObject(i);
        }
        return null;
    }

    /** Recordings [ch, start, stop, kind] of a channel overlapping [from, to]; type 0 asks for every kind, else a bit mask (isAnd 1: all of its bits). */
    private static List<JSONArray> records(Dev d, int ch, String from, String to, int type, int isAnd) {
        List<JSONArray> found = new ArrayList<>();
        JSONArray all = d.cfg.optJSONArray("Records");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONArray e = all.optJSONArray(i);
            int kind = e.optInt(3);
            if (e.optInt(0) == ch && e.optString(1).compareTo(to) <= 0 && e.optString(2).compareTo(from) >= 0
                    && (type == 0 || (isAnd == 1 ? (kind & type) == type : (kind & type) != 0))) {
                found.add(e);
            }
        }
        return found;
    }

    private static String stamp(JSONObject t) throws Exception {
        return String.format("%04d%02d%02d%02d%02d%02d", t.getInt("Year"), t.getInt("Month"), t.getInt("Day"), t.getInt("Hour"), t.getInt("Minute"), t.getInt("Second"));
    }

    private static String pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            try {
                o.put(k, from.get(k));
            } catch (Exception e) {
                throw new IllegalStateException("devices.json", e);
            }
        }
        return o.toString();
    }

    /** The logged-in device if it has this channel, else null with the error set. */
    private static Dev channel(long handle, int channel) {
        Dev d = sLogins.get(handle);
        if (d == null || channel < 1 || channel > d.cfg.optInt("ChannelNum")) {
            fail(d == null ? ERR_HANDLE : ERR_PARAM);
            return null;
        }
        return d;
    }

    private static long open(long handle, String json) {
        try {
            if (channel(handle, new JSONObject(json).getInt("Channel")) == null) {
                return 0;
            }
        } catch (Exception e) {
            return fail(ERR_PARAM);
        }
        sStreams.put(++sNextHandle, handle);
        ok();
        return sNextHandle;
    }

    private static JSONObject error(int code) {
        fail(code);
        return null;
    }

    /** Copies text into out with zeros after it; fails when out cannot hold it and a terminating zero. */
    private static int write(String text, byte[] out, int[] len) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        if (len != null) {
            len[0] = b.length;
        }
        if (b.length >= out.length) {
            return fail(ERR_BUFFER);
        }
        System.arraycopy(b, 0, out, 0, b.length);
        Arrays.fill(out, b.length, out.length, (byte) 0);
        return ok();
    }

    private static int ok() {
        sLastError = 0;
        return 1;
    }

    private static int fail(int code) {
        sLastError = code;
        return 0;
    }
}
