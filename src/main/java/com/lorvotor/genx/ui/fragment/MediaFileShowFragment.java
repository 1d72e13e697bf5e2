/*
 * Shows one media item full screen inside HomeAcitivty: either a swipeable pager of decoded images
 * or a video played by MediaPlayer on a SurfaceView. Callers set data first, through
 * setDataPathList for images or setDataPath for video, because initCreat branches on fileType and
 * reads bitmapList, curBitmapPosition and path. For video, surfaceCreated calls creatPlay once,
 * and its onPrepared starts playback and starts a Handler loop in which updataSeekBar re-posts
 * itself to refresh the time labels and seek bar. Pause, completion, error, onPause and
 * onDestroyView end that loop by clearing the handler's messages. onSingleClick handles every
 * on-screen control, while nowPlayState, isPause and isPauseByUser keep the buttons, the player
 * and the lifecycle callbacks in agreement.
 */
package com.lorvotor.genx.ui.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.adapter.PicSwitchAdapter;
import com.lorvotor.genx.controller.LiveDataBusController;
import com.lorvotor.genx.model.MediaFileBean;
import com.lorvotor.genx.other.StringConstantResource;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.AnimationUtil;
import com.lorvotor.genx.util.CacheUtil;
import com.lorvotor.genx.util.FileNameUtils;
import com.lorvotor.genx.util.ShareFileUtils;
import com.lorvotor.genx.util.SharedPreferencesUtils;
import com.lorvotor.genx.util.ShowLoadWindowUtil;
import com.lorvotor.genx.util.TimeZoneUtil;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.ScalableImageView;
import com.lorvotor.genx.view.ZoomImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The generic argument ties this fragment to MediaFileFragment through BaseFragment. Implementing
 * SurfaceHolder.Callback lets the video surface's lifecycle decide when the player is created and
 * which holder it draws into.
 */
public class MediaFileShowFragment extends BaseFragment<MediaFileFragment> implements SurfaceHolder.Callback {

    private static final String TAG = "MediaFileShowFragment";

    @BindView(R.id.media_file_show_layout_back)
    ImageView mediaFileShowLayoutBack;
    @BindView(R.id.media_file_show_layout_vedio_info)
    TextView mediaFileShowLayoutVedioInfo;
    @BindView(R.id.media_file_show_layout_back_info)
    ConstraintLayout mediaFileShowLayoutBackInfo;
    @BindView(R.id.media_file_show_layout_share)
    ImageView mediaFileShowLayoutShare;
    @BindView(R.id.media_file_show_layout_capture)
    ImageView mediaFileShowLayoutCapture;
    @BindView(R.id.media_file_show_layout_right_control)
    ConstraintLayout mediaFileShowLayoutRightControl;
    @BindView(R.id.media_file_show_layout_slowUp)
    ImageView mediaFileShowLayoutSlowUp;
    @BindView(R.id.media_file_show_layout_slowValue)
    TextView mediaFileShowLayoutSlowValue;
    @BindView(R.id.media_file_show_layout_slowDown)
    ImageView mediaFileShowLayoutSlowDown;
    @BindView(R.id.media_file_show_layout_slowArea)
    ConstraintLayout mediaFileShowLayoutSlowArea;
    @BindView(R.id.media_file_show_layout_sur)
    SurfaceView mediaFileShowLayoutSur;
    @BindView(R.id.media_file_show_layout_sur_cl)
    ConstraintLayout mediaFileShowLayoutSurCl;
    @BindView(R.id.media_file_show_layout_play)
    ImageView mediaFileShowLayoutPlay;
    @BindView(R.id.media_file_show_layout_seekbar)
    SeekBar mediaFileShowLayoutSeekbar;
    @BindView(R.id.media_file_show_layout_played_time)
    TextView mediaFileShowLayoutPlayedTime;
    @BindView(R.id.media_file_show_layout_time)
    TextView mediaFileShowLayoutTime;
    @BindView(R.id.media_file_show_layout_controller_cl)
    ConstraintLayout mediaFileShowLayoutControllerCl;
    @BindView(R.id.media_file_show_layout_play_middle)
    ImageView mediaFileShowLayoutPlayMiddle;
    @BindView(R.id.media_file_show_layout_title_back)
    ImageView mediaFileShowLayoutTitleBack;
    @BindView(R.id.media_file_show_layout_title_back_area)
    ConstraintLayout mediaFileShowLayoutTitleBackArea;
    @BindView(R.id.media_file_show_layout_title_back_area2)
    ImageView mediaFileShowLayoutTitleBackArea2;
    @BindView(R.id.media_file_show_layout_im)
    ScalableImageView mediaFileShowLayoutIm;
    @BindView(R.id.media_file_show_layout_title)
    ConstraintLayout mediaFileShowLayoutTitle;
    @BindView(R.id.media_file_show_layout_title_pic_path)
    TextView mediaFileShowLayoutTitlePicPath;
    @BindView(R.id.media_file_show_layout_title_pic_createTime)
    TextView mediaFileShowLayoutTitlePicCreateTime;
    @BindView(R.id.media_file_show_layout_im_sd_share)
    LinearLayout mediaFileShowLayoutImSdShare;
    @BindView(R.id.media_file_show_layout_im_sd_delete)
    LinearLayout mediaFileShowLayoutImSdDelete;
    @BindView(R.id.media_file_show_layout_im_sd_surface_sd_area)
    ConstraintLayout mediaFileShowLayoutImSdSurfaceSdArea;
    @BindView(R.id.media_file_show_layout_im_cons)
    LinearLayout mediaFileShowLayoutImCons;
    @BindView(R.id.media_file_show_layout_im_frame)
    FrameLayout mediaFileShowLayoutImFrame;
    @BindView(R.id.media_file_show_layout_viewPager)
    ViewPager mediaFileShowLayoutViewPager;
    /**
     * Index into bitmapList and beanListNotTile of the item the caller selected, found by
     * setDataPathList; the pager opens on this page.
     */
    int curBitmapPosition = 0;
    /**
     * 0 while a finger is down on the seek bar, 1 otherwise. onProgressChanged seeks only while it
     * is 0, so the progress that updataSeekBar sets every tick does not seek the player back onto
     * itself.
     */
    int mediaFileShowLayoutSeekbarMotionEvent = 1;
    private MediaPlayer mediaPlayer;
    /**
     * PLAY_PREPARED covers the gap between prepareAsync and onPrepared; surfaceCreated only starts
     * a player while this is NO_PLAY.
     */
    private PlayState nowPlayState = PlayState.NO_PLAY;
    /**
     * True after a pause by the button, by completion or by error; frame capture reads it to
     * decide whether playback must be paused and resumed around the grab.
     */
    private boolean isPause = false;
    /**
     * Current rate on the ladder 0.125, 0.25, 0.5, 1, 2, 4, 8. Each step is a power of two and is
     * exact as a float, so the == comparisons in the speed buttons match reliably.
     */
    private float mSpeed = 1;
    /**
     * Screenshot directory, refreshed from FileNameUtils on every capture.
     */
    private String SAVEPATH = "";
    private GestureDetector gestureDetector;

