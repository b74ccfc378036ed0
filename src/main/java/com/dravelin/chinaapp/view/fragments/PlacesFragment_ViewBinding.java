/*
 * Connects a PlacesFragment to its inflated layout with Butter Knife. The constructor looks up a
 * pager and five image views under the source view and stores the pager and four of the images in
 * the fragment's fields. It sends clicks on all five images to the fragment's single menuItemClick
 * method. The five view fields keep each clicked view so that unbind can later detach its
 * listener. The constructor runs on the UI thread once per view, and unbind follows at most once
 * before the fragment drops that view.
 */
package com.dravelin.chinaapp.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.view.custom.NoScrollViewPager;

public class PlacesFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how unbind detects a second
     * call.
     */
    public PlacesFragment target;

    public View view2131296395;
    public View view2131296392;
    public View view2131296393;
    public View view2131296390;
    public View view2131296394;

    @UiThread
    public PlacesFragment_ViewBinding(final PlacesFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description when the id is absent from
        // source or the view is not a NoScrollViewPager, so a layout without it breaks binding at
        // once.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_place_photos, "field 'viewPager'",
                NoScrollViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.image_view_main_show_places_list,
                "field 'imageViewMenuList' and method 'menuItemClick'");
        target.imageViewMenuList = Utils.castView(view, R.id.image_view_main_show_places_list,
                "field 'imageViewMenuList'", ImageView.class);
        // The local variable view is reused for every lookup, so each found view is copied into
        // its own field before the next lookup overwrites it; unbind needs these references.
        view2131296395 = view;
        // DebouncingOnClickListener suppresses clicks that arrive in quick succession before it
        // calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the tapped view back to ImageView, so menuItemClick receives the
                // image that was pressed; all five listeners call this same method, which must
                // tell the images apart itself.
                target.menuItemClick(Utils.castParam(p0, "doClick", 0, "menuItemClick", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_favorites_place_list,
                "field 'imageViewStar' and method 'menuItemClick'");
        target.imageViewStar = Utils.castView(view, R.id.image_view_favorites_place_list,
                "field 'imageViewStar'", ImageView.class);
        view2131296392 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuItemClick(Utils.castParam(p0, "doClick", 0, "menuItemClick", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_google_maps,
                "field 'imageViewGoogleIcon' and method 'menuItemClick'");
        target.imageViewGoogleIcon = Utils.castView(view, R.id.image_view_google_maps,
                "field 'imageViewGoogleIcon'", ImageView.class);
        view2131296393 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuItemClick(Utils.castParam(p0, "doClick", 0, "menuItemClick", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_contact_by_email,
                "field 'imageViewEmail' and method 'menuItemClick'");
        target.imageViewEmail = Utils.castView(view, R.id.image_view_contact_by_email,
                "field 'imageViewEmail'", ImageView.class);
        view2131296390 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuItemClick(Utils.castParam(p0, "doClick", 0, "menuItemClick", 0, ImageView.class));
            }
        });
        // The barcode image gets only a click listener and no fragment field, yet castParam still
        // casts it to ImageView, so this layout view must remain an ImageView.
        view = Utils.findRequiredView(source, R.id.image_view_main_barcode, "method 'menuItemClick'");
        view2131296394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuItemClick(Utils.castParam(p0, "doClick", 0, "menuItemClick", 0, ImageView.class));
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PlacesFragment target = this.target;
        // A second unbind throws rather than running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared so the fragment holds no views from a destroyed layout.
        target.viewPager = null;
        target.imageViewMenuList = null;
        target.imageViewStar = null;
        target.imageViewGoogleIcon = null;
        target.imageViewEmail = null;

        // Each stored view loses its listener, which would otherwise keep a reference to the
        // target.
        view2131296395.setOnClickListener(null);
        view2131296395 = null;
        view2131296392.setOnClickListener(null);
        view2131296392 = null;
        view2131296393.setOnClickListener(null);
        view2131296393 = null;
        view2131296390.setOnClickListener(null);
        view2131296390 = null;
        view2131296394.setOnClickListener(null);
        view2131296394 = null;
    }
}
