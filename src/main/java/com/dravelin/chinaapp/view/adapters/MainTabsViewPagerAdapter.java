/*
 * Supplies the four main-screen tabs (places list, map, contact, favorites) to a ViewPager. Each
 * fragment is created on its first getItem and kept in a field, so later getItem calls and the
 * forwarding methods reach the same instance. The forwarding methods push place data, map
 * permission checks and favorite changes to those cached fragments, so the matching tab must have
 * gone through getItem first. showPlaces alone can fall back to the FragmentManager's first
 * fragment. The adapter also acts as CurrentLocationProvider by asking the map fragment.
 */
package com.dravelin.chinaapp.view.adapters;

import android.content.Context;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.view.callbacks.CurrentLocationProvider;
import com.dravelin.chinaapp.view.fragments.ContactTypeFragment;
import com.dravelin.chinaapp.view.fragments.FavoritesPlacesListFragment;
import com.dravelin.chinaapp.view.fragments.PlacesListFragment;
import com.dravelin.chinaapp.view.fragments.PlacesMapFragment;

import java.util.List;

public class MainTabsViewPagerAdapter extends FragmentStatePagerAdapter implements CurrentLocationProvider {

    /**
     * Tab indices run from 0 to 3, and TABS_COUNT must equal the number of switch cases in getItem
     * and getPageTitle.
     */
    public static final int LIST_TAB = 0;
    public static final int MAP_TAB = 1;
    public static final int CONTACT_TAB = 2;
    public static final int FAVORITES_PLACE_TAB = 3;
    public static final int TABS_COUNT = 4;
    public final Context context;
    public PlacesListFragment placesListFragment;
    public PlacesMapFragment placesMapFragment;
    public ContactTypeFragment contactFragment;
    public FavoritesPlacesListFragment favoritesPlaceFragment;

    public MainTabsViewPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0..3 match no case and return null.
        Fragment fragment = null;
        switch (position) {
            case LIST_TAB:
                placesListFragment = placesListFragment != null ? placesListFragment : PlacesListFragment.newInstance();
                fragment = placesListFragment;
                break;
            case MAP_TAB:
                placesMapFragment = placesMapFragment != null ? placesMapFragment : PlacesMapFragment.newInstance();
                fragment = placesMapFragment;
                break;
            case CONTACT_TAB:
                contactFragment = contactFragment != null ? contactFragment : ContactTypeFragment.newInstance();
                fragment = contactFragment;
                break;
            case FAVORITES_PLACE_TAB:
                favoritesPlaceFragment = favoritesPlaceFragment != null ? favoritesPlaceFragment : FavoritesPlacesListFragment.newInstance();
                fragment = favoritesPlaceFragment;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case LIST_TAB:
                return context.getResources().getString(R.string.main_list);
            case MAP_TAB:
                return context.getResources().getString(R.string.main_map);
            case CONTACT_TAB:
                // The contact and favorites titles are fixed literals, not string resources.
                return "CONTACT_TAB";
            case FAVORITES_PLACE_TAB:
                return "FAVORITES_PLACE_TAB";
        }

        // Any position outside the four tabs has no title.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as gone on each notifyDataSetChanged, so the pager
        // recreates all visible pages through getItem.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return TABS_COUNT;
    }

    public void showPlaces(List<Place> places, List<CategoryNetwork> categoryNetworkList, FragmentManager fragmentManager, int viewPagerId, int currentItem) {
        // When getItem has not run, for example after the FragmentManager restored its fragments
        // itself, the manager's first fragment is taken and cast. The list fragment must be at
        // index 0 of that list.
        if (placesListFragment == null) {
            placesListFragment = (PlacesListFragment) fragmentManager.getFragments().get(0);
            placesListFragment.showPlaces(places, categoryNetworkList);
        } else {
            placesListFragment.showPlaces(places, categoryNetworkList);
        }
    }
    public void updateShowFavouriteList(List<Place> places, List<CategoryNetwork> categoryNetworkList){
        // Requires that the favorites tab has already been created through getItem.
        favoritesPlaceFragment.showPlaces(places, categoryNetworkList);
    }
    public void updateMap(List<Place> places) {
        // The map fragment gets only the places; its category list is null.
        placesMapFragment.showPlaces(places, null);
    }

    public void checkMapPermission() {
        placesMapFragment.checkMapPermission();
    }

    public void updateList() {
        placesListFragment.updateList();
    }
    public void updateFavourite(Place place) {
        placesListFragment.updateFavourite(place);
    }
    @Override
    public Location getCurrentLocation() {
        // The location comes from the map fragment, so the map tab must already exist.
        return placesMapFragment.getCurrentLocation();
    }

}
