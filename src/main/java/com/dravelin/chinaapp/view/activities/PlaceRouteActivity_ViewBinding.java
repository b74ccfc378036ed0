/*
 * Looks up seventeen views by id under one root view and stores each into a field of the activity;
 * unbind clears every one of those fields again. Construction must happen after the activity's
 * layout is set, since all lookups are required and fail otherwise.
 */
package com.dravelin.chinaapp.view.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravelin.chinaapp.R;
import com.google.android.gms.maps.MapView;

import de.hdodenhof.circleimageview.CircleImageView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PlaceRouteActivity_ViewBinding implements Unbinder {
  public PlaceRouteActivity target;

  @UiThread
  public PlaceRouteActivity_ViewBinding(PlaceRouteActivity target) {
    // With no root given, the window's decor view is used, so ids are searched across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceRouteActivity_ViewBinding(PlaceRouteActivity target, View source) {
    // The activity is kept so unbind can later null the same fields it fills here.
    this.target = target;

    // Each required lookup throws an exception naming the quoted field when the id is not found
    // under source; the typed variant also fails when the view is of a different class.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_route, "field 'mapView'", MapView.class);
    target.textViewExpandableHeader = Utils.findRequiredViewAsType(source, R.id.text_view_expandable_header, "field 'textViewExpandableHeader'", TextView.class);
    target.textViewAddress = Utils.findRequiredViewAsType(source, R.id.text_view_address, "field 'textViewAddress'", TextView.class);
    target.textViewDistance = Utils.findRequiredViewAsType(source, R.id.text_view_distance, "field 'textViewDistance'", TextView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'expandableLayout'", ExpandableLayout.class);
    // This one is fetched without a class check and stored as the plain view returned.
    target.relativeLayoutExpandableHeader = Utils.findRequiredView(source, R.id.relative_layout_expandable_header, "field 'relativeLayoutExpandableHeader'");
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circle_image_view, "field 'circleImageView'", CircleImageView.class);
    target.imageViewTransparent = Utils.findRequiredViewAsType(source, R.id.image_view_transparent, "field 'imageViewTransparent'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.linearLayoutMain = Utils.findRequiredViewAsType(source, R.id.linear_layout_main, "field 'linearLayoutMain'", LinearLayout.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.text_view_total_time, "field 'textViewTime'", TextView.class);
    target.cardViewRouteInfo = Utils.findRequiredViewAsType(source, R.id.card_view_route_info, "field 'cardViewRouteInfo'", CardView.class);
    target.cardViewRouteAdvices = Utils.findRequiredViewAsType(source, R.id.card_view_route_advices, "field 'cardViewRouteAdvices'", CardView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler_view_advices, "field 'recycler'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // Fields are filled in this order, but since every lookup is independent, the order does not
    // matter for correctness.
    target.arrowDown = Utils.findRequiredViewAsType(source, R.id.arrow_down, "field 'arrowDown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the member cleared before the fields, so a second unbind call finds
    // null and throws instead of clearing twice.
    PlaceRouteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to its views once it no longer needs them; any
    // later use of these fields in the activity will see null.
    target.mapView = null;
    target.textViewExpandableHeader = null;
    target.textViewAddress = null;
    target.textViewDistance = null;
    target.expandableLayout = null;
    target.relativeLayoutExpandableHeader = null;
    target.circleImageView = null;
    target.imageViewTransparent = null;
    target.scrollView = null;
    target.toolbar = null;
    target.linearLayoutMain = null;
    target.textViewTime = null;
    target.cardViewRouteInfo = null;
    target.cardViewRouteAdvices = null;
    target.recycler = null;
    target.progressBar = null;
    target.arrowDown = null;
  }
}
