/*
 * Binds the next button and the view pager into the tutorial activity, wiring the button's click
 * to onNextButtonClick. unbind clears both fields and detaches the click listener.
 */
package com.dravelin.chinaapp.view.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravelin.chinaapp.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  public TutorialActivity target;

  /**
   * Holds the bound button so unbind can remove its listener after the activity's field has been
   * nulled.
   */
  public View view2131296305;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onNextButtonClick'");
    target.buttonNext = Utils.castView(view, R.id.button_next, "field 'buttonNext'", Button.class);
    view2131296305 = view;
    // The debouncing listener filters rapid repeat taps so the next action is not triggered twice
    // in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonNext = null;
    target.viewPager = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the activity.
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
  }
}
