/*
 * Gives the folder for video screenshots, which is the same as the picture folder.
 */
package com.lorvotor.genx.util;

/**
 * 本地文件的存放位置
 */
public class FileNameUtils {

    /**
     * 视频截图存放的目录（相册的图片目录），以 / 结尾
     */
    public static String creatLocalVideoScreenShotFileName() {
        return FileUtils.getPicturePath();
    }
}
