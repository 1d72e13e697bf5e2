/*
 * Deletes the file at a local path through java.io.File.
 */
package com.lorvotor.genx.util;

import java.io.File;

public class CacheUtil {

    /**
     * 删除本地文件
     */
    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
