/*
 * Turns a camera control panel inside its parent I8HMediaPlayFragment into pan, iris, focus, zoom
 * and preset commands, and sends each one through the parent. Pressing the direction pad or
 * holding a lens button starts a command. Releasing it sends the matching stop, either from
 * onTouch or from a delayed message on stopHandler. The cruise part keeps two pieces of shared
 * state, both filled from replies in handleMessage, where arg1 == 0 means success. cruiseList
 * holds the loaded presets and decides which of the eight slots work. isUse says whether cruise is
 * running and is mirrored to the parent. initCreat must run first: it reads isUse from the parent
 * and asks for the list that the slot and cruise buttons rely on.
 */
package com.lorvotor.genx.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.itheima.wheelpicker.WheelPicker;
import com.lorvotor.genx.R;
import com.lorvotor.genx.model.CruiseListBean;
import com.lorvotor.genx.model.I8HTransRequestBean;
import com.lorvotor.genx.ui.baseui.BaseFragment;
import com.lorvotor.genx.util.GlideUtils;
import com.lorvotor.genx.util.LanguageUtil;
import com.lorvotor.genx.util.ToastUtils;
import com.lorvotor.genx.view.PTZPositionView;
import com.lorvotor.genx.view.RemoteControlView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class I8HMediaPTZControlFragment extends BaseFragment<I8HMediaPlayFragment> implements RemoteControlView.RemoteListener, WheelPicker.OnItemSelectedListener, View.OnTouchListener, View.OnLongClickListener {
    public static final String TAG = "I8HMediaPTZControlFragment";

    /**
     * Tapping this outer layout asks the parent to handle back, which closes the panel.
     */
    @BindView(R.id.media_play_ptz_control_layout_root)
    ConstraintLayout mediaPlayPtzControlLayoutRoot;
    /**
     * Has a click listener, but its id falls into the default branch of onSingleClick, so its taps
     * do nothing.
     */
    @BindView(R.id.media_play_ptz_control_layout_root2)
    ConstraintLayout mediaPlayPtzControlLayoutRoot2;
    /**
     * Slot images 1 to 8. Slot n shows and calls preset number n.
     */
    @BindView(R.id.media_play_ptz_control_layout_cruise_image1)
    ImageView mediaPlayPtzControlLayoutCruiseImage1;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image2)
    ImageView mediaPlayPtzControlLayoutCruiseImage2;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image3)
    ImageView mediaPlayPtzControlLayoutCruiseImage3;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image4)
    ImageView mediaPlayPtzControlLayoutCruiseImage4;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image5)
    ImageView mediaPlayPtzControlLayoutCruiseImage5;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image6)
    ImageView mediaPlayPtzControlLayoutCruiseImage6;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image7)
    ImageView mediaPlayPtzControlLayoutCruiseImage7;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image8)
    ImageView mediaPlayPtzControlLayoutCruiseImage8;
    /**
     * Shown by the preset tab and hidden by the PTZ tab. It is the opposite of
     * mediaPlayPtzControlLayoutSetGroup.
     */
    @BindView(R.id.media_play_ptz_control_layout_cruise_image_group)
    Group mediaPlayPtzControlLayoutCruiseImageGroup;

    @BindView(R.id.media_play_ptz_control_layout_ptz_tv)
    TextView mediaPlayPtzControlLayoutPtzTv;

    @BindView(R.id.media_play_ptz_control_layout_preset_tv)
    TextView mediaPlayPtzControlLayoutPresetTv;

    /**
     * The PTZ controls, visible on start. The tab handlers swap this group with the slot image
     * group.
     */
    @BindView(R.id.media_play_ptz_control_layout_set_group)
    Group mediaPlayPtzControlLayoutSetGroup;

    /**
     * Direction pad, set to type 1 in initCreat. It reports presses and releases through
     * onRemoteListener.
     */
    @BindView(R.id.media_play_ptz_control_layout_remotecontrolview)
    PTZPositionView mediaPlayPtzControlLayoutRemotecontrolview;

    /**
     * The six lens buttons from here down are press-and-hold controls driven by onTouch. Each one
     * sends its own command code on press and the same code as a stop on release.
     */
    @BindView(R.id.media_play_ptz_control_layout_diaphragm_add)
    TextView mediaPlayPtzControlLayoutDiaphragmAdd;
    @BindView(R.id.media_play_ptz_control_layout_diaphragm_romve)
    TextView mediaPlayPtzControlLayoutDiaphragmRomve;
    @BindView(R.id.media_play_ptz_control_layout_focus_add)
    TextView mediaPlayPtzControlLayoutFocusAdd;
    @BindView(R.id.media_play_ptz_control_layout_focus_romve)
    TextView mediaPlayPtzControlLayoutFocusRomve;
    @BindView(R.id.media_play_ptz_control_layout_zoom_add)
    TextView mediaPlayPtzControlLayoutZoomAdd;
    @BindView(R.id.media_play_ptz_control_layout_zoom_romve)
    TextView mediaPlayPtzControlLayoutZoomRomve;
    /**
     * Speed bar running from 0 to MAX_SEEK_BAR. setMinSeekBarCount copies its value into ptzSpeed,
     * lifting 0 to 1.
     */
    @BindView(R.id.media_play_ptz_control_layout_speed_seekbar)
    SeekBar mediaPlayPtzControlLayoutSpeedSeekbar;

    @BindView(R.id.media_play_ptz_control_layout_zoom_cl)
    ConstraintLayout mediaPlayPtzControlLayoutZoomCl;

    @BindView(R.id.media_play_ptz_control_layout_cruise_image1_x)
    ImageView mediaPlayPtzControlLayoutCruiseImage1X;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image2_x)
    ImageView mediaPlayPtzControlLayoutCruiseImage2X;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image3_x)
    ImageView mediaPlayPtzControlLayoutCruiseImage3X;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image4_x)
    ImageView mediaPlayPtzControlLayoutCruiseImage4X;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image5_x)
    ImageView mediaPlayPtzControlLayoutCruiseImage5X;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image6_x)
    ImageView mediaPlayPtzControlLayoutCruiseImage6X;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image7_x)
    ImageView mediaPlayPtzControlLayoutCruiseImage7X;
    @BindView(R.id.media_play_ptz_control_layout_cruise_image8_x)
    ImageView mediaPlayPtzControlLayoutCruiseImage8X;
    /**
     * Set GONE on start and again whenever either tab is chosen.
     */
    @BindView(R.id.media_play_ptz_control_layout_cruise_image_x_group)
    Group mediaPlayPtzControlLayoutCruiseImageXGroup;
    /**
     * Shows the current speed number written by setMinSeekBarCount.
     */
    @BindView(R.id.media_play_ptz_control_layout_speed_max)
    TextView mediaPlayPtzControlLayoutSpeedMin;

    /**
     * Start/stop cruise button. changeUse picks its background from isUse.
     */
    @BindView(R.id.media_play_ptz_control_layout_cruise_user)
    ImageView mediaPlayPtzControlLayoutCruiseUser;

    /**
     * Delete-cruise button. It is refused with a toast while cruise runs, and otherwise it asks
     * for confirmation first.
     */
    @BindView(R.id.media_play_ptz_control_layout_cruise_x_show)
    ImageView mediaPlayPtzControlLayoutCruiseXShow;
    /**
     * Loaded presets of cruise 1, sorted when they arrive. null means not yet loaded, or the load
     * failed. An empty list means no presets. Slot taps compare their number against its size.
     */
    private List<CruiseListBean.CruiseBean> cruiseList;
    private ArrayList<Integer> mPresetPoint;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_ptz_control_layout;
    }

    /**
     * The speed bar runs from 0 to MAX_SEEK_BAR, and MIN_SEEK_BAR replaces a 0 reading, so
     * ptzSpeed always lies in 1..10.
     */
    final int MAX_SEEK_BAR = 10;
    final int MIN_SEEK_BAR = 1;

    /**
     * Speed for the direction pad, iris and focus. Zoom commands always send 2 instead.
     */
    int ptzSpeed = 2;
    /**
     * View id of the button pressed last.
     */
    int nowTouch = 0;
    /**
     * Holds the last dialog built by creatCruiseDialogFragment.
     */
    private CruiseDialogFragment cruiseDialogFragment;
    /**
     * Whether the cruise is running. It is read from the parent on start and written back to it on
     * every change.
     */
    boolean isUse = false;

    @Override
    public void initCreat() {
        // Resets state so the panel starts with speed 2, no held button and no cruise list until
        // the reply arrives.
        ptzSpeed = 2;
        nowTouch = 0;
        cruiseList = null;
        // Taken from the parent so the start/stop icon matches the cruise state kept there.
        isUse = getMyParentFragment().getCruiseUse();
        mediaPlayPtzControlLayoutPtzTv.setOnClickListener(this);
        mediaPlayPtzControlLayoutPresetTv.setOnClickListener(this);

        // onTouch consumes every event on these six views, so their presses and releases are
        // handled there.
        mediaPlayPtzControlLayoutDiaphragmAdd.setOnTouchListener(this);
        mediaPlayPtzControlLayoutDiaphragmRomve.setOnTouchListener(this);
        mediaPlayPtzControlLayoutFocusAdd.setOnTouchListener(this);
        mediaPlayPtzControlLayoutFocusRomve.setOnTouchListener(this);
        mediaPlayPtzControlLayoutZoomAdd.setOnTouchListener(this);
        mediaPlayPtzControlLayoutZoomRomve.setOnTouchListener(this);

        mediaPlayPtzControlLayoutDiaphragmAdd.setOnClickListener(this);
        mediaPlayPtzControlLayoutRemotecontrolview.setRemoteListener(this);

        mediaPlayPtzControlLayoutCruiseXShow.setOnClickListener(this);
        mediaPlayPtzControlLayoutRoot2.setOnClickListener(this);

        // Start on the PTZ tab: controls shown, both slot groups hidden.
        mediaPlayPtzControlLayoutCruiseImageGroup.setVisibility(View.GONE);
        mediaPlayPtzControlLayoutCruiseImageXGroup.setVisibility(View.GONE);
        mediaPlayPtzControlLayoutSetGroup.setVisibility(View.VISIBLE);
        mediaPlayPtzControlLayoutRoot.setOnClickListener(this);
        mediaPlayPtzControlLayoutRoot2.setOnClickListener(this);
        // The bar range is 0..10. Setting progress to 2 and then calling setMinSeekBarCount makes
        // the label show 2 to match ptzSpeed.
        mediaPlayPtzControlLayoutSpeedSeekbar.setMax(MAX_SEEK_BAR);
        mediaPlayPtzControlLayoutSpeedSeekbar.setProgress(ptzSpeed);
        setMinSeekBarCount(mediaPlayPtzControlLayoutSpeedSeekbar);
        mediaPlayPtzControlLayoutCruiseImage1.setOnClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage2.setOnClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage3.setOnClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage4.setOnClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage5.setOnClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage6.setOnClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage7.setOnClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage8.setOnClickListener(this);
        mediaPlayPtzControlLayoutCruiseUser.setOnClickListener(this);

        mediaPlayPtzControlLayoutCruiseImage1.setOnLongClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage2.setOnLongClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage3.setOnLongClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage4.setOnLongClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage5.setOnLongClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage6.setOnLongClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage7.setOnLongClickListener(this);
        mediaPlayPtzControlLayoutCruiseImage8.setOnLongClickListener(this);
        mediaPlayPtzControlLayoutRemotecontrolview.setType(1);
        mediaPlayPtzControlLayoutSpeedSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every change, including ones made by code, so ptzSpeed and the label
                // always follow the bar.
                setMinSeekBarCount(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setMinSeekBarCount(seekBar);

            }
        });
        // Asks the parent for cruise 1's preset list. Until handleMessage stores it, cruiseList
        // stays null and slot taps only toast.
        getCruise(getCruiseInt());
        // Draws the start/stop icon for the isUse value just read from the parent.
        changeUse();

    }

    /**
     * Refreshes the start/stop icon from isUse. It must be called after each change to isUse,
     * because the icon does not follow the field by itself.
     */
    private void changeUse() {
        if (isUse) {
            mediaPlayPtzControlLayoutCruiseUser.setBackgroundResource(R.mipmap.cruise_user_start);
        } else {
            mediaPlayPtzControlLayoutCruiseUser.setBackgroundResource(R.mipmap.cruise_user_stop);
        }
    }

    /**
     * Reads the bar and raises 0 to MIN_SEEK_BAR before storing. A bar at 0 gives ptzSpeed 1 and
     * the label "1", and a bar at 7 gives 7.
     */
    void setMinSeekBarCount(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (progress <= 0) {
            progress = MIN_SEEK_BAR;
        }
        ptzSpeed = progress;
        mediaPlayPtzControlLayoutSpeedMin.setText(progress + "");
    }


    /**
     * Speed the panel uses for pad, iris and focus commands, in 1..10.
     */
    public int getPtzSpeed() {
        return ptzSpeed;
    }

    @Override
    public boolean onBackPressed() {
        // Does not consume back, so back handling goes on past this panel.
        return false;
    }

    @Override
    public void onFastClick(View v) {

    }

    /**
     * Sends a start command through the parent. All direction and lens starts in this class go
     * through here.
     */
    public void setCmd(int cmd, int speed, int state) {
        getMyParentFragment().onRemoteListener(cmd, speed, state);
    }

    // Sends the stop command whose code is the message's "what"
    private Handler stopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what carries the command code, so this one handler can stop any of the six lens
            // commands. Speed and state are 0, as in every other stop.
            setCmdStop(msg.what, 0, 0);
        }
    };

    /**
     * Sends a preset call through the parent. Slot taps use command 0x74, type 1 and the slot
     * number as the point.
     */
    public void setCmdPresetPoint(int cmd, int type, int pointNum) {
        getMyParentFragment().callPresetPoint(cmd, type, pointNum);
    }

    /**
     * Sends a stop command through the parent. Releases and delayed stops both end here.
     */
    public void setCmdStop(int cmd, int speed, int state) {
        getMyParentFragment().onRemoteListenerStop(cmd, speed, state);
    }


    /**
     * A state of -1 from the pad means release, which sends a stop. Any other state starts the
     * command at this panel's ptzSpeed with state 1, whatever speed the pad reported. For example,
     * (cmd, 5, 0) becomes setCmd(cmd, ptzSpeed, 1).
     */
    @Override
    public void onRemoteListener(int cmd, int speed, int state) {
        if (state == -1) {
            setCmdStop(cmd, 0, 0);
        } else {
            setCmd(cmd, ptzSpeed, 1);
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {

    }


    /**
     * Handles taps. Paths that need a toast set message and fall through to the toast at the
     * end; every other path returns early.
     */
    @Override
    public void onSingleClick(View view) {
        String message = "";
        switch (view.getId()) {
            case R.id.media_play_ptz_control_layout_ptz_tv:
                // Acts only when the controls are hidden, so tapping the active tab again changes
                // nothing. The chosen tab turns blue and the other turns to the base font colour.
                if (mediaPlayPtzControlLayoutSetGroup.getVisibility() == View.GONE) {
                    mediaPlayPtzControlLayoutSetGroup.setVisibility(View.VISIBLE);
                    mediaPlayPtzControlLayoutCruiseImageGroup.setVisibility(View.GONE);
                    mediaPlayPtzControlLayoutCruiseImageXGroup.setVisibility(View.GONE);
                    mediaPlayPtzControlLayoutPresetTv.setTextColor(mActivity.getResources().getColor(R.color.font_base_color));
                    mediaPlayPtzControlLayoutPtzTv.setTextColor(mActivity.getResources().getColor(R.color.base_blue));
                }
                return;
            case R.id.media_play_ptz_control_layout_preset_tv:
                if (mediaPlayPtzControlLayoutCruiseImageGroup.getVisibility() == View.GONE) {
                    mediaPlayPtzControlLayoutSetGroup.setVisibility(View.GONE);
                    mediaPlayPtzControlLayoutCruiseImageGroup.setVisibility(View.VISIBLE);
                    mediaPlayPtzControlLayoutCruiseImageXGroup.setVisibility(View.GONE);
                    mediaPlayPtzControlLayoutPtzTv.setTextColor(mActivity.getResources().getColor(R.color.font_base_color));
                    mediaPlayPtzControlLayoutPresetTv.setTextColor(mActivity.getResources().getColor(R.color.base_blue));
                }
                return;

            case R.id.media_play_ptz_control_layout_cruise_x_show:
                // While cruise runs, deletion is refused with a toast. Otherwise a confirm dialog
                // carries this view's id, and selectSure deletes on confirmation.
                if (isUse) {
                    message = mActivity.getResources().getString(R.string.confirm_whether_cruise_turned_on);
                } else {
                    creatDialog(view.getId(), mActivity.getResources().getString(R.string.confirm_whether_delete_cruise_data));
                    return;
                }
                break;
            // A tap sends one start and, through sendStopCmd, a stop 300 ms later, so a short tap
            // moves the lens briefly.
            case R.id.media_play_ptz_control_layout_diaphragm_add:
                setCmd(0x6d, ptzSpeed, 1);
                sendStopCmd(0x6d);
                return;
            case R.id.media_play_ptz_control_layout_diaphragm_romve:
                setCmd(0x6e, ptzSpeed, 1);
                sendStopCmd(0x6e);
                return;
            case R.id.media_play_ptz_control_layout_focus_add:
                setCmd(0x6f, ptzSpeed, 1);
                sendStopCmd(0x6f);
                return;
            case R.id.media_play_ptz_control_layout_focus_romve:
                setCmd(0x70, ptzSpeed, 1);
                sendStopCmd(0x70);
                return;
            // Zoom uses a fixed speed of 2 instead of ptzSpeed, both here and in onTouch.
            case R.id.media_play_ptz_control_layout_zoom_add:
                setCmd(0x71, 2, 1);
                sendStopCmd(0x71);
                return;
            case R.id.media_play_ptz_control_layout_zoom_romve:
                setCmd(0x72, 2, 1);
                sendStopCmd(0x72);
                return;
            case R.id.media_play_ptz_control_layout_root:
                getMyParentFragment().onBackPressed();
                return;
            // Each slot checks the list size, not the preset numbers. With two presets loaded,
            // slots 1 and 2 call presets 1 and 2, while slot 3 shows the "set a point" toast.
            case R.id.media_play_ptz_control_layout_cruise_image1:
                if (cruiseList == null || cruiseList.size() < 1) {
                    message = mActivity.getResources().getString(R.string.confirm_whether_cruise_point_set);
                } else {
                    setCmdPresetPoint(0x74, 1, 1);
                    return;
                }
                break;
            case R.id.media_play_ptz_control_layout_cruise_image2:
                if (cruiseList == null || cruiseList.size() < 2) {
                    message = mActivity.getResources().getString(R.string.confirm_whether_cruise_point_set);
                } else {
                    setCmdPresetPoint(0x74, 1, 2);
                    return;
                }
                break;
            case R.id.media_play_ptz_control_layout_cruise_image3:
                if (cruiseList == null || cruiseList.size() < 3) {
                    message = mActivity.getResources().getString(R.string.confirm_whether_cruise_point_set);
                } else {
                    setCmdPresetPoint(0x74, 1, 3);
                    return;
                }
                break;
            case R.id.media_play_ptz_control_layout_cruise_image4:
                if (cruiseList == null || cruiseList.size() < 4) {
                    message = mActivity.getResources().getString(R.string.confirm_whether_cruise_point_set);
                } else {
                    setCmdPresetPoint(0x74, 1, 4);
                    return;
                }
                break;
            case R.id.media_play_ptz_control_layout_cruise_image5:
                if (cruiseList == null || cruiseList.size() < 5) {
                    message = mActivity.getResources().getString(R.string.confirm_whether_cruise_point_set);
                } else {
                    setCmdPresetPoint(0x74, 1, 5);
                    return;
                }
                break;
            case R.id.media_play_ptz_control_layout_cruise_image6:
                if (cruiseList == null || cruiseList.size() < 6) {
                    message = mActivity.getResources().getString(R.string.confirm_whether_cruise_point_set);
                } else {
                    setCmdPresetPoint(0x74, 1, 6);
                    return;
                }
                break;
            case R.id.media_play_ptz_control_layout_cruise_image7:
                if (cruiseList == null || cruiseList.size() < 7) {
                    message = mActivity.getResources().getString(R.string.confirm_whether_cruise_point_set);
                } else {
                    setCmdPresetPoint(0x74, 1, 7);
                    return;
                }
                break;
            case R.id.media_play_ptz_control_layout_cruise_image8:
                if (cruiseList == null || cruiseList.size() < 8) {
                    message = mActivity.getResources().getString(R.string.confirm_whether_cruise_point_set);
                } else {
                    setCmdPresetPoint(0x74, 1, 8);
                    return;
                }
                break;
            // Sends mode 0 while cruise runs and 1 while it does not. isUse flips only when the
            // success reply for 65693 arrives.
            case R.id.media_play_ptz_control_layout_cruise_user:
                if (cruiseList == null || cruiseList.size() <= 0) {
                    message = mActivity.getResources().getString(R.string.confirm_whether_cruise_point_added);
                } else {
                    useCruise(getCruiseInt(), isUse ? 0 : 1);
                    return;
                }
                break;
            default:
                return;
        }
        ToastUtils.getToastUtils().showToast(mActivity, message);
    }

    /**
     * Shows a dialog for the given cruise number under this fragment's child manager and keeps it
     * in cruiseDialogFragment.
     */
    private void creatCruiseDialogFragment(int cruiseInt) {
        cruiseDialogFragment = new CruiseDialogFragment();
        cruiseDialogFragment.setCruiseInt(cruiseInt);
        cruiseDialogFragment.show(getChildManager(), "CruiseDialogFragment");
    }

    /**
     * The view id travels with the dialog, and selectSure switches on the same ids, so one confirm
     * dialog serves both deleting and re-requesting.
     */
    private void creatDialog(int viewId, String content) {
        SureCancleDialogFragment sureCancleDialogFragment = new SureCancleDialogFragment();
        sureCancleDialogFragment.initContent(content, viewId);
        sureCancleDialogFragment.show(getChildManager(), "SureCancleDialogFragment");
    }

    /**
     * Confirming on the delete button deletes cruise 1. Confirming on any slot asks for the list
     * again, which is the dialog that onLongClick shows when the list is missing.
     */
    public void selectSure(int viewId) {
        switch (viewId) {
            case R.id.media_play_ptz_control_layout_cruise_x_show:
                deletCruise(getCruiseInt());
                break;
            case R.id.media_play_ptz_control_layout_cruise_image1:
            case R.id.media_play_ptz_control_layout_cruise_image2:
            case R.id.media_play_ptz_control_layout_cruise_image3:
            case R.id.media_play_ptz_control_layout_cruise_image4:
            case R.id.media_play_ptz_control_layout_cruise_image5:
            case R.id.media_play_ptz_control_layout_cruise_image6:
            case R.id.media_play_ptz_control_layout_cruise_image7:
            case R.id.media_play_ptz_control_layout_cruise_image8:
                getCruise(getCruiseInt());
                break;
        }
    }

    /**
     * A long press on any slot saves the next preset after the highest loaded one, whichever slot
     * was pressed. With presets 1, 2 and 3 loaded it saves 4, and with an empty list it saves 1. A
     * result above 8 means all slots are used. Below 1 means bad data. Returning true stops a
     * click from following.
     */
    @Override
    public boolean onLongClick(View view) {
        ToastUtils toastUtils = ToastUtils.getToastUtils();
        switch (view.getId()) {
            case R.id.media_play_ptz_control_layout_cruise_image1:
            case R.id.media_play_ptz_control_layout_cruise_image2:
            case R.id.media_play_ptz_control_layout_cruise_image3:
            case R.id.media_play_ptz_control_layout_cruise_image4:
            case R.id.media_play_ptz_control_layout_cruise_image5:
            case R.id.media_play_ptz_control_layout_cruise_image6:
            case R.id.media_play_ptz_control_layout_cruise_image7:
            case R.id.media_play_ptz_control_layout_cruise_image8:
                if (cruiseList == null) {
                    creatDialog(view.getId(), mActivity.getResources().getString(R.string.whether_request_again_cruise_data_abnormal));
                } else {
                    int lastPorint = getLastPorint();
                    if (lastPorint > 8) {
                        toastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.cruise_point_set));
                    } else if (lastPorint < 1) {
                        toastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.data_error));
                    } else {
                        getMyParentFragment().setPreset(lastPorint);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Needs a non-null list, which onLongClick checks first. It reads the last element of the list
     * as sorted in handleMessage and adds 1.
     */
    private int getLastPorint() {
        int porint = 1;
        if (cruiseList.size() > 0) {
            porint = cruiseList.get(cruiseList.size() - 1).getPresetNo() + 1;
        }
        return porint;
    }

    /**
     * Drives the held buttons. Returning true consumes every event, so these views' own click
     * handling does not run. Only DOWN, and UP or CANCEL, are acted on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the pressed view, then shows the pressed background and starts that
                // button's command. The start lasts until UP or CANCEL sends its stop.
                nowTouch = v.getId();
                switch (v.getId()) {
                    case R.id.media_play_ptz_control_layout_diaphragm_add:
                        mediaPlayPtzControlLayoutDiaphragmAdd.setBackgroundResource(R.drawable.shape_tag_bg_right_pressed);
                        setCmd(0x6d, ptzSpeed, 1);
                        break;
                    case R.id.media_play_ptz_control_layout_diaphragm_romve:
                        mediaPlayPtzControlLayoutDiaphragmRomve.setBackgroundResource(R.drawable.shape_tag_bg_left_pressed);
                        setCmd(0x6e, ptzSpeed, 1);
                        break;
                    case R.id.media_play_ptz_control_layout_focus_add:
                        mediaPlayPtzControlLayoutFocusAdd.setBackgroundResource(R.drawable.shape_tag_bg_right_pressed);
                        setCmd(0x6f, ptzSpeed, 1);
                        break;
                    case R.id.media_play_ptz_control_layout_focus_romve:
                        mediaPlayPtzControlLayoutFocusRomve.setBackgroundResource(R.drawable.shape_tag_bg_left_pressed);
                        setCmd(0x70, ptzSpeed, 1);
                        break;
                    case R.id.media_play_ptz_control_layout_zoom_add:
                        mediaPlayPtzControlLayoutZoomAdd.setBackgroundResource(R.drawable.shape_tag_bg_right_pressed);
                        setCmd(0x71, 2, 1);
                        break;
                    case R.id.media_play_ptz_control_layout_zoom_romve:
                        mediaPlayPtzControlLayoutZoomRomve.setBackgroundResource(R.drawable.shape_tag_bg_left_pressed);
                        setCmd(0x72, 2, 1);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Each button gets its own touch stream, so v is the button whose command stops,
                // even while another one is held.
                switch (v.getId()) {
                    case R.id.media_play_ptz_control_layout_diaphragm_add:
                        mediaPlayPtzControlLayoutDiaphragmAdd.setBackgroundResource(R.drawable.shape_tag_bg_right);
                        setCmdStop(0x6d, 0, 0);
                        break;
                    case R.id.media_play_ptz_control_layout_diaphragm_romve:
                        mediaPlayPtzControlLayoutDiaphragmRomve.setBackgroundResource(R.drawable.shape_tag_bg_left);
                        setCmdStop(0x6e, 0, 0);
                        break;
                    case R.id.media_play_ptz_control_layout_focus_add:
                        mediaPlayPtzControlLayoutFocusAdd.setBackgroundResource(R.drawable.shape_tag_bg_right);
                        setCmdStop(0x6f, 0, 0);
                        break;
                    case R.id.media_play_ptz_control_layout_focus_romve:
                        mediaPlayPtzControlLayoutFocusRomve.setBackgroundResource(R.drawable.shape_tag_bg_left);
                        setCmdStop(0x70, 0, 0);
                        break;
                    case R.id.media_play_ptz_control_layout_zoom_add:
                        mediaPlayPtzControlLayoutZoomAdd.setBackgroundResource(R.drawable.shape_tag_bg_right);
                        setCmdStop(0x71, 0, 0);
                        break;
                    case R.id.media_play_ptz_control_layout_zoom_romve:
                        mediaPlayPtzControlLayoutZoomRomve.setBackgroundResource(R.drawable.shape_tag_bg_left);
                        setCmdStop(0x72, 0, 0);
                        break;
                }
                break;
        }
        return true;
    }

    /**
     * An empty url loads the fallback resource directly. Otherwise the url loads with that
     * resource as its error image, so a slot always ends up with a picture.
     */
    void loadImage(ImageView imageView, String url, int errorImage) {
        if (TextUtils.isEmpty(url)) {
            GlideUtils.loadImage(mActivity, errorImage, GlideUtils.creatRequestOptionsNowCache(), imageView);
        } else {
            GlideUtils.loadImage(imageView, url, GlideUtils.optionsAddErrorImage(GlideUtils.creatRequestOptionsNowCache(), errorImage), imageView);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        I8HTransRequestBean i8HTransRequestBean;
        CruiseListBean cruiseListBean;
        switch (msg.what) {
            // cruise changed: reload the list on success
            case 65692:
                if (msg.arg1 == 0) {
                    getCruise(getCruiseInt());
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.failed_obtain_cruise_data));
                }
                break;
            // cruise line deleted
            case 65690:
                if (msg.arg1 == 0) {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.success_delete_cruise_line));
                    isUse = false;
                    getMyParentFragment().setCruiseUse(isUse);
                    changeUse();
                    // After a delete the list becomes empty, not null. parseCruise then puts the
                    // default image in all eight slots, slot taps toast, and a long press would
                    // save preset 1.
                    cruiseList = new ArrayList<>();
                    parseCruise(cruiseList);
                } else {
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.failed_delete_cruise_line));
                }
                break;
            // cruise list received
            case 65689:
                if (msg.arg1 == 0) {
                    i8HTransRequestBean = (I8HTransRequestBean) msg.obj;
                    cruiseListBean = (CruiseListBean) i8HTransRequestBean.getResultData();
                    // Sorting before parseCruise also sets up getLastPorint, which reads the last
                    // element as the highest preset. If the reply has no list, cruiseList is null,
                    // and a later long press offers to request it again.
                    cruiseList = cruiseListBean.getCruise();
                    if (cruiseList != null) {
                        Collections.sort(cruiseList);
                        parseCruise(cruiseList);
                    } else {
                        ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.failed_obtain_cruise_data));
                    }
                } else {
                    // Failure clears the list, so slots and the start/stop button refuse taps
                    // until a later load succeeds.
                    cruiseList = null;
                    ToastUtils.getToastUtils().showToast(mActivity, mActivity.getResources().getString(R.string.failed_obtain_cruise_data));
                }
                break;
            // cruise started or stopped
            case 65693:
                if (msg.arg1 == 0) {
                    // The request was sent with a mode built from the old isUse, so a success
                    // flips it. On failure isUse is left alone and picks which failure toast to
                    // show.
                    isUse = !isUse;
                    changeUse();
                    getMyParentFragment().setCruiseUse(isUse);
                    if (isUse)
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(), AApplication.getInstance().getResources().getString(R.string.call_cruise_successfully));
                    else
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(), AApplication.getInstance().getResources().getString(R.string.stop_cruise_successfully));
                } else {
                    if (!isUse)
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(), AApplication.getInstance().getResources().getString(R.string.call_cruise_failure));
                    else
                        ToastUtils.getToastUtils().showToast(AApplication.getInstance(), AApplication.getInstance().getResources().getString(R.string.stop_cruise_failure));
                }
                break;
        }
        return false;
    }

    public void addCruise(int id, String content, String backImageURL, String captureURL) {
    }

    public void getCruise(int cruiseInt) {
        getMyParentFragment().getCruise(cruiseInt);
    }

    /**
     * Every cruise request in this class uses cruise number 1.
     */
    public int getCruiseInt() {
        return 1;
    }

    public void deletCruise(int cruiseInt) {
        getMyParentFragment().deletCruise(cruiseInt);
    }

    public void useCruise(int cruiseInt, int mode) {
        getMyParentFragment().useCruise(cruiseInt, mode);
    }

    /**
     * An empty list resets all eight slots to the default image. Otherwise only slots that have a
     * bean with presetNo 1 to 8 are reloaded; other numbers are skipped, and slots without a bean
     * keep their current image. Each bean prefers its server capture url, then the parent's local
     * capture for that number, with a CN or non-CN numbered image as fallback.
     */
    private void parseCruise(List<CruiseListBean.CruiseBean> cruise) {
        if (cruise.size() == 0) {
            for (int i = 1; i < 9; i++) {
                ImageView imageView = null;
                switch (i) {
                    case 1:
                        imageView = mediaPlayPtzControlLayoutCruiseImage1;
                        break;
                    case 2:
                        imageView = mediaPlayPtzControlLayoutCruiseImage2;
                        break;
                    case 3:
                        imageView = mediaPlayPtzControlLayoutCruiseImage3;
                        break;
                    case 4:
                        imageView = mediaPlayPtzControlLayoutCruiseImage4;
                        break;
                    case 5:
                        imageView = mediaPlayPtzControlLayoutCruiseImage5;
                        break;
                    case 6:
                        imageView = mediaPlayPtzControlLayoutCruiseImage6;
                        break;
                    case 7:
                        imageView = mediaPlayPtzControlLayoutCruiseImage7;
                        break;
                    case 8:
                        imageView = mediaPlayPtzControlLayoutCruiseImage8;
                        break;
                }
                loadImage(imageView, "", R.mipmap.cruise_defult);
            }
        } else {
            for (CruiseListBean.CruiseBean bean : cruise) {
                switch (bean.getPresetNo()) {
                    case 1:
                        if (TextUtils.isEmpty(bean.getCaptureURL()))
                            loadImage(mediaPlayPtzControlLayoutCruiseImage1, getMyParentFragment().getLocalCaptureURL(1), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_1 : R.mipmap.cruise_en_1);
                        else
                            loadImage(mediaPlayPtzControlLayoutCruiseImage1, bean.getCaptureURL(), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_1 : R.mipmap.cruise_en_1);
                        break;
                    case 2:
                        if (TextUtils.isEmpty(bean.getCaptureURL()))
                            loadImage(mediaPlayPtzControlLayoutCruiseImage2, getMyParentFragment().getLocalCaptureURL(2), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_2 : R.mipmap.cruise_en_2);
                        else
                            loadImage(mediaPlayPtzControlLayoutCruiseImage2, bean.getCaptureURL(), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_2 : R.mipmap.cruise_en_2);
                        break;
                    case 3:
                        if (TextUtils.isEmpty(bean.getCaptureURL()))
                            loadImage(mediaPlayPtzControlLayoutCruiseImage3, getMyParentFragment().getLocalCaptureURL(3), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_3 : R.mipmap.cruise_en_3);
                        else
                            loadImage(mediaPlayPtzControlLayoutCruiseImage3, bean.getCaptureURL(), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_3 : R.mipmap.cruise_en_3);
                        break;
                    case 4:
                        if (TextUtils.isEmpty(bean.getCaptureURL()))
                            loadImage(mediaPlayPtzControlLayoutCruiseImage4, getMyParentFragment().getLocalCaptureURL(4), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_4 : R.mipmap.cruise_en_4);
                        else
                            loadImage(mediaPlayPtzControlLayoutCruiseImage4, bean.getCaptureURL(), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_4 : R.mipmap.cruise_en_4);
                        break;
                    case 5:
                        if (TextUtils.isEmpty(bean.getCaptureURL()))
                            loadImage(mediaPlayPtzControlLayoutCruiseImage5, getMyParentFragment().getLocalCaptureURL(5), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_5 : R.mipmap.cruise_en_5);
                        else
                            loadImage(mediaPlayPtzControlLayoutCruiseImage5, bean.getCaptureURL(), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_5 : R.mipmap.cruise_en_5);
                        break;
                    case 6:
                        if (TextUtils.isEmpty(bean.getCaptureURL()))
                            loadImage(mediaPlayPtzControlLayoutCruiseImage6, getMyParentFragment().getLocalCaptureURL(6), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_6 : R.mipmap.cruise_en_6);
                        else
                            loadImage(mediaPlayPtzControlLayoutCruiseImage6, bean.getCaptureURL(), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_6 : R.mipmap.cruise_en_6);
                        break;
                    case 7:
                        if (TextUtils.isEmpty(bean.getCaptureURL()))
                            loadImage(mediaPlayPtzControlLayoutCruiseImage7, getMyParentFragment().getLocalCaptureURL(7), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_7 : R.mipmap.cruise_en_7);
                        else
                            loadImage(mediaPlayPtzControlLayoutCruiseImage7, bean.getCaptureURL(), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_7 : R.mipmap.cruise_en_7);
                        break;
                    case 8:
                        if (TextUtils.isEmpty(bean.getCaptureURL()))
                            loadImage(mediaPlayPtzControlLayoutCruiseImage8, getMyParentFragment().getLocalCaptureURL(8), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_8 : R.mipmap.cruise_en_8);
                        else
                            loadImage(mediaPlayPtzControlLayoutCruiseImage8, bean.getCaptureURL(), "CN".equals(LanguageUtil.getLanguageToCN_EN2()) ? R.mipmap.cruise_cn_8 : R.mipmap.cruise_en_8);
                        break;
                }
            }
        }
    }


    @Override
    public void onCloseViewImage() {
        getMyParentFragment().onCloseViewImage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any stop message still waiting, so none is handled after the view is gone.
        stopHandler.removeCallbacksAndMessages(null);
    }

    // Schedules a stop command 300 ms later, replacing any pending one
    private void sendStopCmd(int cmd) {
        // A focus tap at 0 ms followed by a zoom tap at 100 ms leaves a single message with what
        // 0x71, due at 400 ms.
        stopHandler.removeCallbacksAndMessages(null);
        stopHandler.sendEmptyMessageDelayed(cmd, 300);
    }
}
