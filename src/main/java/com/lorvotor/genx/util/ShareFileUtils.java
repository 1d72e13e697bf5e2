/*
 * Shares a file through the system chooser, directly or from a copy in the cache. Both paths end
 * in shareFile, which turns the path into a FileProvider content Uri and grants the receiver read
 * access.
 */
package com.lorvotor.genx.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 分享文件：ACTION_SEND 带上文件的 content Uri（FileProvider，可分享的目录见 res/xml/file_paths.xml）
 */
public class ShareFileUtils {

    /**
     * Each type carries the MIME type that goes on the share intent.
     */
    public enum FileType {
        FILE_IMAGE("image/*"),
        FILE_VIDEO("video/*");

        final String mMimeType;

        FileType(String mimeType) {
            mMimeType = mimeType;
        }
    }

    public static void shareFile(Activity activity, String path, FileType fileType) {
        // The authority must match the provider declared with the package name plus
        // ".fileprovider". A path outside its shared folders makes getUriForFile throw
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(fileType.mMimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app cannot open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title lets the chooser use its default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * 先复制到缓存的 share 目录再分享这份副本：接收方稍后再读时，相册里的原文件删了也不受影响
     */
    @RequiresApi(29)
    public static void shareFileToCopy(Activity activity, String path, FileType fileType) {
        File source = new File(path);
        // Copies are named after the source, so a later share of a same-named file overwrites the
        // earlier copy.
        File copy = new File(activity.getCacheDir(), "share" + File.separator + source.getName());
        try {
            copy.getParentFile().mkdirs();
            Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
            // If the copy fails, nothing is shared.
            return;
        }
        shareFile(activity, copy.getAbsolutePath(), fileType);
    }
}
