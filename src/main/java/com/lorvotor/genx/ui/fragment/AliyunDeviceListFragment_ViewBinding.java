/*
 * Binds the two @BindView fields of AliyunDeviceListFragment. The constructor looks each one up by
 * id in the inflated view and fails if it is missing or has the wrong type; unbind sets both
 * fields to null.
 */
package com.lorvotor.genx.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotor.genx.R;

public class AliyunDeviceListFragment_ViewBinding implements Unbinder {
  private AliyunDeviceListFragment target;

  @UiThread
  public AliyunDeviceListFragment_ViewBinding(AliyunDeviceListFragment target, View source) {
    this.target = target;

    target.aliyunDeviceListTip = Utils.findRequiredViewAsType(source, R.id.aliyun_device_list_tip, "field 'aliyunDeviceListTip'", TextView.class);
    target.aliyunDeviceListLl = Utils.findRequiredViewAsType(source, R.id.aliyun_device_list_ll, "field 'aliyunDeviceListLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AliyunDeviceListFragment target = this.target;
    // The target is cleared first, so a second call to unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aliyunDeviceListTip = null;
    target.aliyunDeviceListLl = null;
  }
}
