/*
 * Butter Knife binding for DeviceSetFragment2. The constructor finds the title, name, channel and
 * AI views by id in source, each required and type-checked, and stores them in the fragment's
 * fields. unbind nulls them again. The fragment's CallBack checks deviceSet2LayoutName for null,
 * so after unbind a late rename result skips the UI refresh.
 */
package com.lorvotor.genx.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotor.genx.R;
import com.lorvotor.genx.view.TitleView;

public class DeviceSetFragment2_ViewBinding implements Unbinder {
  private DeviceSetFragment2 target;

  @UiThread
  public DeviceSetFragment2_ViewBinding(DeviceSetFragment2 target, View source) {
    this.target = target;

    target.deviceSet2LayoutTitle = Utils.findRequiredViewAsType(source, R.id.device_set2_layout_title, "field 'deviceSet2LayoutTitle'", TitleView.class);
    target.deviceSet2LayoutName = Utils.findRequiredViewAsType(source, R.id.device_set2_layout_name, "field 'deviceSet2LayoutName'", TextView.class);
    target.deviceSet2LayoutChannel = Utils.findRequiredViewAsType(source, R.id.device_set2_layout_channel, "field 'deviceSet2LayoutChannel'", TextView.class);
    target.deviceSet2LayoutAi = Utils.findRequiredViewAsType(source, R.id.device_set2_layout_ai, "field 'deviceSet2LayoutAi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSetFragment2 target = this.target;
    // Unbinding twice throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceSet2LayoutTitle = null;
    target.deviceSet2LayoutName = null;
    target.deviceSet2LayoutChannel = null;
    target.deviceSet2LayoutAi = null;
  }
}
