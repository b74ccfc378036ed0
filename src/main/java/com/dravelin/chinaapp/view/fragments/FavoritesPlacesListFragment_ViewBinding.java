/*
 * Finds the favourites RecyclerView and ProgressBar in the fragment's inflated view, stores them
 * on the fragment, and nulls both on unbind. Each required lookup throws if its id is missing from
 * the layout. A second unbind throws IllegalStateException.
 */
package com.dravelin.chinaapp.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravelin.chinaapp.R;

/**
 * Binds the favourites list and its progress bar.
 */
public class FavoritesPlacesListFragment_ViewBinding implements Unbinder {
  public FavoritesPlacesListFragment target;

  @UiThread
  public FavoritesPlacesListFragment_ViewBinding(FavoritesPlacesListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_places_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesPlacesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the check above.
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
