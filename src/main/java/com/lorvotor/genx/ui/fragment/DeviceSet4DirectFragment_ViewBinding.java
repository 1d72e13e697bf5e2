/*
 * Butter Knife binding for DeviceSet4DirectFragment. The constructor looks up three required views
 * in source and assigns them to the fragment's fields: the RecyclerView, the TitleView and the
 * delete-device TextView. unbind nulls those fields and the stored target again.
 */
package com.lorvotor.genx.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotor.genx.R;
import com.lorvotor.genx.view.TitleView;

public class DeviceSet4DirectFragment_ViewBinding implements Unbinder {
  private DeviceSet4DirectFragment target;

  @UiThread
  public DeviceSet4DirectFragment_ViewBinding(DeviceSet4DirectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is not found in source or the view has another class;
    // the quoted field name appears in that error.
    target.deviceSetLayoutRl = Utils.findRequiredViewAsType(source, R.id.device_set_layout_rl, "field 'deviceSetLayoutRl'", RecyclerView.class);
    target.deviceSetLayoutTitle = Utils.findRequiredViewAsType(source, R.id.device_set_layout_title, "field 'deviceSetLayoutTitle'", TitleView.class);
    target.deviceSetLayoutDeletDevice = Utils.findRequiredViewAsType(source, R.id.device_set_layout_delet_device, "field 'deviceSetLayoutDeletDevice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSet4DirectFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceSetLayoutRl = null;
    target.deviceSetLayoutTitle = null;
    target.deviceSetLayoutDeletDevice = null;
  }
}
