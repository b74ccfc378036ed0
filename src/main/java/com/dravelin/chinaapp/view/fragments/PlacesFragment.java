/*
 * Runs the main tab screen: a ViewPager that cannot be swiped, with pages from
 * MainTabsViewPagerAdapter, and a row of image buttons that switch pages and recolour their icons.
 * On start it loads categories and networks from ApiService when online, or from the local DAO
 * when offline. It then turns the saved category preference into currentCategory. Through the
 * listener interfaces it implements, it requests places by category, by network, from the local
 * store, or as favourites, and hands each result to the adapter on the main thread. The first full
 * place load also stores places, photos and categories, then fetches each place's details and
 * images in the background.
 */
package com.dravelin.chinaapp.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravelin.chinaapp.Application;
import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.ApiService;
import com.dravelin.chinaapp.api.exception.BaseCategory;
import com.dravelin.chinaapp.api.pojo.Category;
import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.api.pojo.CategoryPreferences;
import com.dravelin.chinaapp.api.pojo.Photo;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.api.pojo.TouristAgency;
import com.dravelin.chinaapp.utils.LanguageDetector;
import com.dravelin.chinaapp.utils.MessageBoxBuilder;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.activities.BarcodeActivity;
import com.dravelin.chinaapp.view.activities.CategoriesActivity;
import com.dravelin.chinaapp.view.activities.ToolbarActivity;
import com.dravelin.chinaapp.view.adapters.MainTabsViewPagerAdapter;
import com.dravelin.chinaapp.view.callbacks.BaseMethodHandler;
import com.dravelin.chinaapp.view.callbacks.CurrentLocationProvider;
import com.dravelin.chinaapp.view.callbacks.Filter;
import com.dravelin.chinaapp.view.callbacks.PlacesReadyEventListener;
import com.dravelin.chinaapp.view.callbacks.SettingViewOnContactTypeFragment;
import com.dravelin.chinaapp.view.custom.NoScrollViewPager;
import com.squareup.picasso.Picasso;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PlacesFragment extends Fragment
        implements CurrentLocationProvider, PlacesReadyEventListener,
        SettingViewOnContactTypeFragment, Filter, FavoritesPlacesListFragment.RemoveFavouriteListener {

    /**
     * Request code for CategoriesActivity; onActivityResult reacts only to this code together with
     * RESULT_OK.
     */
    public static final int REQUEST_CATEGORY = 1004;
    public final int SETTINGS_REQUEST_CODE = 1;
    public BaseMethodHandler baseMethodHandler;
    public MainTabsViewPagerAdapter pagerAdapter;
    /**
     * Replaced wholesale by onSuccess; openFilter passes copies of this list and networks to
     * CategoriesActivity.
     */
    public List<Category> categories = new ArrayList<>();
    public List<CategoryNetwork> networks = new ArrayList<>();
    /**
     * Holds "CATEGORY" or "NETWORK"; getCategoryById sets it on a match, and getCategoryItems
     * overwrites it with the saved preference's type.
     */
    public String categoryType;
    public BaseCategory currentCategory;
    /**
     * -1 means no page is remembered; tab clicks set it and onStop saves the pager position into
     * it, so onResume and setupTabs can restore the icons.
     */
    public int currentPage = -1;
    public ToolbarActivity toolbarActivity;

    /**
     * Every subscription made here is added to this container, and onDestroy clears it, which
     * disposes them all.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set on the first placesRequestEvent so the download-and-cache request runs only once per
     * fragment instance.
     */
    public boolean isFullLoading = false;

    @BindView(R.id.viewpager_place_photos) public NoScrollViewPager viewPager;
    @BindView(R.id.image_view_google_maps) public ImageView imageViewGoogleIcon;
    @BindView(R.id.image_view_main_show_places_list) public ImageView imageViewMenuList;
    @BindView(R.id.image_view_contact_by_email) public ImageView imageViewEmail;
    @BindView(R.id.image_view_favorites_place_list) public ImageView imageViewStar;

    public static PlacesFragment newInstance() {
        return new PlacesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_place, container, false);
        // The binding must happen before setupTabs, which uses viewPager.
        ButterKnife.bind(this, rootView);
        setupTabs();
        return rootView;
    }

    public Location getCurrentLocation() {
        // Delegates to the adapter, which setupTabs creates in onCreateView, so this needs the
        // view to have been created first.
        return pagerAdapter.getCurrentLocation();
    }

    private void openApplicationSettings() {
        Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name opens the system details page for this app.
        appSettingsIntent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
        startActivityForResult(appSettingsIntent, SETTINGS_REQUEST_CODE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // baseMethodHandler was set in onAttach, which runs before onStart. When online but no
        // agency is saved, nothing is loaded and onSuccess is not reached.
        TouristAgency agency = PreferencesManager.getTouristAgency(requireContext());
        if (baseMethodHandler.isOnline()) {
            if (agency != null) {
                compositeDisposable.add(ApiService.getInstance().getCategories(agency.getId(),
                        LanguageDetector.getLanguageId(requireContext()))
                        .doOnSuccess(categoryResult -> Application.getPlaceDao()
                                .setCategoryNetworks(categoryResult.getNets()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(categoryResult -> onSuccess(categoryResult.getTypes(),
                                categoryResult.getNets()), this::onError));
            }
        } else {
            // The dialog's button has an empty action; the cached categories are loaded whether or
            // not it is dismissed.
            MessageBoxBuilder.build(requireContext(), getString(R.string.error_connection),
                    (dialogInterface, i) -> { })
                    .show();
            // zipWith emits a single Pair once both the cached category list and the cached
            // networks have emitted.
            compositeDisposable.add(Application.getPlaceDao().getCategoryList()
                    .zipWith(Application.getPlaceDao().getCategoryNetwork(),
                            Pair::new)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(listListPair -> {
                        // The HashSet drops categories that compare equal, but it also loses their
                        // stored order.
                        HashSet<Category> uniqueCategories = new HashSet<>(listListPair.first);
                        categories.clear();
                        // A synthetic "all places" entry with id 1 is put first, so
                        // showCurrentCategory's default and getCategoryById's fallback both use id
                        // 1.
                        categories.add(new Category(1, getString(R.string.all_places)));
                        categories.addAll(uniqueCategories);
                        onSuccess(categories, listListPair.second);
                    }, this::onError));
        }

    }

    @Override
    public void onStop() {
        // Saved before the view stops, so icons and title can be restored when the fragment
        // returns.
        currentPage = viewPager.getCurrentItem();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // cleanButton uses toolbarActivity, so it must be assigned before the call below.
        toolbarActivity = (ToolbarActivity) getActivity();
        // Update current tabs menu navigation icons
        if (currentPage != -1) cleanButton(currentPage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement BaseMethodHandler; otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof BaseMethodHandler) {
            baseMethodHandler = (BaseMethodHandler) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BaseMethodHandler");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CATEGORY
                && resultCode == Activity.RESULT_OK) {
            // The chosen category is read back from preferences, not from the result intent.
            CategoryPreferences savedCategory = PreferencesManager.
                    getCategory(requireContext());
            BaseCategory selectedCategory = getCategoryById(savedCategory) ;

            if (selectedCategory != null) {
                // Replaces the active category and asks the adapter to reload its list for it.
                currentCategory = selectedCategory;
                pagerAdapter.updateList();
            }
        }
    }

    /**
     * The order matters: showCurrentCategory saves a default preference on the first run, and
     * getCategoryItems then dereferences that preference.
     */
    private void onSuccess(List<Category> categories, List<CategoryNetwork> networks) {
        this.categories = categories;
        this.networks = networks;

        showCurrentCategory();
        getCategoryItems();
        enableCategoriesControls();
    }

    private void enableCategoriesControls() {
        // Only the list and favourites buttons are made clickable here, once categories and
        // networks are in place.
        imageViewMenuList.setClickable(true);
        imageViewStar.setClickable(true);
    }

    private void onError(Throwable e) {
        // ProtocolException failures are dropped without a message; any other error shows the
        // connection error text.
        if (!(e instanceof ProtocolException)) {
            baseMethodHandler.showMessage(getString(R.string.error_connection));
        }
    }

    private void showCurrentCategory() {
        CategoryPreferences selectedCategory = PreferencesManager.getCategory(requireContext());
        // First run: no preference exists, so the first list entry is saved as a CATEGORY and
        // used. Offline, that entry is the id 1 "all places" item; the list must not be empty.
        if (selectedCategory == null) {
            PreferencesManager.saveCategory(requireContext(), this.categories.get(0).getId(),
                    "CATEGORY");
            currentCategory = this.categories.get(0);
        } else if (currentCategory == null) {
            currentCategory = getCategoryById(selectedCategory);
        }
    }

    @OnClick({R.id.image_view_main_barcode,
            R.id.image_view_main_show_places_list,
            R.id.image_view_favorites_place_list,
            R.id.image_view_google_maps,
            R.id.image_view_contact_by_email})
    public void menuItemClick(ImageView imageView) {
        // Each tab button sets currentPage, the title, the pager page and its own highlighted
        // icon, then cleanButton resets the other three icons. The barcode button opens an
        // activity and leaves the page unchanged.
        switch (imageView.getId()) {
            case R.id.image_view_main_show_places_list:
                currentPage = MainTabsViewPagerAdapter.LIST_TAB;
                toolbarActivity.setToolbarTitle(getString(R.string.main_toolbar_name));
                viewPager.setCurrentItem(MainTabsViewPagerAdapter.LIST_TAB);
                imageView.setImageResource(R.drawable.ic_menu_bottom_tab_white);
                cleanButton(MainTabsViewPagerAdapter.LIST_TAB);
                break;
            case R.id.image_view_google_maps:
                currentPage = MainTabsViewPagerAdapter.MAP_TAB;
                toolbarActivity.setToolbarTitle(getString(R.string.main_map));
                viewPager.setCurrentItem(MainTabsViewPagerAdapter.MAP_TAB);
                imageView.setImageResource(R.drawable.ic_location_bottom_tab_white);
                cleanButton(MainTabsViewPagerAdapter.MAP_TAB);
                break;
            case R.id.image_view_contact_by_email:
                currentPage = MainTabsViewPagerAdapter.CONTACT_TAB;
                toolbarActivity.setToolbarTitle(getString(R.string.connect_with_us_tab));
                viewPager.setCurrentItem(MainTabsViewPagerAdapter.CONTACT_TAB);
                imageView.setImageResource(R.drawable.ic_mail_bottom_tab_white);
                cleanButton(MainTabsViewPagerAdapter.CONTACT_TAB);
                break;
            case R.id.image_view_favorites_place_list:
                currentPage = MainTabsViewPagerAdapter.FAVORITES_PLACE_TAB;
                toolbarActivity.setToolbarTitle(getString(R.string.favorites_tab));
                viewPager.setCurrentItem(MainTabsViewPagerAdapter.FAVORITES_PLACE_TAB);
                imageView.setImageResource(R.drawable.ic_star_bottom_tab);
                cleanButton(MainTabsViewPagerAdapter.FAVORITES_PLACE_TAB);
                break;
            case R.id.image_view_main_barcode:
                openBarcode();
                break;
        }
    }

    /**
     * Sets the title for the page and resets the icons of the other pages, but not the page's own
     * icon, which callers set. Values outside 0–3 do nothing.
     */
    private void cleanButton(int page) {
        switch (page) {
            case MainTabsViewPagerAdapter.LIST_TAB:
                toolbarActivity.setToolbarTitle(getString(R.string.main_toolbar_name));
                imageViewEmail.setImageResource(R.drawable.ic_connect_bottom_tab);
                imageViewGoogleIcon.setImageResource(R.drawable.ic_location_bottom_tab);
                imageViewStar.setImageResource(R.drawable.ic_star_bottom_tab_white);
                break;
            case MainTabsViewPagerAdapter.MAP_TAB:
                toolbarActivity.setToolbarTitle(getString(R.string.main_map));
                imageViewMenuList.setImageResource(R.drawable.ic_menu_bottom_tab);
                imageViewEmail.setImageResource(R.drawable.ic_connect_bottom_tab);
                imageViewStar.setImageResource(R.drawable.ic_star_bottom_tab_white);
                break;
            case MainTabsViewPagerAdapter.CONTACT_TAB:
                toolbarActivity.setToolbarTitle(getString(R.string.connect_with_us_tab));
                imageViewMenuList.setImageResource(R.drawable.ic_menu_bottom_tab);
                imageViewGoogleIcon.setImageResource(R.drawable.ic_location_bottom_tab);
                imageViewStar.setImageResource(R.drawable.ic_star_bottom_tab_white);
                break;
            case MainTabsViewPagerAdapter.FAVORITES_PLACE_TAB:
                toolbarActivity.setToolbarTitle(getString(R.string.favorites_tab));
                imageViewMenuList.setImageResource(R.drawable.ic_menu_bottom_tab);
                imageViewGoogleIcon.setImageResource(R.drawable.ic_location_bottom_tab);
                imageViewEmail.setImageResource(R.drawable.ic_connect_bottom_tab);
                break;
        }
    }

    @Override
    public void openFilter() {
        // currentCategory is set once the categories have loaded.
        if (categories != null && networks != null && currentCategory != null) {
            // The lists are copied into new ArrayLists for the intent, and currentCategory's id
            // and categoryType tell the screen which entry is selected.
            Intent intent = CategoriesActivity.getActivityIntent(requireContext(),
                    new ArrayList<>(categories), new ArrayList<>(networks),
                    currentCategory.getId(), categoryType);
            startActivityForResult(intent, REQUEST_CATEGORY);
        }
    }

    private void openBarcode() {
        startActivity(BarcodeActivity.getActivityIntent(requireContext()));
    }

    private void setupTabs() {
        // Setup runs only while pagerAdapter is null, so a second call does nothing.
        if (pagerAdapter == null) {
            pagerAdapter = new MainTabsViewPagerAdapter(requireContext(), getChildFragmentManager());
            // Keeps two pages on each side of the current one alive, so switching tabs does not
            // recreate them.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(pagerAdapter);
            // Swiping is off, so pages change only through setCurrentItem from the buttons or
            // setViewOnContactTypeFragment.
            viewPager.setPagingEnabled(false);
            if (currentPage != -1) {
                viewPager.setCurrentItem(currentPage);
                cleanButton(currentPage);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) { }

                @Override
                public void onPageSelected(int position) {
                    // Each time the map page is selected, the adapter runs its map permission
                    // check.
                    if (position == MainTabsViewPagerAdapter.MAP_TAB) pagerAdapter.checkMapPermission();
                }

                @Override
                public void onPageScrollStateChanged(int state) { }
            });
        }
    }

    private void getCategoryItems() {
        // The saved preference must exist; on the first run showCurrentCategory saves one just
        // before this is called.
        currentCategory = getCategoryById(PreferencesManager.getCategory(requireContext()));
        categoryType = PreferencesManager.getCategory(requireContext()).getType();
    }

    /**
     * Searches categories when the preference type is "CATEGORY" and networks otherwise, setting
     * categoryType on a match. With no match it returns a new Category(1, "all places") and leaves
     * categoryType as it was. Example: preference {NETWORK, 5} with a network of id 5 returns that
     * network and sets "NETWORK".
     */
    public BaseCategory getCategoryById(CategoryPreferences selectedCategory) {
        if (selectedCategory.getType().equals("CATEGORY")) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getId() == selectedCategory.getCategoryId()) {
                    categoryType = "CATEGORY";
                    return categories.get(i);
                }
            }
        } else {
            for (int i = 0; i < networks.size(); i++) {
                if (networks.get(i).getId() == selectedCategory.getCategoryId()) {
                    categoryType = "NETWORK";
                    return networks.get(i);
                }
            }
        }
        return new Category(1, getString(R.string.all_places));
    }

    private void getPlacesSuccess(List<Place> places, List<CategoryNetwork> categoryNetworks) {
        // The online paths pass null networks; getLocalData passes the cached ones. The current
        // pager position goes along too.
        pagerAdapter.showPlaces(places, categoryNetworks, getChildFragmentManager(),
                R.id.viewpager_place_photos, viewPager.getCurrentItem());
    }

    /**
     * Up to three requests run in parallel. The first uses page and feeds the list. The second uses
     * -1 and feeds the map. The third, with -1, runs once and fills the local cache.
     */
    @Override
    public void placesRequestEvent(int touristAgencyId, int categoryId, int page) {
        compositeDisposable.add(ApiService.getInstance().getPlaces(touristAgencyId, categoryId,
                page, LanguageDetector.getLanguageId(requireContext()))
                .map(PlacesFragment::keepLocalFavourites)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(places -> {
                            getPlacesSuccess(places, null);
                        },
                        this::onError));

        compositeDisposable.add(ApiService.getInstance().getPlaces(touristAgencyId, categoryId,
                -1, LanguageDetector.getLanguageId(requireContext()))
                .map(PlacesFragment::keepLocalFavourites)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(places -> {
                            updateMap(places);
                        },
                        this::onError));

        if (!isFullLoading) {
            isFullLoading = true;
            // Uses markStoredFavourites rather than keepLocalFavourites, so favourite flags come
            // from the DAO's id list.
            compositeDisposable.add(ApiService.getInstance().getPlaces(touristAgencyId, categoryId,
                    -1, LanguageDetector.getLanguageId(requireContext()))
                    .map(PlacesFragment::markStoredFavourites)
                    .doOnSuccess(places -> {
                        // This runs on the io thread because it comes before observeOn. It saves
                        // the places, each place's photos, and each place's category tagged with
                        // its placeId, then starts the detail download.
                        Application.getPlaceDao().setPlaces(places);
                        for (Place place : places) {
                            Application.getPlaceDao().setListPhoto(place.getPhotoList());
                            Category category = place.getPlaceType();
                            category.setPlaceId(place.getPlaceId());
                            Application.getPlaceDao().setCategory(category);
                        }
                        downLoadFullList(places);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(places -> { },
                            this::onError));
        }
    }

    /**
     * Keep the favourite flag stored locally. Runs before observeOn, so the DAO is queried off the
     * main thread. Only places already stored take the local flag; new ones keep the server value.
     */
    public static List<Place> keepLocalFavourites(List<Place> places) {
        for (Place place : places) {
            Place currentPlace = Application.getAppDatabase().getPlaceDao()
                    .getCurrentPlace(place.getPlaceId());
            if (currentPlace != null) {
                place.setFavorites(currentPlace.isFavorites());
            }
        }
        return places;
    }

    /**
     * Mark places whose ids are stored as favourites
     */
    public static List<Place> markStoredFavourites(List<Place> places) {
        // Only sets flags to true and never clears one. Example: stored ids {3, 7} and places 7
        // and 9 leave place 7 true and place 9 with the server value.
        int[] favoriteIds = Application.getPlaceDao().getPlaceIds(true);
        for (int i = 0; i < favoriteIds.length; i++) {
            for (Place place : places) {
                if (favoriteIds[i] == place.getPlaceId().intValue()) {
                    place.setFavorites(true);
                }
            }
        }
        return places;
    }

    private void downLoadFullList(List<Place> places) {
        // Each place's download is subscribed on io and they run concurrently. Both handlers are
        // empty, so completion is ignored, and the first error ends the whole chain without a
        // message.
        compositeDisposable.add(Observable.fromIterable(places)
                .flatMapCompletable(place -> downloadCurrentPlace(place)
                            .subscribeOn(Schedulers.io()))
                .subscribe(() -> { }, throwable -> { }));
    }

    private Completable downloadCurrentPlace(Place place) {
        // Fetches full details and then, in one action, warms the first photo from the list,
        // copies the stored favourite flag, updates the stored place, warms every full photo and
        // stores the photo list.
        return ApiService.getInstance().getPlace(place.getPlaceId(),
                LanguageDetector.getLanguageId(requireContext()))
                .flatMapCompletable(placeFull -> Completable.fromAction(() -> {
                    // fetch() only warms Picasso's cache. A place with no photos has none to fetch.
                    if (!place.getPhotoList().isEmpty()) {
                        Picasso.get().load(Place.getImage(place.getPhotoList().get(0).getId())).fetch();
                    }
                    // The stored record must exist; setPlaces wrote it before downLoadFullList
                    // started. This keeps the local favourite flag instead of the server's.
                    placeFull.setFavorites(Application.getPlaceDao()
                            .getCurrentPlace(placeFull.getPlaceId()).isFavorites());
                    Application.getPlaceDao().updatePlace(placeFull);

                    for (Photo photo : placeFull.getPhotoList()) {
                        Picasso.get().load(Place.getImage(photo.getId())).fetch();
                    }

                    Application.getPlaceDao().setListPhoto(placeFull.getPhotoList());
                }));
    }

    @Override
    public void netPlacesRequestEvent(int touristAgencyId, int networkId, int id) {
        // Unlike placesRequestEvent, network places are not merged with local favourites or
        // cached; the result goes straight to the list.
        compositeDisposable.add(ApiService.getInstance().getNetworkPlaces(touristAgencyId,
                networkId, id, LanguageDetector.getLanguageId(requireContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(places -> {
                    getPlacesSuccess(places, null);
                }, this::onError));
    }

    @Override
    public void getLocalData() {
        // Offline path: places and networks come from the database, are sorted, then filtered by
        // currentCategory when it is a category other than id 1 (the list filters a network).
        compositeDisposable.add(Application.getPlaceDao().getPlacesList()
                .zipWith(Application.getPlaceDao().getCategoryNetwork(), Pair::new)
                .subscribeOn(Schedulers.io())
                .map(PlacesFragment::sortPairLists)
                .map(listListPair -> {
                    // Id 1 is the "all places" entry, so no filtering is done for it. Example:
                    // with category id 4, places whose type id is not 4 are removed.
                    if (currentCategory instanceof Category && currentCategory.getId() != 1) {
                        List<Place> places = (List<Place>) listListPair.first;

                        // Removing through the iterator changes the DAO's list in place without a
                        // ConcurrentModificationException.
                        for(Iterator<Place> iter = places.iterator(); iter.hasNext(); ) {
                            Place place = iter.next();
                            if(place.getPlaceType().getId() != currentCategory.getId()
                                    && currentCategory.getId() != 1) {
                                iter.remove();
                            }
                        }

                    }
                    return listListPair;

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listListPair -> {
                    // The map and the list both receive the same filtered places; the list also
                    // gets the cached networks.
                    updateMap((List<Place>) listListPair.first);
                    getPlacesSuccess((List<Place>) listListPair.first,
                            (List<CategoryNetwork>) listListPair.second);
                }, this::onError));
    }

    /**
     * Sorts both lists in place by natural order and returns the same pair. The elements must be
     * Comparable, or Collections.sort throws ClassCastException.
     */
    public static Pair sortPairLists(Pair listListPair) throws Exception {
        Collections.sort(( (List) listListPair.first));
        Collections.sort(( (List) listListPair.second));
        return listListPair;
    }

    private void updateMap(List<Place> places) {
        pagerAdapter.updateMap(places);
    }

    @Override
    public void getFavouriteData() {
        // Same source and sorting as getLocalData, but with no category filter; the full sorted
        // lists go to the favourites page.
        compositeDisposable.add(Application.getPlaceDao().getPlacesList()
                .zipWith(Application.getPlaceDao().getCategoryNetwork(), Pair::new)
                .subscribeOn(Schedulers.io())
                .map(PlacesFragment::sortFavouritePairLists)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listListPair -> {
                    pagerAdapter.updateShowFavouriteList((List) listListPair.first,
                            (List) listListPair.second);
                }, this::onError));
    }

    public static Pair sortFavouritePairLists(Pair listListPair) throws Exception {
        Collections.sort(( (List) listListPair.first));
        Collections.sort(( (List) listListPair.second));
        return listListPair;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every pending subscription, so no result reaches this fragment after it
        // is destroyed.
        compositeDisposable.clear();
    }

    @Override
    public void setViewOnContactTypeFragment() {
        // Does what the email button does from code: sets the page, highlights the mail icon and
        // lets cleanButton set the title and other icons.
        currentPage = MainTabsViewPagerAdapter.CONTACT_TAB;
        imageViewEmail.setImageResource(R.drawable.ic_mail_bottom_tab_white);
        cleanButton(MainTabsViewPagerAdapter.CONTACT_TAB);
        viewPager.setCurrentItem(MainTabsViewPagerAdapter.CONTACT_TAB);
    }

    @Override
    public void update(Place place) {
        // Forwards a favourite change to the adapter.
        pagerAdapter.updateFavourite(place);
    }
}
