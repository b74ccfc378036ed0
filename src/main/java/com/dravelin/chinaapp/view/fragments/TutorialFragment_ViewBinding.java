/*
 * Finds and assigns the two views TutorialFragment needs, and clears them again on unbind.
 */
package com.dravelin.chinaapp.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravelin.chinaapp.R;

public class TutorialFragment_ViewBinding implements Unbinder {
  public TutorialFragment target;

  @UiThread
  public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
    this.target = target;

    // Both views are required; a layout missing either id fails here, and the message names the
    // field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_tutorial, "field 'imageView'", ImageView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.text_view_description, "field 'textViewDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment target = this.target;
    // A second unbind call throws, because target was cleared to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textViewDescription = null;
  }
}
