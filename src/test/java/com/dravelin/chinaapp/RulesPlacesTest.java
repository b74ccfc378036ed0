/*
 * Checks three rules of the places screen under Robolectric, with TestHost starting the local
 * backend and a fresh database for each test. The first test covers the distance filter of the
 * places list and how the places screen resolves a stored category choice. The second covers the
 * order and the single selection that the category picker keeps across categories and networks.
 * The third checks that a favourite flag stored in the database outlives a reload from the server.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.dravelin.chinaapp.api.pojo.Category;
import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.api.pojo.CategoryPreferences;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.database.PlaceDao;
import com.dravelin.chinaapp.view.activities.CategoriesActivity;
import com.dravelin.chinaapp.view.adapters.CategoriesAdapter;
import com.dravelin.chinaapp.view.fragments.PlacesFragment;
import com.dravelin.chinaapp.view.fragments.PlacesListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesPlacesTest {

    /**
     * Builds a place on the same longitude as the test location, so its distance depends only on
     * latitude.
     */
    static Place place(double latitude) {
        Place place = new Place();
        place.latitude = latitude;
        place.longitude = 37.62;
        return place;
    }

    /**
     * Reads the selection checkbox of the row that FilterTest.row gives for this position.
     */
    static boolean checked(RecyclerView list, int position) {
        return ((CheckBox) FilterTest.row(list, position).findViewById(R.id.checkbox_category_is_selected)).isChecked();
    }

    @Test
    public void nearPlacesAndCategoryLookUp() {
        PlacesFragment places = TestHost.openMain(2);
        PlacesListFragment list = places.pagerAdapter.placesListFragment;
        Location here = new Location("network");
        here.setLatitude(55.75);
        here.setLongitude(37.62);
        // The list's filter reads its location from the map fragment of the same pager, so it is
        // set there.
        places.pagerAdapter.placesMapFragment.currentLocation = here;
        Place near = place(55.95); // about 22 km north
        Place far = place(56.0);   // about 28 km north
        List<Place> both = Arrays.asList(near, far);
        // With both places given, only the one within about 22 km is kept: 0.2 degrees of latitude
        // is about 22 km, and 0.25 is about 28 km.
        assertEquals(Collections.singletonList(near), list.filterByLocation(both));
        // When no place lies near, the test expects the input list back unchanged rather than an
        // empty one.
        assertEquals(Collections.singletonList(far), list.filterByLocation(Collections.singletonList(far)));
        places.pagerAdapter.placesMapFragment.currentLocation = null;
        assertEquals(both, list.filterByLocation(both));
        // A list fragment that is not attached to a places screen gives back an empty list.
        assertTrue(PlacesListFragment.newInstance().filterByLocation(both).isEmpty());

        // Category lookups need the networks loaded from the backend first.
        TestHost.waitFor(() -> !places.networks.isEmpty());
        // Each lookup also records which kind of entry it found in categoryType.
        assertEquals(3, places.getCategoryById(new CategoryPreferences(3, "CATEGORY")).getId());
        assertEquals("CATEGORY", places.categoryType);
        assertTrue(places.getCategoryById(new CategoryPreferences(12, "NETWORK")) instanceof CategoryNetwork);
        assertEquals("NETWORK", places.categoryType);
        // Id 12 exists only as a network, so asking for it as a category falls back to the
        // category with id 1.
        Category fallback = (Category) places.getCategoryById(new CategoryPreferences(12, "CATEGORY"));
        assertEquals(1, fallback.getId());
        assertEquals("All places", fallback.getName());
    }

    @Test
    public void categoriesComeOrderedWithOneSelectionAcrossBothLists() {
        TestHost.start();
        // The categories are given out of order (ids 3, 1, 4, 2) so that the adapter's own
        // ordering is what the test sees.
        ArrayList<Category> categories = new ArrayList<>(Arrays.asList(new Category(3, "Shops"),
                new Category(1, "Все места"), new Category(4, "Museums"), new Category(2, "Restaurants")));
        ArrayList<CategoryNetwork> networks = new ArrayList<>();
        for (String name : new String[] {"Samovar", "Matryoshka"}) {
            CategoryNetwork network = new CategoryNetwork();
            // Gives Samovar id 11 and Matryoshka id 12.
            network.id = 11 + networks.size();
            network.name = name;
            networks.add(network);
        }
        CategoriesActivity picker = Robolectric.buildActivity(CategoriesActivity.class,
                CategoriesActivity.getActivityIntent(RuntimeEnvironment.getApplication(), categories,
                        networks, 4, "CATEGORY")).setup().get();
        CategoriesAdapter adapter = picker.categoriesAdapter;
        List<Integer> order = new ArrayList<>();
        for (Category category : adapter.categories) {
            order.add(category.getId());
        }
        // Id 1 comes first, then Museums, Restaurants and Shops; row positions follow this list,
        // so row 1 is the preselected id 4.
        assertEquals(Arrays.asList(1, 4, 2, 3), order);
        // Matryoshka (12) is placed ahead of Samovar (11).
        assertEquals(12, adapter.networks.get(0).getId());
        RecyclerView rows = picker.recyclerViewCategories;
        assertTrue(checked(rows, 1));

        // Position 4, after the four categories, is the expandable group that holds the networks.
        View last = FilterTest.row(rows, 4);
        last.findViewById(R.id.relative_layout_expandable_header).performClick();
        // Lets the header's timed expansion finish before the inner list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView inner = last.findViewById(R.id.expandable_recycler_view);
        // Inner row 1 is Samovar, id 11, so picking it switches the selection type to NETWORK.
        FilterTest.row(inner, 1).performClick();
        assertEquals(11, adapter.getCurrentCategory());
        assertEquals("NETWORK", adapter.getCategoryType());
        assertFalse(checked(rows, 1));
        assertTrue(checked(inner, 1));

        // Picking category 2 in the outer list must clear the network pick, so only one entry is
        // checked across both lists.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, adapter.getCurrentCategory());
        assertEquals("CATEGORY", adapter.getCategoryType());
        assertTrue(checked(rows, 2));
        assertFalse(checked(inner, 1));
    }

    @Test
    public void storedFavouriteSurvivesAServerReload() {
        TestHost.openMain(2);
        PlaceDao dao = Application.getPlaceDao();
        // Waits until the server's places have been stored, which is 14 of them.
        TestHost.waitFor(() -> dao.getListPlaces().size() == 14);
        Place stored = dao.getCurrentPlace(101);
        stored.setFavorites(true);
        // The name is changed so that the reload can be seen to overwrite stored fields while
        // keeping the favourite flag.
        stored.name = "stale";
        dao.updatePlace(stored);
        assertArrayEquals(new int[] {101}, dao.getPlaceIds(true));
        assertFalse(dao.getStatusFavoriteOfPlace(999));
        // A favourite read back from the database still carries its photos and its place type.
        Place favourite = dao.getFavouritePlaces().blockingGet().get(0);
        assertEquals(2, favourite.getPhotoList().size());
        assertEquals(2, favourite.getPlaceType().getId());

        // A new main screen maps the list through keepLocalFavourites and stores every place again
        // through markStoredFavourites, which also brings the server's name back.
        PlacesListFragment list = TestHost.launchMain().pagerAdapter.placesListFragment;
        TestHost.waitFor(() -> list.adapter.getItemCount() == 10
                && !"stale".equals(dao.getCurrentPlace(101).getName()));
        // The first row shown is place 101, still marked as a favourite after the reload.
        assertTrue(list.adapter.placesList.get(0).isFavorites());
        assertFalse(list.adapter.placesList.get(1).isFavorites());
        assertTrue(dao.getStatusFavoriteOfPlace(101));
    }
}
