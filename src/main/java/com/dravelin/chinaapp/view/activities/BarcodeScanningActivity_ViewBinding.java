/*
 * Fills BarcodeScanningActivity's scanner and progress bar fields from its layout and connects the
 * skip button to onClickButtonSkip, undoing both on unbind.
 */
package com.dravelin.chinaapp.view.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravelin.chinaapp.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class BarcodeScanningActivity_ViewBinding implements Unbinder {
  public BarcodeScanningActivity target;

  public View view2131296306;

  @UiThread
  public BarcodeScanningActivity_ViewBinding(BarcodeScanningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarcodeScanningActivity_ViewBinding(final BarcodeScanningActivity target, View source) {
    this.target = target;

    View view;
    // Both views are required and type-checked. A layout that lacks either one, or holds the wrong
    // view type, fails here rather than later in the activity.
    target.mDecoratedBarcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_view_barcode_scanning, "field 'mDecoratedBarcodeView'", DecoratedBarcodeView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.button_skip, "method 'onClickButtonSkip'");
    view2131296306 = view;
    // The debouncing listener drops repeated taps that arrive together, so a quick double tap
    // calls onClickButtonSkip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonSkip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeScanningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields nulled, any use of them after unbind throws NullPointerException instead
    // of touching a stale view.
    target.mDecoratedBarcodeView = null;
    target.progressBar = null;

    view2131296306.setOnClickListener(null);
    view2131296306 = null;
  }
}
