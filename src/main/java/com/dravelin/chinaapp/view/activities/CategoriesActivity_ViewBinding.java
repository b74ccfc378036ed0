/*
 * Connects CategoriesActivity to its layout by finding the categories RecyclerView and storing it
 * on the activity, and clears that field again on unbind. The one-argument constructor searches
 * the window's decor view. Unbind may run only once; after that the target is dropped.
 */
package com.dravelin.chinaapp.view.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravelin.chinaapp.R;

/**
 * Binds the categories list.
 */
public class CategoriesActivity_ViewBinding implements Unbinder {
  public CategoriesActivity target;

  @UiThread
  public CategoriesActivity_ViewBinding(CategoriesActivity target) {
    // The whole window's decor view is the search root, so setContentView must already have run or
    // the required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoriesActivity_ViewBinding(CategoriesActivity target, View source) {
    this.target = target;

    target.recyclerViewCategories = Utils.findRequiredViewAsType(source, R.id.recyclerview_categories_list, "field 'recyclerViewCategories'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoriesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewCategories = null;
  }
}
