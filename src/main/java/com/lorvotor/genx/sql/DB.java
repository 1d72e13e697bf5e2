/*
 * Keeps a local SQLite store with two tables: directly connected devices keyed by user id and
 * serial number, and cached cloud-service results keyed by user, device id and service key. One
 * lazily created instance bound to the application context serves all callers. Every public method
 * is synchronized, so reads and writes from different threads run one at a time. The insert
 * methods replace any row with the same key, so they also work as updates. The query methods
 * return an empty map, false or null when nothing matches.
 */
package com.lorvotor.genx.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.lorvotor.genx.model.AliyunServiceQueryBean;
import com.lorvotor.genx.model.I8HDeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地数据库：直连设备按用户（未登录为 "0"）和序列号保存；云端设备的服务结果按用户、设备和 key 保存
 */
public class DB extends SQLiteOpenHelper {
    private static DB mDB;

    /**
     * Created on the first call from the application instance; every later call returns that same
     * helper.
     */
    public static synchronized DB getInstance() {
        if (mDB == null) {
            mDB = new DB(AApplication.getInstance());
        }
        return mDB;
    }

    private DB(Context context) {
        super(context, "genx.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key (uid, serial_no) lets the same serial number be stored once per user.
        db.execSQL("CREATE TABLE i8h_device (uid TEXT NOT NULL, serial_no TEXT NOT NULL, ip TEXT, port INTEGER, user_name TEXT,"
                + " pass_word TEXT, device_name TEXT, dvr_type INTEGER, PRIMARY KEY (uid, serial_no))");
        // The three-column key gives one cached row per user, device and service key.
        db.execSQL("CREATE TABLE aliyun_service (uid TEXT NOT NULL, iot_id TEXT NOT NULL, service_key TEXT NOT NULL, content TEXT,"
                + " time TEXT, PRIMARY KEY (uid, iot_id, service_key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * CONFLICT_REPLACE drops an existing row with the same uid and serial_no and inserts the new
     * one, so every column is overwritten.
     */
    public synchronized void insterOrUpdataI8HDeviceInfo(String uid, String serialNo, String ip, int port, String userName, String passWord, String deviceName, int dvrType) {
        ContentValues values = i8hValues(ip, port, userName, passWord, deviceName, dvrType);
        values.put("uid", uid);
        values.put("serial_no", serialNo);
        getWritableDatabase().insertWithOnConflict("i8h_device", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Touches only an existing row; if no row matches uid and serial_no, nothing is written,
     * unlike the insert-or-replace method above.
     */
    public synchronized void updataI8HDeviceInfo(String uid, String serialNo, String ip, int port, String userName, String passWord, String deviceName, int dvrType) {
        getWritableDatabase().update("i8h_device", i8hValues(ip, port, userName, passWord, deviceName, dvrType),
                "uid = ? AND serial_no = ?", new String[]{uid, serialNo});
    }

    /**
     * 该用户的全部设备，按序列号；读出的设备都是未登录（3），等登录队列去登录
     */
    public synchronized Map<String, I8HDeviceInfo> queryI8HDeviceInfo(String uid) {
        // Keyed by serial number; since serial_no is unique within one uid, no entry in the map
        // overwrites another.
        Map<String, I8HDeviceInfo> map = new HashMap<>();
        // try-with-resources closes the cursor even if reading a column throws; the column indexes
        // below follow the SELECT order.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT serial_no, ip, port, user_name, pass_word, device_name, dvr_type"
                + " FROM i8h_device WHERE uid = ?", new String[]{uid})) {
            while (cursor.moveToNext()) {
                I8HDeviceInfo info = new I8HDeviceInfo();
                info.setSerialNo(cursor.getString(0));
                info.setIp(cursor.getString(1));
                info.setPort(cursor.getInt(2));
                info.setUserName(cursor.getString(3));
                info.setPassWord(cursor.getString(4));
                info.setDeviceName(cursor.getString(5));
                info.setDVRType(cursor.getInt(6));
                info.setIsLogin(3);
                map.put(info.getSerialNo(), info);
            }
        }
        return map;
    }

    public synchronized boolean queryI8HDeviceInfoExist(String uid, String serialNo) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM i8h_device WHERE uid = ? AND serial_no = ?",
                new String[]{uid, serialNo})) {
            // moveToFirst is true only when at least one row matched.
            return cursor.moveToFirst();
        }
    }

    public synchronized void deletI8HDeviceInfo(String uid, String serialNo) {
        getWritableDatabase().delete("i8h_device", "uid = ? AND serial_no = ?", new String[]{uid, serialNo});
    }

    /**
     * 云端设备服务结果按用户、设备和 key 保存，time 为写入时的毫秒数
     */
    public synchronized void insterOrUpdataAliyunService(String uid, String iotId, String key, String content) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("iot_id", iotId);
        values.put("service_key", key);
        values.put("content", content);
        values.put("time", String.valueOf(System.currentTimeMillis()));
        // Replacing the row refreshes both content and time for that user, device and key.
        getWritableDatabase().insertWithOnConflict("aliyun_service", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 没有保存过时为 null
     */
    public synchronized AliyunServiceQueryBean queryAliyunService(String uid, String iotId, String key) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT content, time FROM aliyun_service WHERE uid = ? AND iot_id = ? AND service_key = ?",
                new String[]{uid, iotId, key})) {
            // Content and time are read in SELECT order and passed to the bean constructor.
            return cursor.moveToFirst() ? new AliyunServiceQueryBean(cursor.getString(0), cursor.getString(1)) : null;
        }
    }

    /**
     * Non-key columns shared by insert and update, so both methods write exactly the same fields.
     */
    private ContentValues i8hValues(String ip, int port, String userName, String passWord, String deviceName, int dvrType) {
        ContentValues values = new ContentValues();
        values.put("ip", ip);
        values.put("port", port);
        values.put("user_name", userName);
        values.put("pass_word", passWord);
        values.put("device_name", deviceName);
        values.put("dvr_type", dvrType);
        return values;
    }
}
