/*
 * A Robolectric test that signs in from a system property, starts the home activity, and checks
 * that it runs under MyApplication with its container present. It renders the decor view into a
 * bitmap saved as a PNG, and writes each visible non-empty text in tree order to a text file, both
 * under target. There must be at least one home tab, and each tab's label must be among those
 * visible texts. collectTexts is the recursive walker that gathers them.
 */
package com.lorvotor.genx;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotor.genx.other.MyApplication;
import com.lorvotor.genx.stub.SignIn;
import com.lorvotor.genx.ui.activity.HomeAcitivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动应用：按清单启动 HomeAcitivty，把屏幕存成 target/screen.png，可见文字写进 target/screen.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAcitivtyStartTest {

    @Test
    public void startsHomeFromTheManifest() throws Exception {
        SignIn.fromSystemProperty(RuntimeEnvironment.getApplication());   // -Dgenx.user=USERID:TOKEN 登录，-Dgenx.user= 退出
        // setup drives the activity through create, start and resume before the checks.
        HomeAcitivty activity = Robolectric.buildActivity(HomeAcitivty.class).setup().get();
        // Confirms that the application class from the manifest was used.
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertNotNull(activity.findViewById(R.id.home_container));
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        // createBitmap throws for a zero width or height, so each side is at least 1 in case the
        // view has no size yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter writer = new PrintWriter("target/screen.txt", "UTF-8")) {
            for (String text : texts) {
                writer.println(text);
            }
        }
        // 每个首页标签都显示出来
        ViewGroup tabs = activity.findViewById(R.id.home_tabs);
        assertTrue(tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab child is cast to TextView, so a tab that is another view type fails the
            // test.
            assertTrue(texts.contains(((TextView) tabs.getChildAt(i)).getText().toString()));
        }
    }

    static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; duplicates are kept, in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
