/*
 * Binds the CoordinatorLayout with id root in a PlacesListFragment's view to its rootView field
 * through Butter Knife, and unbind clears that field again.
 */
package com.dravelin.chinaapp.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravelin.chinaapp.R;

public class PlacesListFragment_ViewBinding implements Unbinder {
    public PlacesListFragment target;

    @UiThread
    public PlacesListFragment_ViewBinding(PlacesListFragment target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", CoordinatorLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PlacesListFragment target = this.target;
        // Calling unbind a second time throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
    }
}
