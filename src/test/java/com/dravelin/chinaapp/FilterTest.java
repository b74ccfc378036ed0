/*
 * Checks the category and network filter from the main screen. The toolbar filter item opens
 * CategoriesActivity for a result. A tap in the picker must finish it with RESULT_OK and save the
 * chosen id and type in preferences, and the returned result must make the places list reload to
 * match. The second test starts the picker directly with DEFAULT_CATEGORY for each type. It checks
 * that the networks row can still be opened and a network picked.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravelin.chinaapp.api.pojo.CategoryPreferences;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.activities.CategoriesActivity;
import com.dravelin.chinaapp.view.adapters.CategoriesAdapter;
import com.dravelin.chinaapp.view.fragments.PlacesFragment;
import com.dravelin.chinaapp.view.fragments.PlacesListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /** Taps the toolbar filter, lets the picker act and hands its result back to the main screen. */
    static void filter(PlacesFragment places, Consumer<CategoriesActivity> act, int id, String type) {
        ShadowActivity main = shadowOf(places.requireActivity());
        main.clickMenuItem(R.id.filter);
        Intent started = main.getNextStartedActivityForResult().intent;
        CategoriesActivity picker = Robolectric.buildActivity(CategoriesActivity.class, started).setup().get();
        act.accept(picker);
        // A pick must both finish the picker and set RESULT_OK.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CategoryPreferences saved = PreferencesManager.getCategory(picker);
        assertEquals(id, saved.getCategoryId());
        assertEquals(type, saved.getType());
        // The result carries no data, so the filtered reload that follows depends on the choice
        // saved in preferences.
        main.receiveResult(started, Activity.RESULT_OK, null);
    }

    static View row(RecyclerView list, int position) {
        return TestHost.row(list, position, 2000);
    }

    /** Opens the networks row of the picker and picks the coffee house network. */
    static void pickSamovarNetwork(CategoriesActivity picker) {
        // Index 5 is the expandable networks row, placed after the five category rows listed in
        // the first test.
        View last = row(picker.recyclerViewCategories, 5);
        last.findViewById(R.id.relative_layout_expandable_header).performClick();
        // 400 ms of looper time lets the expansion finish and the nested list lay out before its
        // rows are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView networks = last.findViewById(R.id.expandable_recycler_view);
        assertEquals("Samovar Coffee House", TestHost.text(row(networks, 1), R.id.text_view_category_name));
        // Row 1 of the nested list is the coffee house network, whose pick saves id 11 with type
        // NETWORK.
        row(networks, 1).performClick();
    }

    @Test
    public void pickedCategoryOrNetworkReloadsTheList() {
        PlacesFragment places = TestHost.openMain(2);
        PlacesListFragment list = places.pagerAdapter.placesListFragment;
        // Waits for all 10 places and for the networks, so the picker opened next has entries in
        // its networks row.
        TestHost.waitFor(() -> list.adapter.getItemCount() == 10 && !places.networks.isEmpty());

        filter(places, picker -> {
            String[] names = {"All places", "Museums and tours", "Restaurants and cafes", "Shops", "Spa and baths"};
            for (int i = 0; i < names.length; i++) {
                assertEquals(names[i], TestHost.text(row(picker.recyclerViewCategories, i),
                        R.id.text_view_category_name));
            }
            assertEquals(CategoriesAdapter.EXPANDABLE_ITEM, picker.categoriesAdapter.getItemViewType(5));
            row(picker.recyclerViewCategories, 3).performClick();
        }, 3, "CATEGORY");
        // Category 3 leaves three places, the first with id 106.
        TestHost.waitFor(() -> list.adapter.getItemCount() == 3);
        assertEquals(106, (int) list.adapter.placesList.get(0).getPlaceId());

        filter(places, FilterTest::pickSamovarNetwork, 11, "NETWORK");
        TestHost.waitFor(() -> list.adapter.getItemCount() == 2);
        for (Place place : list.adapter.placesList) {
            assertEquals("Samovar Coffee House", place.getName());
        }

        // Reset saves category 1 of type CATEGORY, which brings back all 10 places.
        filter(places, picker -> shadowOf(picker).clickMenuItem(R.id.resetFilter), 1, "CATEGORY");
        TestHost.waitFor(() -> list.adapter.getItemCount() == 10);
    }

    @Test
    public void pickerGivenAnIdItDoesNotListStillShowsBothListsAndPicks() {
        PlacesFragment places = TestHost.openMain(2);
        TestHost.waitFor(() -> !places.networks.isEmpty());
        for (String type : new String[] {"CATEGORY", "NETWORK"}) {
            // The same DEFAULT_CATEGORY is given for both types. Each picker must still list the
            // networks row and save id 11.
            Intent intent = CategoriesActivity.getActivityIntent(places.requireContext(), new ArrayList<>(places.categories),
                    new ArrayList<>(places.networks), CategoriesActivity.DEFAULT_CATEGORY, type);
            CategoriesActivity picker = Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
            pickSamovarNetwork(picker);
            assertEquals(11, PreferencesManager.getCategory(picker).getCategoryId());
        }
    }
}
