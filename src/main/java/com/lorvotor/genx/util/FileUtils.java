/*
 * Builds the app's storage paths from the application instance: a base directory, plus picture and
 * video subfolders, each ending in a separator. No directory is created here.
 */
package com.lorvotor.genx.util;

import com.aliyun.iot.aep.sdk.framework.AApplication;

import java.io.File;

public class FileUtils {

    /**
     * 应用的存储目录，以 / 结尾
     */
    public static String getFileStoragePath() {
        File dir = AApplication.getInstance().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = AApplication.getInstance().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 相册的图片目录（抓拍、截图），以 / 结尾
     */
    public static String getPicturePath() {
        return getFileStoragePath() + "picture" + File.separator;
    }

    /**
     * 相册的视频目录（录像），以 / 结尾
     */
    public static String getVideoPath() {
        return getFileStoragePath() + "video" + File.separator;
    }
}
