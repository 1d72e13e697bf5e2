package com.lorvotor.genx.util;

import com.aliyun.iot.aep.sdk.framework.AApplication;

import java.io.File;

public class FileUtils {

    /**
     * 应用的存储目录，以 / 结尾
     */
    public static String getFileStoragePath() {
        File dir = AApplication.getInstance().getExternalFilesDir(null);
        if (dir == null) {
            dir = AApplication.getInstance().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
