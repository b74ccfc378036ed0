/*
 * Connects the logout button in BarcodeActivity's layout to its logout method, and removes that
 * link again on unbind.
 */
package com.dravelin.chinaapp.view.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravelin.chinaapp.R;

public class BarcodeActivity_ViewBinding implements Unbinder {
  public BarcodeActivity target;

  public View view2131296303;

  @UiThread
  public BarcodeActivity_ViewBinding(BarcodeActivity target) {
    // Uses the window's decor view as the root, so the button is searched for across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarcodeActivity_ViewBinding(final BarcodeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the method in the error raised when the layout has no such
    // button.
    view = Utils.findRequiredView(source, R.id.button_barcode_logout, "method 'logout'");
    view2131296303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeActivity target = this.target;
    // A second unbind fails here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296303.setOnClickListener(null);
    view2131296303 = null;
  }
}
