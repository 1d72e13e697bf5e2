/*
 * Copies a bundled asset to a file path and reports success as a boolean.
 */
package com.lorvotor.genx.util;

import com.aliyun.iot.aep.sdk.framework.AApplication;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * 把 assets 里的文件复制到 destPath，成功返回 true
     */
    public static boolean copyAssets(String assetName, String destPath) {
        try (InputStream in = AApplication.getInstance().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop. The copy moves up to 4096
            // bytes at a time.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
