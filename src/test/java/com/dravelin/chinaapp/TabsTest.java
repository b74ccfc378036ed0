/*
 * Checks the bottom bar of the main screen. Each of the four buttons must move the pager to its
 * page, set the toolbar title, and switch each tab icon to its current or other variant. It also
 * checks that the pager declines a touch, so pages change only through the buttons.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dravelin.chinaapp.view.activities.MainActivity;
import com.dravelin.chinaapp.view.fragments.PlacesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void bottomButtonsSwitchPageTitleAndIcons() {
        PlacesFragment places = TestHost.openMain(2);
        MainActivity activity = (MainActivity) places.requireActivity();
        int[] buttons = {R.id.image_view_google_maps, R.id.image_view_contact_by_email,
                R.id.image_view_favorites_place_list, R.id.image_view_main_show_places_list};
        // Button i leads to page pages[i]; the title and icon arrays below are indexed by page,
        // not by button.
        int[] pages = {1, 2, 3, 0};
        int[] titles = {R.string.main_toolbar_name, R.string.main_map, R.string.connect_with_us_tab,
                R.string.favorites_tab};
        // By page: the icon of the current page, and of a page not shown.
        int[] current = {R.drawable.ic_menu_bottom_tab_white, R.drawable.ic_location_bottom_tab_white,
                R.drawable.ic_mail_bottom_tab_white, R.drawable.ic_star_bottom_tab};
        int[] other = {R.drawable.ic_menu_bottom_tab, R.drawable.ic_location_bottom_tab,
                R.drawable.ic_connect_bottom_tab, R.drawable.ic_star_bottom_tab_white};
        View[] icons = {places.imageViewMenuList, places.imageViewGoogleIcon, places.imageViewEmail,
                places.imageViewStar};
        for (int i = 0; i < buttons.length; i++) {
            places.getView().findViewById(buttons[i]).performClick();
            // Lets the page change and the title update run before they are checked.
            shadowOf(Looper.getMainLooper()).idle();
            int page = pages[i];
            assertEquals(page, places.viewPager.getCurrentItem());
            assertEquals(activity.getString(titles[page]), activity.toolbarTitle.getText().toString());
            for (int tab = 0; tab < icons.length; tab++) {
                // For example, after the email button (page 2), only the mail icon uses its
                // current drawable.
                assertEquals(tab == page ? current[tab] : other[tab], TestHost.icon(icons[tab]));
            }
        }
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0);
        // A touch-down at (300, 200) is not taken, so the pager starts no swipe of its own.
        assertFalse(places.viewPager.onTouchEvent(down));
    }
}
