/*
 * A ButterKnife Unbinder that sets I8HMediaPlayFragment's PTZ TextView from the layout and later
 * nulls it. Binding throws if the id is missing. A second unbind throws IllegalStateException.
 */
package com.lorvotor.genx.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotor.genx.R;

public class I8HMediaPlayFragment_ViewBinding implements Unbinder {
  private I8HMediaPlayFragment target;

  @UiThread
  public I8HMediaPlayFragment_ViewBinding(I8HMediaPlayFragment target, View source) {
    this.target = target;

    target.mediaPlayLayoutPtz = Utils.findRequiredViewAsType(source, R.id.media_play_layout_ptz, "field 'mediaPlayLayoutPtz'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    I8HMediaPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaPlayLayoutPtz = null;
  }
}
