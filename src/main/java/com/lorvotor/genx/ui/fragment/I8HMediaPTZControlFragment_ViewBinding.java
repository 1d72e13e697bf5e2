/*
 * A ButterKnife Unbinder that puts the views of I8HMediaPTZControlFragment's layout into the
 * fragment's fields and clears them again. The constructor looks up each field by view id under
 * the given root and casts it to the field's type. unbind sets every one of those fields back to
 * null. The calls must come in that order, and unbind may run only once. The fields must be
 * reachable from this class because they are written directly.
 */
package com.lorvotor.genx.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotor.genx.R;
import com.lorvotor.genx.view.PTZPositionView;

public class I8HMediaPTZControlFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as already
   * cleared.
   */
  private I8HMediaPTZControlFragment target;

  @UiThread
  public I8HMediaPTZControlFragment_ViewBinding(I8HMediaPTZControlFragment target,
      View source) {
    // source is the inflated root of the panel. Every lookup below searches under it, so the
    // layout must contain all of these ids.
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field from the quoted text,
    // when the id is missing. It also fails when the view has another type. A layout change that
    // removes or retypes one of these views therefore breaks binding at once instead of leaving a
    // null field.
    target.mediaPlayPtzControlLayoutRoot = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_root, "field 'mediaPlayPtzControlLayoutRoot'", ConstraintLayout.class);
    target.mediaPlayPtzControlLayoutRoot2 = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_root2, "field 'mediaPlayPtzControlLayoutRoot2'", ConstraintLayout.class);
    // The eight cruise images are bound one at a time from ids image1 to image8. Adding another
    // slot needs its own id, a field, a line here and a matching null in unbind.
    target.mediaPlayPtzControlLayoutCruiseImage1 = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image1, "field 'mediaPlayPtzControlLayoutCruiseImage1'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage2 = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image2, "field 'mediaPlayPtzControlLayoutCruiseImage2'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage3 = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image3, "field 'mediaPlayPtzControlLayoutCruiseImage3'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage4 = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image4, "field 'mediaPlayPtzControlLayoutCruiseImage4'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage5 = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image5, "field 'mediaPlayPtzControlLayoutCruiseImage5'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage6 = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image6, "field 'mediaPlayPtzControlLayoutCruiseImage6'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage7 = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image7, "field 'mediaPlayPtzControlLayoutCruiseImage7'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage8 = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image8, "field 'mediaPlayPtzControlLayoutCruiseImage8'", ImageView.class);
    // A ConstraintLayout Group lets the fragment change the visibility of all its referenced views
    // through this one field.
    target.mediaPlayPtzControlLayoutCruiseImageGroup = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image_group, "field 'mediaPlayPtzControlLayoutCruiseImageGroup'", Group.class);
    target.mediaPlayPtzControlLayoutPtzTv = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_ptz_tv, "field 'mediaPlayPtzControlLayoutPtzTv'", TextView.class);
    target.mediaPlayPtzControlLayoutPresetTv = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_preset_tv, "field 'mediaPlayPtzControlLayoutPresetTv'", TextView.class);
    target.mediaPlayPtzControlLayoutSetGroup = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_set_group, "field 'mediaPlayPtzControlLayoutSetGroup'", Group.class);
    // The field type here is the app's PTZPositionView, so the view declared in the layout under
    // this id must be that class or a subclass.
    target.mediaPlayPtzControlLayoutRemotecontrolview = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_remotecontrolview, "field 'mediaPlayPtzControlLayoutRemotecontrolview'", PTZPositionView.class);
    // The diaphragm, focus and zoom controls are bound as TextView in add and remove pairs, each
    // under its own id.
    target.mediaPlayPtzControlLayoutDiaphragmAdd = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_diaphragm_add, "field 'mediaPlayPtzControlLayoutDiaphragmAdd'", TextView.class);
    target.mediaPlayPtzControlLayoutDiaphragmRomve = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_diaphragm_romve, "field 'mediaPlayPtzControlLayoutDiaphragmRomve'", TextView.class);
    target.mediaPlayPtzControlLayoutFocusAdd = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_focus_add, "field 'mediaPlayPtzControlLayoutFocusAdd'", TextView.class);
    target.mediaPlayPtzControlLayoutFocusRomve = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_focus_romve, "field 'mediaPlayPtzControlLayoutFocusRomve'", TextView.class);
    target.mediaPlayPtzControlLayoutZoomAdd = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_zoom_add, "field 'mediaPlayPtzControlLayoutZoomAdd'", TextView.class);
    target.mediaPlayPtzControlLayoutZoomRomve = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_zoom_romve, "field 'mediaPlayPtzControlLayoutZoomRomve'", TextView.class);
    target.mediaPlayPtzControlLayoutSpeedSeekbar = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_speed_seekbar, "field 'mediaPlayPtzControlLayoutSpeedSeekbar'", SeekBar.class);
    target.mediaPlayPtzControlLayoutZoomCl = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_zoom_cl, "field 'mediaPlayPtzControlLayoutZoomCl'", ConstraintLayout.class);
    // A second set of eight images, with ids ending in _x, is bound one by one in the same way.
    // The X group below covers this set.
    target.mediaPlayPtzControlLayoutCruiseImage1X = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image1_x, "field 'mediaPlayPtzControlLayoutCruiseImage1X'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage2X = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image2_x, "field 'mediaPlayPtzControlLayoutCruiseImage2X'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage3X = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image3_x, "field 'mediaPlayPtzControlLayoutCruiseImage3X'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage4X = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image4_x, "field 'mediaPlayPtzControlLayoutCruiseImage4X'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage5X = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image5_x, "field 'mediaPlayPtzControlLayoutCruiseImage5X'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage6X = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image6_x, "field 'mediaPlayPtzControlLayoutCruiseImage6X'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage7X = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image7_x, "field 'mediaPlayPtzControlLayoutCruiseImage7X'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImage8X = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image8_x, "field 'mediaPlayPtzControlLayoutCruiseImage8X'", ImageView.class);
    target.mediaPlayPtzControlLayoutCruiseImageXGroup = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_image_x_group, "field 'mediaPlayPtzControlLayoutCruiseImageXGroup'", Group.class);
    // This field receives the view whose id is media_play_ptz_control_layout_speed_max. The id
    // given here, not the field name, decides which view the fragment changes through it.
    target.mediaPlayPtzControlLayoutSpeedMin = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_speed_max, "field 'mediaPlayPtzControlLayoutSpeedMin'", TextView.class);
    target.mediaPlayPtzControlLayoutCruiseUser = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_user, "field 'mediaPlayPtzControlLayoutCruiseUser'", ImageView.class);
    // This is the last lookup; if any earlier one throws, the fields after it are never set.
    target.mediaPlayPtzControlLayoutCruiseXShow = Utils.findRequiredViewAsType(source, R.id.media_play_ptz_control_layout_cruise_x_show, "field 'mediaPlayPtzControlLayoutCruiseXShow'", ImageView.class);
  }

  /**
   * CallSuper requires any override of unbind to call this version so the fields still get
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local so its fields can still be cleared after this.target is
    // set to null.
    I8HMediaPTZControlFragment target = this.target;
    // A second unbind throws here before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind fail at the check above.
    this.target = null;

    // Nulling each field drops the fragment's references to the old view tree, so those views can
    // be collected after the fragment's view is destroyed. The fragment must not use these fields
    // after unbind.
    target.mediaPlayPtzControlLayoutRoot = null;
    target.mediaPlayPtzControlLayoutRoot2 = null;
    target.mediaPlayPtzControlLayoutCruiseImage1 = null;
    target.mediaPlayPtzControlLayoutCruiseImage2 = null;
    target.mediaPlayPtzControlLayoutCruiseImage3 = null;
    target.mediaPlayPtzControlLayoutCruiseImage4 = null;
    target.mediaPlayPtzControlLayoutCruiseImage5 = null;
    target.mediaPlayPtzControlLayoutCruiseImage6 = null;
    target.mediaPlayPtzControlLayoutCruiseImage7 = null;
    target.mediaPlayPtzControlLayoutCruiseImage8 = null;
    target.mediaPlayPtzControlLayoutCruiseImageGroup = null;
    target.mediaPlayPtzControlLayoutPtzTv = null;
    target.mediaPlayPtzControlLayoutPresetTv = null;
    target.mediaPlayPtzControlLayoutSetGroup = null;
    target.mediaPlayPtzControlLayoutRemotecontrolview = null;
    target.mediaPlayPtzControlLayoutDiaphragmAdd = null;
    target.mediaPlayPtzControlLayoutDiaphragmRomve = null;
    target.mediaPlayPtzControlLayoutFocusAdd = null;
    target.mediaPlayPtzControlLayoutFocusRomve = null;
    target.mediaPlayPtzControlLayoutZoomAdd = null;
    target.mediaPlayPtzControlLayoutZoomRomve = null;
    target.mediaPlayPtzControlLayoutSpeedSeekbar = null;
    target.mediaPlayPtzControlLayoutZoomCl = null;
    // Every field set in the constructor is also nulled here. A field bound there but left out
    // here would keep its view reachable.
    target.mediaPlayPtzControlLayoutCruiseImage1X = null;
    target.mediaPlayPtzControlLayoutCruiseImage2X = null;
    target.mediaPlayPtzControlLayoutCruiseImage3X = null;
    target.mediaPlayPtzControlLayoutCruiseImage4X = null;
    target.mediaPlayPtzControlLayoutCruiseImage5X = null;
    target.mediaPlayPtzControlLayoutCruiseImage6X = null;
    target.mediaPlayPtzControlLayoutCruiseImage7X = null;
    target.mediaPlayPtzControlLayoutCruiseImage8X = null;
    target.mediaPlayPtzControlLayoutCruiseImageXGroup = null;
    target.mediaPlayPtzControlLayoutSpeedMin = null;
    target.mediaPlayPtzControlLayoutCruiseUser = null;
    // After this line the fragment holds no view from this binding, and the binder holds no
    // fragment.
    target.mediaPlayPtzControlLayoutCruiseXShow = null;
  }
}
