/*
 * Binds the dialog's seven view fields to views found by id under the given root, requiring each
 * view to exist with the expected class. unbind sets those fields back to null. The target
 * reference is cleared on the first unbind, so binding and unbinding happen once per instance.
 */
package com.lorvotor.genx.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotor.genx.R;

public class DeviceNameEditDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards.
   */
  private DeviceNameEditDialogFragment target;

  @UiThread
  public DeviceNameEditDialogFragment_ViewBinding(DeviceNameEditDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has a different
    // class.
    target.deviceNameEditCancle = Utils.findRequiredViewAsType(source, R.id.device_name_edit_cancle, "field 'deviceNameEditCancle'", TextView.class);
    target.deviceNameSelectIcon = Utils.findRequiredViewAsType(source, R.id.device_name_select_icon, "field 'deviceNameSelectIcon'", ImageView.class);
    target.deviceNameSelectTv = Utils.findRequiredViewAsType(source, R.id.device_name_select_tv, "field 'deviceNameSelectTv'", TextView.class);
    target.deviceNameEditSure = Utils.findRequiredViewAsType(source, R.id.device_name_edit_sure, "field 'deviceNameEditSure'", TextView.class);
    target.deviceNameText = Utils.findRequiredViewAsType(source, R.id.device_name_text, "field 'deviceNameText'", TextView.class);
    target.deviceNameEditEditName = Utils.findRequiredViewAsType(source, R.id.device_name_edit_edit_name, "field 'deviceNameEditEditName'", EditText.class);
    target.device_name_edit_clear = Utils.findRequiredViewAsType(source, R.id.device_name_edit_clear, "field 'device_name_edit_clear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceNameEditDialogFragment target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the old view hierarchy.
    target.deviceNameEditCancle = null;
    target.deviceNameSelectIcon = null;
    target.deviceNameSelectTv = null;
    target.deviceNameEditSure = null;
    target.deviceNameText = null;
    target.deviceNameEditEditName = null;
    target.device_name_edit_clear = null;
  }
}
