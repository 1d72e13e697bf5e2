/*
 * Connects MediaFileShowFragment's view fields to the views in its layout and later disconnects
 * them. The constructor looks up each id inside source and stores the view straight into the
 * matching field of target, and unbind sets every one of those fields back to null. The two calls
 * form a pair: one construction while the layout exists, then one unbind when it goes away. The
 * target field doubles as the flag that shows whether unbind has already run.
 */
package com.lorvotor.genx.ui.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotor.genx.R;
import com.lorvotor.genx.view.ScalableImageView;

/**
 * Binds the 31 views of the media viewer by id. findRequiredViewAsType throws if a view is missing
 * or has a different type.
 */
public class MediaFileShowFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to reject a second call.
   */
  private MediaFileShowFragment target;

  @UiThread
  public MediaFileShowFragment_ViewBinding(MediaFileShowFragment target, View source) {
    // Lookups run in the order written; if one throws, fields bound above it already hold their
    // views and those below stay untouched.
    this.target = target;

    // The quoted string only feeds the exception message, naming the field whose view was missing
    // or mistyped.
    target.mediaFileShowLayoutBack = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_back, "field 'mediaFileShowLayoutBack'", ImageView.class);
    target.mediaFileShowLayoutVedioInfo = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_vedio_info, "field 'mediaFileShowLayoutVedioInfo'", TextView.class);
    target.mediaFileShowLayoutBackInfo = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_back_info, "field 'mediaFileShowLayoutBackInfo'", ConstraintLayout.class);
    target.mediaFileShowLayoutShare = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_share, "field 'mediaFileShowLayoutShare'", ImageView.class);
    target.mediaFileShowLayoutCapture = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_capture, "field 'mediaFileShowLayoutCapture'", ImageView.class);
    target.mediaFileShowLayoutRightControl = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_right_control, "field 'mediaFileShowLayoutRightControl'", ConstraintLayout.class);
    // slowUp and slowDown are bound as ImageViews, slowValue as a TextView and slowArea as a
    // ConstraintLayout.
    target.mediaFileShowLayoutSlowUp = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_slowUp, "field 'mediaFileShowLayoutSlowUp'", ImageView.class);
    target.mediaFileShowLayoutSlowValue = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_slowValue, "field 'mediaFileShowLayoutSlowValue'", TextView.class);
    target.mediaFileShowLayoutSlowDown = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_slowDown, "field 'mediaFileShowLayoutSlowDown'", ImageView.class);
    target.mediaFileShowLayoutSlowArea = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_slowArea, "field 'mediaFileShowLayoutSlowArea'", ConstraintLayout.class);
    // Bound by type SurfaceView, so the layout must hold a SurfaceView or a subclass of it at this
    // id.
    target.mediaFileShowLayoutSur = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_sur, "field 'mediaFileShowLayoutSur'", SurfaceView.class);
    target.mediaFileShowLayoutSurCl = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_sur_cl, "field 'mediaFileShowLayoutSurCl'", ConstraintLayout.class);
    // The play ImageView, SeekBar and both time TextViews are bound next; a type change in the
    // layout for any of them throws here.
    target.mediaFileShowLayoutPlay = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_play, "field 'mediaFileShowLayoutPlay'", ImageView.class);
    target.mediaFileShowLayoutSeekbar = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_seekbar, "field 'mediaFileShowLayoutSeekbar'", SeekBar.class);
    target.mediaFileShowLayoutPlayedTime = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_played_time, "field 'mediaFileShowLayoutPlayedTime'", TextView.class);
    target.mediaFileShowLayoutTime = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_time, "field 'mediaFileShowLayoutTime'", TextView.class);
    target.mediaFileShowLayoutControllerCl = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_controller_cl, "field 'mediaFileShowLayoutControllerCl'", ConstraintLayout.class);
    target.mediaFileShowLayoutPlayMiddle = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_play_middle, "field 'mediaFileShowLayoutPlayMiddle'", ImageView.class);
    target.mediaFileShowLayoutTitleBack = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_title_back, "field 'mediaFileShowLayoutTitleBack'", ImageView.class);
    target.mediaFileShowLayoutTitleBackArea = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_title_back_area, "field 'mediaFileShowLayoutTitleBackArea'", ConstraintLayout.class);
    // The id title_back_area2 must be an ImageView, unlike title_back_area, which is a
    // ConstraintLayout.
    target.mediaFileShowLayoutTitleBackArea2 = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_title_back_area2, "field 'mediaFileShowLayoutTitleBackArea2'", ImageView.class);
    // Must be the project's ScalableImageView; a plain ImageView at this id fails the type check.
    target.mediaFileShowLayoutIm = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_im, "field 'mediaFileShowLayoutIm'", ScalableImageView.class);
    target.mediaFileShowLayoutTitle = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_title, "field 'mediaFileShowLayoutTitle'", ConstraintLayout.class);
    target.mediaFileShowLayoutTitlePicPath = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_title_pic_path, "field 'mediaFileShowLayoutTitlePicPath'", TextView.class);
    target.mediaFileShowLayoutTitlePicCreateTime = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_title_pic_createTime, "field 'mediaFileShowLayoutTitlePicCreateTime'", TextView.class);
    // The im_sd share and delete ids are bound as LinearLayouts rather than as icons or text.
    target.mediaFileShowLayoutImSdShare = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_im_sd_share, "field 'mediaFileShowLayoutImSdShare'", LinearLayout.class);
    target.mediaFileShowLayoutImSdDelete = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_im_sd_delete, "field 'mediaFileShowLayoutImSdDelete'", LinearLayout.class);
    target.mediaFileShowLayoutImSdSurfaceSdArea = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_im_sd_surface_sd_area, "field 'mediaFileShowLayoutImSdSurfaceSdArea'", ConstraintLayout.class);
    target.mediaFileShowLayoutImCons = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_im_cons, "field 'mediaFileShowLayoutImCons'", LinearLayout.class);
    // im_frame is the only FrameLayout bound here.
    target.mediaFileShowLayoutImFrame = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_im_frame, "field 'mediaFileShowLayoutImFrame'", FrameLayout.class);
    // Looked up last, so a layout missing only the ViewPager fails after all other fields are set.
    target.mediaFileShowLayoutViewPager = Utils.findRequiredViewAsType(source, R.id.media_file_show_layout_viewPager, "field 'mediaFileShowLayoutViewPager'", ViewPager.class);
  }

  /**
   * Subclasses that override unbind are expected to call this version so the fields still get
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MediaFileShowFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; the remaining lines work through the local copy.
    this.target = null;

    // Nulling every field drops the fragment's references to the old views, so the destroyed
    // layout can be garbage collected; code reading these fields afterwards sees null.
    target.mediaFileShowLayoutBack = null;
    target.mediaFileShowLayoutVedioInfo = null;
    target.mediaFileShowLayoutBackInfo = null;
    target.mediaFileShowLayoutShare = null;
    target.mediaFileShowLayoutCapture = null;
    target.mediaFileShowLayoutRightControl = null;
    target.mediaFileShowLayoutSlowUp = null;
    target.mediaFileShowLayoutSlowValue = null;
    target.mediaFileShowLayoutSlowDown = null;
    target.mediaFileShowLayoutSlowArea = null;
    target.mediaFileShowLayoutSur = null;
    target.mediaFileShowLayoutSurCl = null;
    target.mediaFileShowLayoutPlay = null;
    target.mediaFileShowLayoutSeekbar = null;
    target.mediaFileShowLayoutPlayedTime = null;
    target.mediaFileShowLayoutTime = null;
    target.mediaFileShowLayoutControllerCl = null;
    target.mediaFileShowLayoutPlayMiddle = null;
    target.mediaFileShowLayoutTitleBack = null;
    target.mediaFileShowLayoutTitleBackArea = null;
    target.mediaFileShowLayoutTitleBackArea2 = null;
    target.mediaFileShowLayoutIm = null;
    target.mediaFileShowLayoutTitle = null;
    target.mediaFileShowLayoutTitlePicPath = null;
    target.mediaFileShowLayoutTitlePicCreateTime = null;
    target.mediaFileShowLayoutImSdShare = null;
    target.mediaFileShowLayoutImSdDelete = null;
    target.mediaFileShowLayoutImSdSurfaceSdArea = null;
    target.mediaFileShowLayoutImCons = null;
    target.mediaFileShowLayoutImFrame = null;
    target.mediaFileShowLayoutViewPager = null;
  }
}