    String path;
    int fileType;//0-图像 1-视频
    String createTime;
    int curPosition;
    MediaFileBean curMediaFileBean;
    Bitmap curBitmap;
    /**
     * Whether the video overlays (controller, speed area, back bar, right controls) are visible; a
     * tap on the surface container flips it.
     */
    private boolean isShowCons = true;
    /**
     * onResume restarts playback only while this is false. The pause button, completion and error
     * set it, so returning to the screen keeps a stopped video stopped.
     */
    private boolean isPauseByUser = false;
    /**
     * Lets surfaceCreated build the player only once; a surface recreated later keeps the existing
     * player and is rebound in surfaceChanged.
     */
    boolean isFirst = true;
    /**
     * One ZoomImageView per bitmap, handed to PicSwitchAdapter in bitmapList order.
     */
    private List<View> imgList = new ArrayList<>();
    List<MediaFileBean> pathList;
    /**
     * Decoded images of the files that exist. The list runs index for index with beanListNotTile,
     * and onPageSelected depends on that match.
     */
    List<Bitmap> bitmapList = new ArrayList<>();
    List<MediaFileBean> beanListNotTile = new ArrayList<>();

    /**
     * Each message refreshes the progress UI once, and updataSeekBar posts the next one, so the
     * loop runs until removeCallbacksAndMessages(null) clears it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updataSeekBar();
        }
    };

    /**
     * Passes touches on each image to gestureDetector for tap detection. Returning false lets the
     * image view's own touch handling and the pager still receive the event.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            return false;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_file_show_layout;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Resets the playback flags so that a reused instance starts from an unstarted video, then
     * sets up either image mode (fileType 0) or video mode (fileType 1).
     */
    @Override
    public void initCreat() {
        ((HomeAcitivty) mActivity).changeStatusColor(R.color.black);
        nowPlayState = PlayState.NO_PLAY;
        isPause = false;
        mSpeed = 1;
        isPauseByUser = false;
        isFirst = true;
        // Image mode hides every video widget and builds one zoomable view per bitmap, so pager
        // positions match indices in beanListNotTile.
        if (fileType == 0) {
            mediaFileShowLayoutImCons.setVisibility(View.VISIBLE);
            AnimationUtil.showAnim(mActivity, R.anim.slide_top_to_middle, mediaFileShowLayoutTitle);
            AnimationUtil.showAnim(mActivity, R.anim.slide_bottom_to_middle, mediaFileShowLayoutImSdSurfaceSdArea);
            mediaFileShowLayoutTitlePicCreateTime.setText(createTime);
            mediaFileShowLayoutTitleBackArea.setOnClickListener(this);
            mediaFileShowLayoutTitleBackArea2.setOnClickListener(this);
            mediaFileShowLayoutImSdShare.setOnClickListener(this);
            mediaFileShowLayoutImSdDelete.setOnClickListener(this);
            mediaFileShowLayoutSur.setVisibility(View.GONE);
            mediaFileShowLayoutSurCl.setVisibility(View.GONE);
            mediaFileShowLayoutControllerCl.setVisibility(View.GONE);
            mediaFileShowLayoutPlayMiddle.setVisibility(View.GONE);
            mediaFileShowLayoutSlowArea.setVisibility(View.GONE);
            mediaFileShowLayoutBackInfo.setVisibility(View.GONE);
            mediaFileShowLayoutRightControl.setVisibility(View.GONE);
            for (int i = 0; i < bitmapList.size(); i++) {
                ZoomImageView imageView = new ZoomImageView(mActivity);
                imageView.setParent(mediaFileShowLayoutViewPager);
                imageView.setOnTouchListener(onTouchListener);
                imageView.setImageBitmap(bitmapList.get(i));
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imgList.add(imageView);
            }
            PicSwitchAdapter adapter = new PicSwitchAdapter(imgList);
            mediaFileShowLayoutViewPager.setAdapter(adapter);
            // Opens on the selected image; the listener below is attached only after this call.
            mediaFileShowLayoutViewPager.setCurrentItem(curBitmapPosition);
            mediaFileShowLayoutViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps path on the visible image so share and delete act on it. With five
                    // images, page 0 shows the "first" toast and page 4 shows the "last" one; with
                    // a single image only the "first" toast can appear.
                    path = beanListNotTile.get(position).getFilePath();
                    if (position == 0) {
                        ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.str_the_first_one));
                    } else if (position == bitmapList.size() - 1) {
                        ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.str_the_last_one));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else if (fileType == 1) {
            mediaFileShowLayoutImCons.setVisibility(View.GONE);
            mediaFileShowLayoutSur.setVisibility(View.VISIBLE);
            mediaFileShowLayoutSurCl.setVisibility(View.VISIBLE);
            mediaFileShowLayoutControllerCl.setVisibility(View.VISIBLE);
            mediaFileShowLayoutPlayMiddle.setVisibility(View.GONE);
            mediaFileShowLayoutSlowArea.setVisibility(View.VISIBLE);
            mediaFileShowLayoutBackInfo.setVisibility(View.VISIBLE);
            mediaFileShowLayoutRightControl.setVisibility(View.VISIBLE);
            // The first path segment containing ".mp4" becomes the title, so "/sdcard/DCIM/a.mp4"
            // shows "a.mp4". A path without such a segment leaves the title empty.
            String[] arrayPath = path.split("/");
            String vedioName = "";
            for (int i = 0; i < arrayPath.length; i++) {
                String segment = arrayPath[i];
                if (segment.contains(".mp4")) {
                    vedioName = segment;
                    break;
                }
            }
            mediaFileShowLayoutVedioInfo.setText(vedioName);
            isShowCons = true;
            // Player creation waits for surfaceCreated, because the MediaPlayer needs a live
            // surface holder to draw into.
            mediaFileShowLayoutSur.getHolder().addCallback(this);
            mediaFileShowLayoutPlay.setOnClickListener(this);
            mediaFileShowLayoutBack.setOnClickListener(this);
            mediaFileShowLayoutPlayMiddle.setOnClickListener(this);
            mediaFileShowLayoutShare.setOnClickListener(this);
            mediaFileShowLayoutCapture.setOnClickListener(this);
            mediaFileShowLayoutSurCl.setOnClickListener(this);
            mediaFileShowLayoutSlowDown.setOnClickListener(this);
            mediaFileShowLayoutSlowUp.setOnClickListener(this);
            // Progress is a percentage of the duration. Both updataSeekBar and onProgressChanged
            // convert between it and milliseconds.
            mediaFileShowLayoutSeekbar.setMax(100);
            ((HomeAcitivty) mActivity).changeStatusBar(true);
            ((HomeAcitivty) mActivity).screenCrientation(true);

            // Records only whether the finger is down. Returning false leaves the drag handling to
            // the SeekBar itself.
            mediaFileShowLayoutSeekbar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mediaFileShowLayoutSeekbarMotionEvent = 0;
                            break;

                        case MotionEvent.ACTION_UP:
                            mediaFileShowLayoutSeekbarMotionEvent = 1;
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            mediaFileShowLayoutSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // A drag to progress 25 on a 60000 ms video seeks to 60000 * 25 / 100 = 15000
                    // ms. Changes made while no finger is down return early, before the time label
                    // is updated.
                    if (nowPlayState == PlayState.PLAYING) {
                        if (mediaFileShowLayoutSeekbarMotionEvent != 0) {
                            return;
                        }
                        float atTime = (float) mediaPlayer.getDuration() * progress / 100f;
                        mediaPlayer.seekTo((int) atTime);
                    } else {
                        if (mediaFileShowLayoutSeekbarMotionEvent != 0) {
                            return;
                        }
                        // When not playing, a user drag seeks the same way and marks the state
                        // PLAYING.
                        float atTime = (float) mediaPlayer.getDuration() * progress / 100f;
                        mediaPlayer.seekTo((int) atTime);
                        nowPlayState = PlayState.PLAYING;
                    }
                    mediaFileShowLayoutPlayedTime.setText(TimeZoneUtil.millisecondsToTime(mediaPlayer.getCurrentPosition()));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mediaFileShowLayoutSeekbarMotionEvent = 1;
                }
            });
        }

        // Built in both modes, but only the image views feed it events. onSingleTapConfirmed fires
        // only once a tap is known not to be part of a double tap, so a double tap does not toggle
        // the title.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                //单击事件
                //判断当前的 title是否显示  true-显示 false-不显示
                if (mediaFileShowLayoutTitle.getVisibility() == View.VISIBLE) {
                    // Hides the image title and action bar together and switches the status bar
                    // and frame to black; the else branch shows them and switches both to white.
                    mediaFileShowLayoutTitle.setVisibility(View.GONE);
                    AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_top, mediaFileShowLayoutTitle);
                    mediaFileShowLayoutImSdSurfaceSdArea.setVisibility(View.GONE);
                    AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_bottom, mediaFileShowLayoutImSdSurfaceSdArea);
                    ((HomeAcitivty) mActivity).changeStatusColor(R.color.black);
                    mediaFileShowLayoutImFrame.setBackgroundColor(mActivity.getResources().getColor(R.color.black));
                } else {
                    mediaFileShowLayoutTitle.setVisibility(View.VISIBLE);
                    AnimationUtil.showAnim(mActivity, R.anim.slide_top_to_middle, mediaFileShowLayoutTitle);
                    mediaFileShowLayoutImSdSurfaceSdArea.setVisibility(View.VISIBLE);
                    AnimationUtil.showAnim(mActivity, R.anim.slide_bottom_to_middle, mediaFileShowLayoutImSdSurfaceSdArea);
                    ((HomeAcitivty) mActivity).changeStatusColor(R.color.white);
                    mediaFileShowLayoutImFrame.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    /**
     * Falls back to the activity's back handling only when flagLeftClick() returns false, then
     * runs the base behaviour.
     */
    @Override
    public void leftClick() {
        if (!flagLeftClick()) {
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public void onFastClick(View v) {

    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.media_file_show_layout_play:
            case R.id.media_file_show_layout_play_middle:
                // the middle button is hidden while the video is playing
                if (mediaFileShowLayoutPlayMiddle.getVisibility() == View.GONE) {
                    // Pausing cancels the progress loop so the labels freeze, and shows the middle
                    // play button.
                    isPause = true;
                    isPauseByUser = true;
                    mediaPlayer.pause();
                    handler.removeCallbacksAndMessages(null);
                    nowPlayState = PlayState.NO_PLAY;
                    mediaFileShowLayoutPlay.setBackgroundResource(R.mipmap.video_play);
                    mediaFileShowLayoutPlayMiddle.setVisibility(View.VISIBLE);
                    mediaFileShowLayoutPlayMiddle.setBackgroundResource(R.mipmap.video_play);
                } else {
                    // Resuming restarts the progress loop after 100 ms and hides the middle button
                    // again.
                    isPause = false;
                    isPauseByUser = false;
                    mediaPlayer.start();
                    handler.sendEmptyMessageDelayed(0, 100);
                    nowPlayState = PlayState.PLAYING;
                    mediaFileShowLayoutPlay.setBackgroundResource(R.mipmap.video_stop);
                    mediaFileShowLayoutPlayMiddle.setVisibility(View.GONE);
                    mediaFileShowLayoutPlayMiddle.setBackgroundResource(R.mipmap.video_play);
                }

                break;
            case R.id.media_file_show_layout_back:
                leftClick();
                // Re-arms isFirst so that a later surfaceCreated may build the player again.
                isFirst = true;
                break;
            case R.id.media_file_show_layout_title_back_area:
            case R.id.media_file_show_layout_title_back_area2:
                mActivity.onBackPressed();
                break;
            case R.id.media_file_show_layout_im_sd_share:
                if (!TextUtils.isEmpty(path)) {
                    shareImgFile(path);
                }
                break;
            case R.id.media_file_show_layout_im_sd_delete:
                // Asks for confirmation. On confirm it deletes the file at path, closes this
                // screen and posts a bus message with a fixed code to the "MediaFileFragment" key.
                ShowLoadWindowUtil.showMsgCSTitleNo(mActivity,
                        mActivity.getResources().getString(R.string.is_delet_mediafile),
                        true, mActivity.getResources().getString(R.string.cancle), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowLoadWindowUtil.dismiss();
                            }
                        }, mActivity.getResources().getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowLoadWindowUtil.dismiss();
                                //删除文件  删除完关闭当前界面
                                CacheUtil.deleteFile(path);
                                mActivity.onBackPressed();
                                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.delete_success));
                                LiveDataBusController.getInstance().sendBusMessage("MediaFileFragment", Message.obtain(null, 1048663));
                            }
                        });
                break;
            case R.id.media_file_show_layout_share:
                if (!TextUtils.isEmpty(path)) {
                    ((HomeAcitivty) mActivity).changeStatusBar(true);
                    ((HomeAcitivty) mActivity).screenCrientation(false);
                    shareFile(path);
                }
                break;
            case R.id.media_file_show_layout_capture:
                // Runs only after checkAppPermission approves storage read and write.
                if (((HomeAcitivty) mActivity).checkAppPermission(true, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (null != mediaPlayer) {
                        try {
                            // A playing video is paused for the grab, and the finally block
                            // restarts it even if getScreenShot throws. Any exception, including
                            // one from the retriever's setDataSource, ends in the "save failed"
                            // toast.
                            if (!isPause) {
                                mediaPlayer.pause();
                                try {
                                    getScreenShot();
                                } finally {
                                    mediaPlayer.start();
                                }
                            } else {
                                getScreenShot();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.save_failed));
                        }
                    }
                }
                break;
            case R.id.media_file_show_layout_slowDown:
                // Steps the rate down one rung: 8 to 4 to 2 to 1 to 1/2 to 1/4 to 1/8. At 0.125 no
                // branch matches, so nothing changes. Speed can change only while the player is
                // playing; otherwise a toast explains this.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    if (mSpeed == 8) {
                        setPlaySpeed(4f);
                        mSpeed = 4f;
                        mediaFileShowLayoutSlowValue.setText("4X");
                    } else if (mSpeed == 4) {
                        setPlaySpeed(2f);
                        mSpeed = 2f;
                        mediaFileShowLayoutSlowValue.setText("2X");
                    } else if (mSpeed == 2) {
                        setPlaySpeed(1f);
                        mSpeed = 1f;
                        mediaFileShowLayoutSlowValue.setText("1X");
                    } else if (mSpeed == 1) {
                        mSpeed = 0.5f;
                        mediaFileShowLayoutSlowValue.setText("1/2X");
                        setPlaySpeed(0.5f);
                    } else if (mSpeed == 0.5) {
                        mSpeed = 0.25f;
                        mediaFileShowLayoutSlowValue.setText("1/4X");
                        setPlaySpeed(0.25f);
                    } else if (mSpeed == 0.25) {
                        mSpeed = 0.125f;
                        mediaFileShowLayoutSlowValue.setText("1/8X");
                        setPlaySpeed(0.125f);
                    }
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.only_adjusted_during_playback));
                }
                break;
            case R.id.media_file_show_layout_slowUp:
                // Mirror of the slow-down ladder, stepping up from 1/8 to 8. At 8 no branch
                // matches, so the rate stays.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    if (mSpeed == 0.125f) {
                        setPlaySpeed(0.25f);
                        mSpeed = 0.25f;
                        mediaFileShowLayoutSlowValue.setText("1/4X");
                    } else if (mSpeed == 0.25f) {
                        setPlaySpeed(0.5f);
                        mSpeed = 0.5f;
                        mediaFileShowLayoutSlowValue.setText("1/2X");
                    } else if (mSpeed == 0.5f) {
                        setPlaySpeed(1f);
                        mSpeed = 1f;
                        mediaFileShowLayoutSlowValue.setText("1X");
                    } else if (mSpeed == 1f) {
                        setPlaySpeed(2f);
                        mSpeed = 2f;
                        mediaFileShowLayoutSlowValue.setText("2X");
                    } else if (mSpeed == 2) {
                        setPlaySpeed(4f);
                        mSpeed = 4f;
                        mediaFileShowLayoutSlowValue.setText("4X");
                    } else if (mSpeed == 4) {
                        setPlaySpeed(8f);
                        mSpeed = 8f;
                        mediaFileShowLayoutSlowValue.setText("8X");
                    }
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.only_adjusted_during_playback));
                }
                break;
            case R.id.media_file_show_layout_sur_cl:
                // Toggles every video overlay with slide animations. When they are shown again,
                // the middle play button appears only if the player is not playing.
                if (isShowCons) {
                    mediaFileShowLayoutControllerCl.setVisibility(View.GONE);
                    AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_bottom, mediaFileShowLayoutControllerCl);
                    mediaFileShowLayoutPlayMiddle.setVisibility(View.GONE);

                    mediaFileShowLayoutRightControl.setVisibility(View.GONE);
                    AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_right, mediaFileShowLayoutRightControl);

                    mediaFileShowLayoutSlowArea.setVisibility(View.GONE);
                    AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_left, mediaFileShowLayoutSlowArea);

                    mediaFileShowLayoutBackInfo.setVisibility(View.GONE);
                    AnimationUtil.showAnim(mActivity, R.anim.slide_middle_to_top, mediaFileShowLayoutBackInfo);
                    isShowCons = false;
                } else {
                    mediaFileShowLayoutControllerCl.setVisibility(View.VISIBLE);
                    AnimationUtil.showAnim(mActivity, R.anim.slide_bottom_to_middle, mediaFileShowLayoutControllerCl);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaFileShowLayoutPlayMiddle.setVisibility(View.GONE);
                    } else {
                        mediaFileShowLayoutPlayMiddle.setVisibility(View.VISIBLE);
                    }

                    mediaFileShowLayoutRightControl.setVisibility(View.VISIBLE);
                    AnimationUtil.showAnim(mActivity, R.anim.slide_right_to_middle, mediaFileShowLayoutRightControl);

                    mediaFileShowLayoutSlowArea.setVisibility(View.VISIBLE);
                    AnimationUtil.showAnim(mActivity, R.anim.slide_left_to_middle, mediaFileShowLayoutSlowArea);

                    mediaFileShowLayoutBackInfo.setVisibility(View.VISIBLE);
                    AnimationUtil.showAnim(mActivity, R.anim.slide_top_to_middle, mediaFileShowLayoutBackInfo);
                    isShowCons = true;
                }

                break;
            default:
                break;
        }
    }

    /**
     * From Android 10 (Q) on, the image goes through ShareFileUtils.shareFileToCopy; older
     * versions use shareFile.
     */
    private void shareImgFile(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ShareFileUtils.shareFileToCopy(mActivity, path, ShareFileUtils.FileType.FILE_IMAGE);
        } else {
            ShareFileUtils.shareFile(mActivity, path, ShareFileUtils.FileType.FILE_IMAGE);
        }
    }

    /**
     * Same version split as shareImgFile, but for video.
     */
    private void shareFile(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ShareFileUtils.shareFileToCopy(mActivity, path, ShareFileUtils.FileType.FILE_VIDEO);
        } else {
            ShareFileUtils.shareFile(mActivity, path, ShareFileUtils.FileType.FILE_VIDEO);
        }
    }

    /**
     * PlaybackParams needs API 23 (M). Older systems get a toast and false, and any exception from
     * the player is turned into false instead of being thrown.
     */
    private boolean setPlaySpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(speed); //设置速率
                //设置倍速播放
                mediaPlayer.setPlaybackParams(playbackParams);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.system_version_lowest));
            return false;
        }
    }

    /**
     * Leaving the screen stops the progress loop and resets the rate to 1X in both the player and
     * the label before pausing, so the video comes back at normal speed.
     */
    @Override
    public void onPause() {
        if (null != mediaPlayer) {
            handler.removeCallbacksAndMessages(null);
            setPlaySpeed(1f);
            mSpeed = 1f;
            mediaFileShowLayoutSlowValue.setText("1X");
            mediaPlayer.pause();
        }
        super.onPause();
    }

    /**
     * Restarts playback and the progress loop unless the user or completion paused it. Video mode
     * also reapplies the activity's status bar and orientation settings.
     */
    @Override
    public void onResume() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (mediaPlayer != null && !isPauseByUser) {
            mediaPlayer.start();
            handler.sendEmptyMessageDelayed(0, 100);
        }
        if (fileType == 1) {
            ((HomeAcitivty) mActivity).changeStatusBar(true);
            ((HomeAcitivty) mActivity).screenCrientation(true);
        }
        super.onResume();
    }

    /**
     * Stops the progress loop, restores the activity's status bar, orientation and white status
     * color, then stops and releases the player. The field is nulled so every later null check
     * skips it.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        ((HomeAcitivty) mActivity).changeStatusBar(false);
        ((HomeAcitivty) mActivity).screenCrientation(false);
        ((HomeAcitivty) mActivity).changeStatusColor(R.color.white);
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        mediaPlayer = null;
        super.onDestroyView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the player only for a video with a non-empty path, while nothing is playing and
        // isFirst is still set. The stop icon is shown at once because playback starts
        // automatically in onPrepared.
        if (nowPlayState == PlayState.NO_PLAY && fileType == 1 && !TextUtils.isEmpty(path) && isFirst) {
            mediaFileShowLayoutPlay.setBackgroundResource(R.mipmap.video_stop);
            mediaFileShowLayoutPlayMiddle.setBackgroundResource(R.mipmap.video_stop);
            creatPlay(path);
            isFirst = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Rebinds the player to the current holder, since creatPlay bound the holder that existed
        // when it ran.
        if (null != mediaPlayer) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Playback phases shared by the click, seek and surface callbacks.
     */
    enum PlayState {
        NO_PLAY,
        PLAY_PREPARED,
        PLAYING
    }

    /**
     * Binds the file and the surface, then prepares asynchronously; onPrepared later starts
     * playback and runs an immediate progress update. If setDataSource throws an IOException, a
     * file-error toast is shown and the unprepared player stays in the field.
     */
    private void creatPlay(String path) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(mediaFileShowLayoutSur.getHolder());
            nowPlayState = PlayState.PLAY_PREPARED;
            mediaPlayer.prepareAsync();
            // Looping follows the "record_play" preference; a looping MediaPlayer does not report
            // completion.
            if (startRecordPlay()) {
                mediaPlayer.setLooping(true);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    nowPlayState = PlayState.PLAYING;
                    handler.removeCallbacksAndMessages(null);
                    mp.start();
                    handler.sendEmptyMessage(0);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion is treated like a user pause, so onResume will not restart the
                    // finished video.
                    isPauseByUser = true;
                    handler.removeCallbacksAndMessages(null);
                    isPause = true;
                    nowPlayState = PlayState.NO_PLAY;
                    mediaFileShowLayoutPlay.setBackgroundResource(R.mipmap.video_play);
                    mediaFileShowLayoutPlayMiddle.setVisibility(View.VISIBLE);
                    mediaFileShowLayoutPlayMiddle.setBackgroundResource(R.mipmap.video_play);
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    changeSurfaceSize(width, height);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resets the controls to a stopped state at 00:00:00 and progress 0. Returning
                    // false lets MediaPlayer also call the completion listener.
                    nowPlayState = PlayState.NO_PLAY;
                    mediaFileShowLayoutPlay.setBackgroundResource(R.mipmap.video_play);
                    mediaFileShowLayoutPlayMiddle.setVisibility(View.VISIBLE);
                    mediaFileShowLayoutPlayMiddle.setBackgroundResource(R.mipmap.video_play);
                    mediaFileShowLayoutPlayedTime.setText("00:00:00");
                    mediaFileShowLayoutSeekbar.setProgress(0);
                    isPauseByUser = true;
                    handler.removeCallbacksAndMessages(null);
                    isPause = true;
                    return false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.file_error));
        }
    }

    private boolean startRecordPlay() {
        // Reads the boolean "record_play" flag from the app's shared preferences.
        return SharedPreferencesUtils.getSharedPreferencesDataBool(StringConstantResource.SHAREDPREFERENCES_NAME, "record_play");
    }

    /**
     * Fits the surface inside its container while keeping the video's aspect ratio, and only when
     * the two ratios differ by more than 0.05. With a 1920x1080 container (1.778) and 640x480
     * video (1.333), px = 0.333 and py = 0.444, so the else branch sets width 640 / 0.444 = 1440
     * and height 1080.
     */
    private void changeSurfaceSize(int videoWidth, int videoHeight) {
        int layoutWidth = mediaFileShowLayoutSurCl.getWidth();
        int layoutHeight = mediaFileShowLayoutSurCl.getHeight();
        float videoProportion = (float) videoWidth / (float) videoHeight;
        float screenProportion = (float) layoutWidth / (float) layoutHeight;
        if (Math.abs(videoProportion - screenProportion) > 0.05) {
            float px = (float) videoWidth / (float) layoutWidth;
            float py = (float) videoHeight / (float) layoutHeight;
            if (px > py) {
                ViewGroup.LayoutParams layoutParam = mediaFileShowLayoutSur.getLayoutParams();
                layoutParam.width = layoutWidth;
                layoutParam.height = (int) (videoHeight / px);
                mediaFileShowLayoutSur.setLayoutParams(layoutParam);
            } else {
                ViewGroup.LayoutParams layoutParam = mediaFileShowLayoutSur.getLayoutParams();
                layoutParam.width = (int) (videoWidth / py);
                layoutParam.height = layoutHeight;
                mediaFileShowLayoutSur.setLayoutParams(layoutParam);
            }
        }
    }

    /**
     * Shows the time one second ahead of the real position. At 2300 ms of a 10000 ms video,
     * currentPosition is 3300, the label reads 3300 ms, progress is 33, and the next tick comes
     * after 1000 - 2300 % 1000 = 700 ms.
     */
    private void updataSeekBar() {
        int surTime = 1000;
        if (null != mediaPlayer) {
            int duration = mediaPlayer.getDuration();
            int currentPosition = mediaPlayer.getCurrentPosition() + 1000;
            String durationText = TimeZoneUtil.millisecondsToTime(duration);
            // wait until the next full second of playback
            surTime = 1000 - (currentPosition - 1000) % 1000;
            String playedText = TimeZoneUtil.millisecondsToTime(currentPosition);
            // Past the end, the label is clamped to the duration, and equal labels force progress
            // to 100.
            if (currentPosition > duration)
                playedText = durationText;
            mediaFileShowLayoutPlayedTime.setText(playedText);
            mediaFileShowLayoutTime.setText(durationText);
            int progress;
            if (durationText.equals(playedText)) {
                progress = 100;
            } else {
                progress = (int) ((float) currentPosition / (float) duration * 100);
            }
            mediaFileShowLayoutSeekbar.setProgress(progress);
        }
        // At 4X and 8X the wait is divided by the speed (700 / 4 = 175 ms) so the labels keep up.
        // Below 4X the unscaled wait is used, and without a player the loop still re-posts every
        // 1000 ms.
        int delay = mSpeed >= 4 ? (int) (surTime / mSpeed) : surTime;
        handler.sendEmptyMessageDelayed(0, delay);
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Video entry point; it must be called before initCreat, which reads path and fileType.
     */
    public void setDataPath(String path, int fileType, String createTime) {
        this.fileType = fileType;
        this.path = path;
        this.createTime = createTime;
    }

    /**
     * Image entry point. curPosition must be a valid index into pathList, because the selected
     * bean is read before the loop. Every file that exists is decoded fully into memory, and
     * missing files are skipped in both lists together.
     */
    public void setDataPathList(List<MediaFileBean> pathList, int fileType, String createTime, int curPosition) {
        this.fileType = fileType;
        this.pathList = pathList;
        this.createTime = createTime;
        this.curPosition = curPosition;
        curMediaFileBean = pathList.get(curPosition);
        curBitmap = BitmapFactory.decodeFile(pathList.get(curPosition).getFilePath());
        //从传递过来的 列表中，获取所有的图片对象的bitmap，并设置到当前的列表中
        for (int i = 0; i < pathList.size(); i++) {
            File file = new File(pathList.get(i).getFilePath());
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(i).getFilePath());
                bitmapList.add(bitmap);
                beanListNotTile.add(pathList.get(i));
            }
        }
        //从传递过来的列表中，找到当前选中的bean对象，并记录当前的位置
        for (int i = 0; i < beanListNotTile.size(); i++) {
            if (beanListNotTile.get(i).equals(curMediaFileBean)) {
                curBitmapPosition = i;
                break;
            }
        }
    }

    private void getScreenShot() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);// videoPath 本地视频的路径
        // MediaPlayer reports milliseconds while getFrameAtTime takes microseconds, so 12345 ms
        // becomes 12345000 µs. OPTION_CLOSEST_SYNC returns the nearest sync frame, which can lie
        // slightly away from the frame on screen.
        long currentPosition = mediaPlayer.getCurrentPosition() * 1000L;
        Bitmap bitmap = retriever.getFrameAtTime(currentPosition, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        SAVEPATH = FileNameUtils.creatLocalVideoScreenShotFileName();
        // 创建目录文件夹
        File saveDir = new File(SAVEPATH);
        // mkdir creates only the last directory level.
        if (!saveDir.exists())
            saveDir.mkdir();
        // The timestamp and ".jpg" are appended directly to SAVEPATH to form the file name.
        String fileName = SAVEPATH + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(fileName);
        try {
            // No frame at this position: no file is written (finally still releases the retriever).
            if (bitmap == null) {
                ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.save_failed));
                return;
            }
            // Writes the frame at JPEG quality 100. On success, a bus message with a fixed code
            // goes to the "MediaFileFragment" key before the success toast.
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            LiveDataBusController.getInstance().sendBusMessage("MediaFileFragment", Message.obtain(null, 65567));
            ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.screen_shot_success));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
