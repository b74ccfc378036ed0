package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.api.pojo.TouristAgency;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.activities.MainActivity;
import com.dravelin.chinaapp.view.fragments.PlacesFragment;
import com.dravelin.chinaapp.view.fragments.PlacesListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlacesListTest {

    static PlacesFragment openMain(int agencyId) {
        TestHost.start();
        // Opened before the screen's io threads race to create it: AppDatabase.getInstance is not
        // synchronized, and two instances over one file break under Robolectric.
        Application.getPlaceDao();
        TouristAgency agency = new TouristAgency();
        agency.setId(agencyId);
        agency.setRegisterId(22);
        PreferencesManager.setTouristAgency(RuntimeEnvironment.getApplication(), agency);
        return launchMain();
    }

    static PlacesFragment launchMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (PlacesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static View row(RecyclerView list, int position, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, height);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstPageShowsAndTheBottomLoadsTheNext() {
        PlacesFragment places = openMain(2);
        PlacesListFragment list = places.pagerAdapter.placesListFragment;
        TestHost.waitFor(() -> list.adapter.getItemCount() == 10 && !places.networks.isEmpty());
        assertEquals(5, places.categories.size());
        assertEquals(2, places.networks.size());
        int stored = 0;
        for (CategoryNetwork network : Application.getPlaceDao().getCategoryNetwork().blockingGet()) {
            stored += network.getId();
        }
        assertEquals(11 + 12, stored);

        View first = row(list.recyclerView, 0, 3000);
        assertEquals("Трактир «Тверской двор»", text(first, R.id.text_view_places_list_item_name));
        assertEquals("ul. Tverskaya, 7", text(first, R.id.textview_places_list_item_address));
        assertEquals("−10%", text(first, R.id.text_view_discount));
        assertEquals(View.VISIBLE, first.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.image_view_place_gift).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.imageViewExcursion).getVisibility());
        assertEquals(R.drawable.ic_empty_star, icon(first.findViewById(R.id.imageViewStart)));
        // Place 107's sale 0.3 rounds to 0: no badge. Place 104 is an excursion.
        assertEquals(View.GONE, row(list.recyclerView, 6, 3000).findViewById(R.id.linearLayout).getVisibility());
        assertEquals(View.VISIBLE,
                row(list.recyclerView, 3, 3000).findViewById(R.id.imageViewExcursion).getVisibility());

        row(list.recyclerView, 0, 300);
        list.recyclerView.smoothScrollToPosition(9);
        for (int i = 0; i < 30 && list.adapter.getItemCount() == 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TestHost.waitFor(() -> list.adapter.getItemCount() == 14);
        assertEquals(114, (int) list.adapter.placesList.get(13).getPlaceId());
    }

    @Test
    public void failedCategoriesShowTheMessageAndLeaveTheFilterShut() {
        PlacesFragment places = openMain(99);
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(places.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        shadowOf(places.requireActivity()).clickMenuItem(R.id.filter);
        assertNull(shadowOf(places.requireActivity()).getNextStartedActivityForResult());
    }
}
