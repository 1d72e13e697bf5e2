/*
 * Shows the app's saved pictures and videos in a grid and opens the tapped one. loadMediaFile
 * rebuilds mMediaFileList from the picture folder as type 0 and the video folder as type 1, sorts
 * it newest first and refreshes MediaFileAdapter, which reads the same list. It runs at creation
 * and again on either bus message. A tap builds a MediaFileShowFragment: a video gets only its
 * path, and a picture also gets every picture and its place among them.
 */
package com.lorvotor.genx.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.MediaFileBean;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 相册（首页的一页）：应用存下的图片和视频，新的在前；点开交给 MediaFileShowFragment。
 * 总线 "MediaFileFragment" 的 1048663（删了文件）和 65567（截了图）都重新读取列表
 */
public class MediaFileFragment extends BaseFragment<Object> implements AdapterView.OnItemClickListener {
    /**
     * Grid positions in the adapter and in onItemClick index this list directly, so it changes
     * only together with notifyDataSetChanged.
     */
    private final List<MediaFileBean> mMediaFileList = new ArrayList<>();
    private MediaFileAdapter mMediaFileAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_file_layout;
    }

    @Override
    public void initCreat() {
        GridView grid = getView().findViewById(R.id.media_file_layout_grid);
        mMediaFileAdapter = new MediaFileAdapter();
        grid.setAdapter(mMediaFileAdapter);
        grid.setOnItemClickListener(this);
        LiveDataBusController.getInstance().addRegister("MediaFileFragment", this, null);
        loadMediaFile();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1048663:
            case 65567:
                loadMediaFile();
                return true;
            default:
                return false;
        }
    }

    private void loadMediaFile() {
        // Rebuilt from scratch, so deleted files disappear and no file is listed twice.
        mMediaFileList.clear();
        addMediaFile(FileUtils.getPicturePath(), 0);
        addMediaFile(FileUtils.getVideoPath(), 1);
        // Sorted by lastModified descending: files stamped 100 and 200 come out as 200 then 100,
        // with pictures and videos mixed.
        Collections.sort(mMediaFileList, (a, b) -> Long.compare(b.getLastModified(), a.getLastModified()));
        mMediaFileAdapter.notifyDataSetChanged();
    }

    private void addMediaFile(String dir, int fileType) {
        // listFiles gives null when the folder is missing, is not a directory or cannot be read;
        // that type is then left out.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only plain files are taken; subfolders are neither listed nor searched.
            if (file.isFile()) {
                mMediaFileList.add(new MediaFileBean(file.getAbsolutePath(), fileType, file.lastModified()));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaFileBean bean = mMediaFileList.get(position);
        // Pattern gives year-month-day and 24-hour time, in the default locale and time zone.
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(bean.getLastModified()));
        MediaFileShowFragment fragment = new MediaFileShowFragment();
        if (bean.getFileType() == 1) {
            fragment.setDataPath(bean.getFilePath(), 1, createTime);
        } else {
            // 图片可左右翻看相册里的全部图片
            List<MediaFileBean> pictures = new ArrayList<>();
            for (MediaFileBean mediaFileBean : mMediaFileList) {
                if (mediaFileBean.getFileType() == 0) {
                    pictures.add(mediaFileBean);
                }
            }
            // Pictures keep the newest-first order: for picture A, video V, picture B, tapping B
            // passes [A, B] with index 1.
            fragment.setDataPathList(pictures, 0, createTime, pictures.indexOf(bean));
            fragment.setDataPath(bean.getFilePath(), 0, createTime);
        }
        ((HomeAcitivty) mActivity).addFragment(fragment, "MediaFileShowFragment");
    }

    @Override
    public void onDestroyView() {
        LiveDataBusController.getInstance().removeRegister("MediaFileFragment", this, null);
        super.onDestroyView();
    }

    private class MediaFileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMediaFileList.size();
        }

        @Override
        public MediaFileBean getItem(int position) {
            return mMediaFileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when nothing is recycled; a reused view gets its image and name
                // reset below.
                convertView = getLayoutInflater().inflate(R.layout.item_media_file, parent, false);
            }
            MediaFileBean bean = mMediaFileList.get(position);
            ImageView image = convertView.findViewById(R.id.item_media_file_image);
            if (bean.getFileType() == 1) {
                image.setImageResource(R.mipmap.video_play);
            } else {
                // 缩略图按 1/8 解码
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A 4000 by 3000 photo decodes at about 500 by 375 pixels.
                options.inSampleSize = 8;
                image.setImageBitmap(BitmapFactory.decodeFile(bean.getFilePath(), options));
            }
            ((TextView) convertView.findViewById(R.id.item_media_file_name)).setText(new File(bean.getFilePath()).getName());
            return convertView;
        }
    }
}
