/*
 * Hosts the main screen: a ViewPager of three home pages, switched by tab labels built at runtime,
 * plus a container where pages are pushed on top of the pager. The back key goes first to the
 * topmost pushed page. If that page does not consume it, the page is removed. Only when the
 * container is empty does the activity handle back itself. The activity also gives fragments
 * helpers for status bar color, full screen, orientation, runtime permission checks and keyed
 * loading dialogs tracked in a map.
 */
package com.lorvotor.genx.ui.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorvotor.genx.R;
import com.lorvotor.genx.adapter.HomePageAdapter;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.ui.fragment.AliyunDeviceListFragment;
import com.lorvotor.genx.ui.fragment.I8HDeviceFragment;
import com.lorvotor.genx.ui.fragment.MediaFileFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页：底部标签切换的首页 pager，和压入页面的容器 home_container；返回键先交给顶层页面
 */
public class HomeAcitivty extends FragmentActivity {
    private ViewPager mHomePager;
    private HomePageAdapter mHomePageAdapter;
    /**
     * Open loading dialogs by caller-chosen key; an entry exists only while its dialog has been
     * neither cancelled nor dismissed through cancleLoadDialog.
     */
    private final Map<Integer, Dialog> mLoadDialogs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mHomePager = findViewById(R.id.home_pager);
        mHomePageAdapter = new HomePageAdapter(getSupportFragmentManager());
        // Pages and titles are filled in the same order, so index i of each list refers to the
        // same tab.
        List<BaseFragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // 首页：直连设备、云设备、相册
        pages.add(new I8HDeviceFragment());
        titles.add(getString(R.string.home_direct_devices));
        pages.add(new AliyunDeviceListFragment());
        titles.add(getString(R.string.cloud_devices));
        pages.add(new MediaFileFragment());
        titles.add(getString(R.string.album));
        mHomePageAdapter.setData(pages);
        mHomePager.setAdapter(mHomePageAdapter);
        LinearLayout tabs = findViewById(R.id.home_tabs);
        for (int i = 0; i < titles.size(); i++) {
            // Copied into a final local for the lambda, so each tab jumps to its own index rather
            // than the loop's last value.
            final int page = i;
            // Inflated with attachToRoot false and then added explicitly, so each tab is added
            // exactly once.
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_home_tab, tabs, false);
            tab.setText(titles.get(i));
            tab.setOnClickListener(v -> mHomePager.setCurrentItem(page));
            tabs.addView(tab);
        }
    }

    /**
     * 把页面压入 home_container，盖在首页之上
     */
    public void addFragment(BaseFragment fragment, String tag) {
        // commitNowAllowingStateLoss runs synchronously, so the page can be found by container id
        // as soon as this returns. It also does not throw after the state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.home_container, fragment, tag).commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // findFragmentById returns the fragment added most recently to the container, which is the
        // top of the pushed pages.
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.home_container);
        if (top instanceof BaseFragment) {
            if (!((BaseFragment) top).onBackPressed()) {
                // The page did not consume back, so only that page is popped; pages beneath it
                // stay.
                getSupportFragmentManager().beginTransaction().remove(top).commitNowAllowingStateLoss();
            }
            return;
        }
        // Nothing is pushed, so the activity's default back handling applies.
        super.onBackPressed();
    }

    public void changeStatusColor(int colorRes) {
        getWindow().setStatusBarColor(getResources().getColor(colorRes));
    }

    /**
     * true 全屏（隐藏状态栏），false 恢复
     */
    public void changeStatusBar(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * true 横屏，false 竖屏
     */
    public void screenCrientation(boolean landscape) {
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 权限都已授予时为 true；否则 request 为 true 时申请
     */
    public boolean checkAppPermission(boolean request, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Collects only the permissions not yet granted.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty() && request) {
            // Requests only the missing permissions, with request code 1; the return value still
            // reflects the state before the user answers.
            requestPermissions(missing.toArray(new String[0]), 1);
        }
        // With no permissions passed, missing is empty and the result is true.
        return missing.isEmpty();
    }

    /**
     * 按 key 打开加载框，同一个 key 只有一个
     */
    public void creatLoadDialog(String text, int key) {
        // A second call with a key already open is ignored, so the first dialog and its text stay;
        // no dialog is created while the activity is finishing.
        if (mLoadDialogs.containsKey(key) || isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_load);
        ((TextView) dialog.findViewById(R.id.dialog_load_text)).setText(text);
        // 返回键可取消（设备不回消息时不至于卡住）
        dialog.setOnCancelListener(d -> mLoadDialogs.remove(key));
        dialog.show();
        // Stored after show; the cancel listener removes the entry, so the map stays in step when
        // the user cancels.
        mLoadDialogs.put(key, dialog);
    }

    public void cancleLoadDialog(int key) {
        // remove returns null for unknown or already cancelled keys, so a second call does
        // nothing.
        Dialog dialog = mLoadDialogs.remove(key);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
