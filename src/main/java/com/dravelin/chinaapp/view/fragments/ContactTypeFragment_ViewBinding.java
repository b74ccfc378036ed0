/*
 * Binds a ContactTypeFragment's recycler view and root constraint layout from an inflated view,
 * and clears them again later. The constructor looks up both views by id as required views of the
 * stated type. unbind nulls those fields and may run only once.
 */
package com.dravelin.chinaapp.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravelin.chinaapp.R;

public class ContactTypeFragment_ViewBinding implements Unbinder {
  public ContactTypeFragment target;

  @UiThread
  public ContactTypeFragment_ViewBinding(ContactTypeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_contact_type, "field 'recyclerView'", RecyclerView.class);
    target.constraintLayoutRoot = Utils.findRequiredViewAsType(source, R.id.constraint_layout_root, "field 'constraintLayoutRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactTypeFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.constraintLayoutRoot = null;
  }
}
