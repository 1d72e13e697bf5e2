/*
 * Shared helpers for the direct-connection tests. reset clears the SDK state and the static
 * singletons of the controller, database and message bus. waitFor polls a condition while draining
 * the main looper. set, get and bean write or read fields by reflection.
 */
package com.lorvotor.genx.controller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.i8hsdk.I8H.I8HAPI;
import com.lorvotor.genx.sql.DB;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** 直连设备测试共用：每个测试前清掉单例和替身设备的状态；有界等待后台任务 */
class I8HTests {

    static void reset() throws Exception {
        I8HAPI.reset();
        set(null, IPDirectConnectionController.class, "mIPDirectConnectionController", null);
        // The database is closed before its static field is cleared, so the next DB.getInstance
        // opens a new one.
        Field db = DB.class.getDeclaredField("mDB");
        db.setAccessible(true);
        if (db.get(null) != null) ((DB) db.get(null)).close();
        db.set(null, null);
        set(null, LiveDataBusController.class, "mLiveDataBusController", null);
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 750 times with 20 ms sleeps, about 15 seconds, and drains the main looper
        // each time so results posted from background threads get delivered.
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One final drain and check, so a condition that only became true during the last sleep
        // still passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** 按字段名给对象（或 obj 为 null 时给类的静态字段）赋值，也找父类的字段 */
    static void set(Object obj, Class<?> c, String name, Object value) throws Exception {
        // Walks up the superclass chain and rethrows NoSuchFieldException only once a class with
        // no superclass also lacks the field.
        for (; ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(obj, value);
                return;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    static Object get(Object obj, String name) throws Exception {
        // Unlike set, this looks only at the object's own runtime class, not its superclasses.
        Field f = obj.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(obj);
    }

    /**
     * Needs a no-argument constructor; the arguments alternate field name and value, so
     * bean(X.class, "a", 1) sets field a to 1.
     */
    static <T> T bean(Class<T> c, Object... fieldsAndValues) throws Exception {
        T t = c.getDeclaredConstructor().newInstance();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            set(t, c, (String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return t;
    }
}
