/*
 * Connects PlaceActivity's view fields to the views of its layout and releases them again. The
 * constructor finds each view by resource id under a root view and stores it in the activity's
 * matching public field. unbind drops the link to the activity and sets each of those fields back
 * to null. Lookups go through ButterKnife's Utils, which fail with a message naming the field when
 * a required view is absent, so the activity's layout must be set before the constructor runs.
 */
package com.dravelin.chinaapp.view.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravelin.chinaapp.R;

import me.relex.circleindicator.CircleIndicator;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Implements Unbinder so that whoever holds this object can release the view references through
 * unbind.
 */
public class PlaceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  public PlaceActivity target;

  @UiThread
  public PlaceActivity_ViewBinding(PlaceActivity target) {
    // Uses the window's decor view as the root, which contains the content set by setContentView,
    // so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceActivity_ViewBinding(PlaceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view and also checks it against the given class; the quoted
    // text names the field in the failure message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_place_photos, "field 'viewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_place_photos, "field 'circleIndicator'", CircleIndicator.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.text_view_discount, "field 'discount'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.text_view_address, "field 'address'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.text_view_place_description, "field 'description'", TextView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'expandableLayout'", ExpandableLayout.class);
    // Bound with findRequiredView, without a type check, because these fields are declared as
    // plain View.
    target.relativeLayoutExpandableHeader = Utils.findRequiredView(source, R.id.relative_layout_expandable_header, "field 'relativeLayoutExpandableHeader'");
    target.relativeLayoutAddress = Utils.findRequiredView(source, R.id.relative_layout_address, "field 'relativeLayoutAddress'");
    target.textViewExpandableHeader = Utils.findRequiredViewAsType(source, R.id.text_view_expandable_header, "field 'textViewExpandableHeader'", TextView.class);
    target.cardViewPlaceFeatures = Utils.findRequiredViewAsType(source, R.id.card_view_place_features, "field 'cardViewPlaceFeatures'", CardView.class);
    target.cardViewPlaceDescription = Utils.findRequiredViewAsType(source, R.id.card_view_place_description, "field 'cardViewPlaceDescription'", CardView.class);
    target.imageViewVisa = Utils.findRequiredViewAsType(source, R.id.image_view_visa, "field 'imageViewVisa'", ImageView.class);
    target.imageViewMasterCard = Utils.findRequiredViewAsType(source, R.id.image_view_mastercard, "field 'imageViewMasterCard'", ImageView.class);
    target.imageViewChinaFriendly = Utils.findRequiredViewAsType(source, R.id.image_view_china_friendly, "field 'imageViewChinaFriendly'", ImageView.class);
    target.imageViewWeChat = Utils.findRequiredViewAsType(source, R.id.image_view_we_chat, "field 'imageViewWeChat'", ImageView.class);
    target.imageViewUnionPay = Utils.findRequiredViewAsType(source, R.id.image_view_union_pay, "field 'imageViewUnionPay'", ImageView.class);
    target.imageViewChineseMenu = Utils.findRequiredViewAsType(source, R.id.image_view_chinese_menu, "field 'imageViewChineseMenu'", ImageView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.divider, "field 'viewDivider'");
    target.linearLayoutFeatures = Utils.findRequiredViewAsType(source, R.id.linear_layout_features, "field 'linearLayoutFeatures'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.linearLayoutMain = Utils.findRequiredViewAsType(source, R.id.linear_layout_main, "field 'linearLayoutMain'", LinearLayout.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.float_button_send_message, "field 'floatingActionButton'", FloatingActionButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.imageViewArrowDown = Utils.findRequiredViewAsType(source, R.id.arrow_down, "field 'imageViewArrowDown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding holds no reference to the activity once
    // this returns.
    this.target = null;

    // Each field assigned in the constructor is nulled here, so the activity no longer holds the
    // views after unbinding.
    target.viewPager = null;
    target.circleIndicator = null;
    target.discount = null;
    target.address = null;
    target.description = null;
    target.expandableLayout = null;
    target.relativeLayoutExpandableHeader = null;
    target.relativeLayoutAddress = null;
    target.textViewExpandableHeader = null;
    target.cardViewPlaceFeatures = null;
    target.cardViewPlaceDescription = null;
    target.imageViewVisa = null;
    target.imageViewMasterCard = null;
    target.imageViewChinaFriendly = null;
    target.imageViewWeChat = null;
    target.imageViewUnionPay = null;
    target.imageViewChineseMenu = null;
    target.viewDivider = null;
    target.linearLayoutFeatures = null;
    target.toolbar = null;
    target.linearLayoutMain = null;
    target.floatingActionButton = null;
    target.progressBar = null;
    target.scrollView = null;
    target.imageViewArrowDown = null;
  }
}
