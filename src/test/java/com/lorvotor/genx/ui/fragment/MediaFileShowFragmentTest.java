/*
 * Fills the app's picture and video folders with two small JPEGs and a short v.mp4 whose file
 * times make them, from newest, the video, b.jpg and a.jpg. It opens the album from the last home
 * tab. The tests cover grid order, picture paging with share and delete, tap, pinch and pan
 * gestures on a picture, and video play, pause, speed, frame capture and share. Native graphics
 * mode gives real bitmaps and JPEG encoding. Because the baseui package is instrumented, tap
 * advances looper time instead of sleeping. Shares are read back through sharedIntent.
 */
package com.lorvotor.genx.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.lorvotor.genx.R;
import com.lorvotor.genx.model.MediaFileBean;
import com.lorvotor.genx.other.StringConstantResource;
import com.lorvotor.genx.ui.activity.HomeAcitivty;
import com.lorvotor.genx.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/**
 * 相册：两张图片和一段视频，从 HomeAcitivty 的相册页打开。
 * BaseFragment 的连点判断读 System.currentTimeMillis，插桩后随 Robolectric 的时钟走
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.lorvotor.genx.ui.baseui")
public class MediaFileShowFragmentTest {
    private final File mPictureA = new File(FileUtils.getPicturePath(), "a.jpg");
    private final File mPictureB = new File(FileUtils.getPicturePath(), "b.jpg");
    private final File mVideo = new File(FileUtils.getVideoPath(), "v.mp4");
    private HomeAcitivty mActivity;
    private GridView mGrid;

    @Before
    public void openAlbum() throws Exception {
        // FileProvider 把各目录记在静态缓存里，而每个测试的应用目录不同
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Cleared in every setUp, before any share calls getUriForFile.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        long now = System.currentTimeMillis();
        // File times set 20 s and 10 s in the past, plus now for the video, give the newest-first
        // order v.mp4, b.jpg, a.jpg.
        writeJpeg(mPictureA, Color.RED).setLastModified(now - 20000);
        writeJpeg(mPictureB, Color.BLUE).setLastModified(now - 10000);
        mVideo.getParentFile().mkdirs();
        // Only a short header is written; the video's playback details come from ShadowMediaPlayer
        // in the video test.
        Files.write(mVideo.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        mVideo.setLastModified(now);
        mActivity = Robolectric.buildActivity(HomeAcitivty.class).setup().get();
        ViewGroup tabs = mActivity.findViewById(R.id.home_tabs);
        // The last tab is the one that holds media_file_layout_grid.
        tap(tabs.getChildAt(tabs.getChildCount() - 1));
        mGrid = mActivity.findViewById(R.id.media_file_layout_grid);
    }

    @Test
    public void picturesSwipeThenShareAndDeleteThePictureShown() {
        assertArrayEquals(new String[]{"v.mp4", "b.jpg", "a.jpg"}, albumNames());
        // Grid position 1 is b.jpg. The viewer pages only the 2 pictures, newest first, so b.jpg
        // is page 0 and a.jpg is page 1.
        mGrid.performItemClick(null, 1, 1);
        idle();
        ViewPager pager = mActivity.findViewById(R.id.media_file_show_layout_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Moving to the last page shows the "This is the last one" toast.
        pager.setCurrentItem(1, false);
        assertEquals("This is the last one", ShadowToast.getTextOfLatestToast());

        tap(mActivity.findViewById(R.id.media_file_show_layout_im_sd_share));
        // Share and delete act on the page shown, a.jpg, so b.jpg must survive.
        Intent send = sharedIntent();
        assertEquals("image/*", send.getType());
        assertEquals("a.jpg", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        tap(mActivity.findViewById(R.id.media_file_show_layout_im_sd_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_cancle_dialog_sure));
        assertFalse(mPictureA.exists());
        assertTrue(mPictureB.exists());
        // After deletion the viewer closes, leaving home_container empty, and the grid drops
        // a.jpg.
        assertNull(mActivity.getSupportFragmentManager().findFragmentById(R.id.home_container));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{"v.mp4", "b.jpg"}, albumNames());
    }

    @Test
    public void aTapTogglesTheBarsAPinchZoomsThePictureAndADragThenPansItInsteadOfSwiping() {
        mGrid.performItemClick(null, 1, 1);
        // 100 ms of looper time lets the viewer lay out its first page before it is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = mActivity.findViewById(R.id.media_file_show_layout_viewPager);
        ImageView page = (ImageView) pager.getChildAt(0);
        View title = mActivity.findViewById(R.id.media_file_show_layout_title);
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            touch(pager, MotionEvent.ACTION_DOWN, 150, 150);
            touch(pager, MotionEvent.ACTION_UP, 150, 150);
            // 400 ms of looper time passes before the check, so any delayed tap handling has run.
            // The first tap hides the title and the second shows it again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(visibility, title.getVisibility());
        }
        float fitScale = scaleOf(page);
        // The fingers start 180 px apart (70 and 250) and move 10 px outward each over 6 steps, to
        // 10 and 310, 300 px apart. That is about 1.67 times the start, above the 1.2 required.
        touch(pager, MotionEvent.ACTION_DOWN, 70, 150);
        touch(pager, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, 150, 250, 150);
        for (int step = 1; step <= 6; step++) {
            touch(pager, MotionEvent.ACTION_MOVE, 70 - 10 * step, 150, 250 + 10 * step, 150);
        }
        touch(pager, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 150, 310, 150);
        assertTrue(scaleOf(page) > fitScale * 1.2f);
        // The remaining finger drags 260 px left. The pager stays on page 0 because the zoomed
        // picture takes the drag.
        for (int x = 10; x >= -250; x -= 50) {
            touch(pager, MotionEvent.ACTION_MOVE, x, 150);
        }
        touch(pager, MotionEvent.ACTION_UP, -250, 150);
        idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void videoPlaysPausesChangesSpeedCapturesAFrameAndShares() throws IOException {
        DataSource dataSource = DataSource.toDataSource(mVideo.getAbsolutePath());
        // The video is given a 10000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(dataSource, new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // Captures the player the screen creates, so its state can be checked.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        // Storage permissions and the record_play preference are set before the video opens.
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AApplication.getInstance().getSharedPreferences(StringConstantResource.SHAREDPREFERENCES_NAME, 0).edit().putBoolean("record_play", true).commit();

        // Grid position 0 is v.mp4, the newest file.
        mGrid.performItemClick(null, 0, 0);
        idle();
        assertEquals("v.mp4", text(R.id.media_file_show_layout_vedio_info));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());
        SurfaceView surface = mActivity.findViewById(R.id.media_file_show_layout_sur);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Each callback the screen registered on the holder is called by hand, as a real surface
        // would call it on creation.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
        assertTrue(player[0].isPlaying());
        assertTrue(player[0].isLooping());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The 10000 ms duration shows as 00:00:10. After 2.5 s of looper time, the played label
        // shows 00:00:03.
        assertEquals("00:00:10", text(R.id.media_file_show_layout_time));
        assertEquals("00:00:03", text(R.id.media_file_show_layout_played_time));

        View playMiddle = mActivity.findViewById(R.id.media_file_show_layout_play_middle);
        tap(mActivity.findViewById(R.id.media_file_show_layout_play));
        assertFalse(player[0].isPlaying());
        // Pausing shows the middle play button, and speed changes are refused until playback
        // resumes.
        assertEquals(View.VISIBLE, playMiddle.getVisibility());
        tap(mActivity.findViewById(R.id.media_file_show_layout_slowUp));
        assertEquals("The speed can only be changed during playback", ShadowToast.getTextOfLatestToast());
        tap(playMiddle);
        assertTrue(player[0].isPlaying());
        // Two steps up reach 4X and one step down returns to 2X.
        tap(mActivity.findViewById(R.id.media_file_show_layout_slowUp));
        tap(mActivity.findViewById(R.id.media_file_show_layout_slowUp));
        assertEquals("4X", text(R.id.media_file_show_layout_slowValue));
        tap(mActivity.findViewById(R.id.media_file_show_layout_slowDown));
        assertEquals("2X", text(R.id.media_file_show_layout_slowValue));

        Bitmap frame = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // The frame is registered at the player's current position, converted from milliseconds to
        // microseconds, so the capture finds a frame there.
        ShadowMediaMetadataRetriever.addFrame(dataSource, player[0].getCurrentPosition() * 1000L, frame);
        tap(mActivity.findViewById(R.id.media_file_show_layout_capture));
        assertTrue(player[0].isPlaying());
        assertEquals("Screenshot saved to the album", ShadowToast.getTextOfLatestToast());
        // The capture should add exactly one picture beside a.jpg and b.jpg.
        File[] pictures = new File(FileUtils.getPicturePath()).listFiles((dir, name) -> !name.equals("a.jpg") && !name.equals("b.jpg"));
        assertEquals(1, pictures.length);
        byte[] jpeg = Files.readAllBytes(pictures[0].toPath());
        // The file must start with the JPEG start-of-image bytes 0xFF 0xD8.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // Being the newest file, the capture comes first in the grid.
        assertEquals(pictures[0].getName(), albumNames()[0]);

        tap(mActivity.findViewById(R.id.media_file_show_layout_share));
        // Sharing from the video screen switches the orientation back to portrait before the
        // chooser opens.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
        Intent send = sharedIntent();
        assertEquals("video/*", send.getType());
        assertEquals("v.mp4", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    private Intent sharedIntent() {
        // The next started activity must be a chooser wrapping an ACTION_SEND intent; that inner
        // intent is returned.
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static float scaleOf(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // The image matrix's X scale serves as the picture's zoom level.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 一个触摸事件，xy 依次是各手指的位置
     */
    private static void touch(View view, int action, float... xy) {
        // xy holds x and y pairs, so 4 values give 2 pointers with ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Advancing the looper 20 ms before each event moves uptimeMillis forward, so successive
        // events have later times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        long now = SystemClock.uptimeMillis();
        // Down time equals event time on every event, with 1 for both precisions and 0 for the
        // remaining fields.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private String[] albumNames() {
        String[] names = new String[mGrid.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            // Names come from the adapter's MediaFileBean paths, in grid order.
            names[i] = new File(((MediaFileBean) mGrid.getAdapter().getItem(i)).getFilePath()).getName();
        }
        return names;
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * 点击后过 600ms，下一次点击不算连点
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File writeJpeg(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        // A single-color 16 by 12 bitmap compressed at quality 90. The file is returned so the
        // caller can set its modified time.
        Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
