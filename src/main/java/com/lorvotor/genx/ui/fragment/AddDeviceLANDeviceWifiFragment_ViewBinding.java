/*
 * Fills the fragment's five annotated view fields from the inflated root and sets them back to
 * null on unbind.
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

public class AddDeviceLANDeviceWifiFragment_ViewBinding implements Unbinder {
  private AddDeviceLANDeviceWifiFragment target;

  @UiThread
  public AddDeviceLANDeviceWifiFragment_ViewBinding(AddDeviceLANDeviceWifiFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has the wrong view
    // type, and the message names the field.
    target.addDeviceWifiLayoutTitle = Utils.findRequiredViewAsType(source, R.id.add_device_wifi_layout_title, "field 'addDeviceWifiLayoutTitle'", TitleView.class);
    target.addDeviceWifiLayoutTv1 = Utils.findRequiredViewAsType(source, R.id.add_device_wifi_layout_tv1, "field 'addDeviceWifiLayoutTv1'", TextView.class);
    target.addDeviceWifiLayoutTv2 = Utils.findRequiredViewAsType(source, R.id.add_device_wifi_layout_tv2, "field 'addDeviceWifiLayoutTv2'", TextView.class);
    target.addDeviceWifiLayoutTv3 = Utils.findRequiredViewAsType(source, R.id.add_device_wifi_layout_tv3, "field 'addDeviceWifiLayoutTv3'", TextView.class);
    target.addDeviceWifiLayoutNext = Utils.findRequiredViewAsType(source, R.id.add_device_wifi_layout_next, "field 'addDeviceWifiLayoutNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceLANDeviceWifiFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines are cleared, the fragment holds no references to the destroyed view
    // hierarchy.
    target.addDeviceWifiLayoutTitle = null;
    target.addDeviceWifiLayoutTv1 = null;
    target.addDeviceWifiLayoutTv2 = null;
    target.addDeviceWifiLayoutTv3 = null;
    target.addDeviceWifiLayoutNext = null;
  }
}
