/*
 * Runs two Robolectric scenarios around the local PlaceDao. In the first, an online load writes
 * places, photos and categories into the DAO, then fills in each place's details. A later launch
 * with no active network then lists only the stored places of a saved category and shows the
 * connection error dialog. In the second, places are starred from the list and read back on the
 * favourites tab, one is unstarred there, and a star set on the place screen is carried back to
 * the list row as a result. The screens and the assertions all go through
 * Application.getPlaceDao(), so every check reads the same store the screens write.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.database.PlaceDao;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.activities.MainActivity;
import com.dravelin.chinaapp.view.activities.PlaceActivity;
import com.dravelin.chinaapp.view.fragments.FavoritesPlacesListFragment;
import com.dravelin.chinaapp.view.fragments.PlacesFragment;
import com.dravelin.chinaapp.view.fragments.PlacesListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class OfflineAndFavouritesTest {

    @Test
    public void firstLoadIsCachedAndBrowsedOffline() {
        Context context = TestHost.openMain(2).requireContext();
        PlaceDao dao = Application.getPlaceDao();
        // The DAO holds all 14 places of agency 2, even though the list shows only its first page
        // of ten.
        TestHost.waitFor(() -> dao.getListPlaces().size() == 14);
        // Place 101 has two stored photos, and place 104 is stored with category 4.
        assertEquals(2, dao.getPhotoList(101).size());
        assertEquals(4, dao.getCategory(104).getId());
        // Then each place's details, a place without photos (108) too.
        TestHost.waitFor(() -> dao.getListPlaces().stream().allMatch(p -> p.getDescription() != null));

        // Category 4 is saved under "CATEGORY" before the relaunch, so the new screen opens
        // already filtered by it.
        PreferencesManager.saveCategory(context, 4, "CATEGORY");
        // A null active network makes the relaunched screen read from the DAO instead of the
        // backend.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        PlacesFragment offline = TestHost.launchMain();
        PlacesListFragment list = offline.pagerAdapter.placesListFragment;
        // The wait needs both rows and currentCategory, so the filtered list below is final.
        TestHost.waitFor(() -> list.adapter.getItemCount() > 0 && offline.currentCategory != null);
        // The ids are collected in a TreeSet, so the list order doesn't matter; exactly the four
        // stored places of category 4 must appear.
        TreeSet<Integer> ids = new TreeSet<>();
        for (Place place : list.adapter.placesList) {
            ids.add(place.getPlaceId());
        }
        assertEquals(new TreeSet<>(Arrays.asList(104, 105, 111, 113)), ids);
        // Offline, the latest dialog's message is the connection error.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(context.getString(R.string.error_connection), TestHost.text(dialog, android.R.id.message));

        // A network picked offline lists that network's places.
        FilterTest.filter(offline, FilterTest::pickSamovarNetwork, 11, "NETWORK");
        // Network 11 has two stored places, and 102 comes first.
        TestHost.waitFor(() -> list.adapter.getItemCount() == 2);
        assertEquals(102, (int) list.adapter.placesList.get(0).getPlaceId());
    }

    @Test
    public void starredPlacesAreKeptListedAndHandedBack() {
        TestHost.start();
        TestHost.storeAgency(2, 22);
        // The activity is built through a controller that is kept, so the stop and start cycle
        // below can run on the same screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PlacesFragment places = (PlacesFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        PlacesListFragment list = places.pagerAdapter.placesListFragment;
        PlaceDao dao = Application.getPlaceDao();
        // The list shows the first page of ten while the DAO already holds all 14 places.
        TestHost.waitFor(() -> list.adapter.getItemCount() == 10 && dao.getListPlaces().size() == 14);

        // Row 0 is place 101. Its star button writes the favourite flag to the DAO and shows the
        // add_in_favorites snackbar.
        TestHost.row(list.recyclerView, 0, 3000).findViewById(R.id.imageViewStart).performClick();
        TestHost.waitFor(() -> list.getView().findViewById(R.id.snackbar_text) != null);
        assertEquals(places.getString(R.string.add_in_favorites), TestHost.text(list.getView(), R.id.snackbar_text));
        assertTrue(dao.getStatusFavoriteOfPlace(101));
        // Row 7 is place 108, which has no photos.
        TestHost.row(list.recyclerView, 7, 3000).findViewById(R.id.imageViewStart).performClick();
        TestHost.waitFor(() -> dao.getStatusFavoriteOfPlace(108));

        places.getView().findViewById(R.id.image_view_favorites_place_list).performClick();
        FavoritesPlacesListFragment favourites = places.pagerAdapter.favoritesPlaceFragment;
        // The favourites adapter may still be null when the tab opens, so the wait checks it
        // before counting.
        TestHost.waitFor(() -> favourites.adapter != null && favourites.adapter.getItemCount() == 2);
        // A row reused for 108, which has no photos, shows the placeholder, not the last photo.
        RecyclerView.Adapter adapter = favourites.adapter;
        // The row's image is first set to placeholder_img, as if an earlier bind had left it
        // there. Rebinding position 1 must then replace it.
        RecyclerView.ViewHolder reused = favourites.recyclerView.getChildViewHolder(
                TestHost.row(favourites.recyclerView, 1, 3000));
        ImageView image = reused.itemView.findViewById(R.id.image_view_places_list_item_image);
        image.setImageResource(R.drawable.placeholder_img);
        adapter.bindViewHolder(reused, 1);
        // This confirms that position 1 really is 108, so the drawable check is about the place
        // without photos.
        assertEquals(108, (int) favourites.adapter.dataset.get(1).getPlaceId());
        assertEquals(R.drawable.background_placeholder, TestHost.icon(image));
        // Stopped and started again, the list reloads through one subscription, not one per start.
        controller.pause().stop().start().resume();
        TestHost.waitFor(() -> favourites.adapter.getItemCount() == 2);
        // A size of 1 after the restart shows the subscription from the first start was not kept
        // beside the new one.
        assertEquals(1, favourites.compositeDisposable.size());

        // Unstarring 101 on the favourites tab drops its row at once; the count is checked without
        // waiting. It also clears the flag on the main list's Place object and in the DAO.
        TestHost.row(favourites.recyclerView, 0, 3000).findViewById(R.id.imageViewStart).performClick();
        assertEquals(1, favourites.adapter.getItemCount());
        assertFalse(list.adapter.placesList.get(0).isFavorites());
        assertFalse(dao.getStatusFavoriteOfPlace(101));

        // The place screen's star comes back to the list row with result 228.
        places.getView().findViewById(R.id.image_view_main_show_places_list).performClick();
        // Row 1 is place 102. The click starts PlaceActivity for a result, and the test builds
        // that screen itself from the started intent.
        TestHost.row(list.recyclerView, 1, 3000).performClick();
        ShadowActivity main = shadowOf(places.requireActivity());
        Intent started = main.getNextStartedActivityForResult().intent;
        PlaceActivity placeScreen = Robolectric.buildActivity(PlaceActivity.class, started).setup().get();
        TestHost.waitFor(() -> placeScreen.place != null && placeScreen.imageViewFavorite != null);
        // The star is toggled on the place screen, and back press then sets
        // RESULT_PLACE_UPDATE_CODE with the place id.
        placeScreen.imageViewFavorite.performClick();
        placeScreen.onBackPressed();
        Intent result = shadowOf(placeScreen).getResultIntent();
        assertEquals(PlacesListFragment.RESULT_PLACE_UPDATE_CODE, shadowOf(placeScreen).getResultCode());
        assertEquals(102, result.getIntExtra(PlacesListFragment.EXTRA_PLACE_ID, -1));
        // Feeding the result back to the main activity flags the list's row at once; the DAO write
        // is waited for.
        main.receiveResult(started, PlacesListFragment.RESULT_PLACE_UPDATE_CODE, result);
        assertTrue(list.adapter.placesList.get(1).isFavorites());
        TestHost.waitFor(() -> dao.getStatusFavoriteOfPlace(102));
    }
}
