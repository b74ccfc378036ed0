/*
 * Checks the main places list fed by the test backend. For agency 2 it covers the first page of
 * ten rows with name, address, discount badge, gift and excursion icons and an empty star; five
 * categories and two networks, stored in the DAO; a reused row for a place without photos; and
 * scrolling to the bottom, which loads the rest up to 14 places. The second test opens agency 99,
 * expects the connection error toast, and checks that the filter menu then starts nothing.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.view.fragments.PlacesFragment;
import com.dravelin.chinaapp.view.fragments.PlacesListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlacesListTest {

    @Test
    public void firstPageShowsAndTheBottomLoadsTheNext() {
        PlacesFragment places = TestHost.openMain(2);
        PlacesListFragment list = places.pagerAdapter.placesListFragment;
        // The wait needs both the first page and the networks, so the counts below are final.
        TestHost.waitFor(() -> list.adapter.getItemCount() == 10 && !places.networks.isEmpty());
        assertEquals(5, places.categories.size());
        assertEquals(2, places.networks.size());
        // The ids of the two stored networks must add up to 11 + 12 = 23.
        int stored = 0;
        for (CategoryNetwork network : Application.getPlaceDao().getCategoryNetwork().blockingGet()) {
            stored += network.getId();
        }
        assertEquals(11 + 12, stored);

        View first = TestHost.row(list.recyclerView, 0, 3000);
        assertEquals("Трактир «Тверской двор»", TestHost.text(first, R.id.text_view_places_list_item_name));
        assertEquals("ul. Tverskaya, 7", TestHost.text(first, R.id.textview_places_list_item_address));
        assertEquals("−10%", TestHost.text(first, R.id.text_view_discount));
        assertEquals(View.VISIBLE, first.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.image_view_place_gift).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.imageViewExcursion).getVisibility());
        // Place 101 is not a favourite here, so its star is empty.
        assertEquals(R.drawable.ic_empty_star, TestHost.icon(first.findViewById(R.id.imageViewStart)));
        // Place 107's sale 0.3 rounds to 0: no badge. Place 104 is an excursion.
        assertEquals(View.GONE, TestHost.row(list.recyclerView, 6, 3000).findViewById(R.id.linearLayout).getVisibility());
        // Row 3 is place 104, the excursion.
        assertEquals(View.VISIBLE,
                TestHost.row(list.recyclerView, 3, 3000).findViewById(R.id.imageViewExcursion).getVisibility());
        // A row reused for place 108, which has no photos, shows the placeholder, not the last photo.
        RecyclerView.Adapter adapter = list.adapter;
        // A fresh holder gets placeholder_img, as if left over from another place. Binding
        // position 7 (place 108, no photos) must replace it with background_placeholder.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list.recyclerView, 0);
        ImageView image = reused.itemView.findViewById(R.id.image_view_places_list_item_image);
        image.setImageResource(R.drawable.placeholder_img);
        adapter.bindViewHolder(reused, 7);
        assertEquals(R.drawable.background_placeholder, TestHost.icon(image));

        TestHost.row(list.recyclerView, 0, 300);
        // The list scrolls to the last row of page one. The main looper is then advanced in 100 ms
        // steps, up to 30 times, while the count is still 10, before waiting for all 14.
        list.recyclerView.smoothScrollToPosition(9);
        for (int i = 0; i < 30 && list.adapter.getItemCount() == 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TestHost.waitFor(() -> list.adapter.getItemCount() == 14);
        // The last row of the second page is place 114.
        assertEquals(114, (int) list.adapter.placesList.get(13).getPlaceId());
    }

    @Test
    public void failedCategoriesShowTheMessageAndLeaveTheFilterShut() {
        PlacesFragment places = TestHost.openMain(99);
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(places.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        // Because the categories did not load, the filter menu item starts no activity for a
        // result.
        shadowOf(places.requireActivity()).clickMenuItem(R.id.filter);
        assertNull(shadowOf(places.requireActivity()).getNextStartedActivityForResult());
    }
}
