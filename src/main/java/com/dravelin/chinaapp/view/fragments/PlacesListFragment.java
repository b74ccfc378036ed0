/*
 * Shows a paged list of places inside a parent fragment, which must implement
 * PlacesReadyEventListener, SettingViewOnContactTypeFragment and Filter, as onAttach checks. The
 * list never fetches data itself: downloadPlace asks the parent for a page, or for local data when
 * offline. Results arrive through showPlaces, which appends them to the adapter and filters
 * offline results by the saved category. Scrolling to the bottom requests the next page, and
 * isLoading keeps scrolling from asking again while one is pending. Favourite changes are written
 * through the place DAO on an IO thread, and PlaceActivity results update single rows.
 */
package com.dravelin.chinaapp.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dravelin.chinaapp.Application;
import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.api.pojo.CategoryPreferences;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.activities.PlaceActivity;
import com.dravelin.chinaapp.view.adapters.PlacesAdapter;
import com.dravelin.chinaapp.view.callbacks.Filter;
import com.dravelin.chinaapp.view.callbacks.PlaceOpener;
import com.dravelin.chinaapp.view.callbacks.PlacesEventListener;
import com.dravelin.chinaapp.view.callbacks.PlacesReadyEventListener;
import com.dravelin.chinaapp.view.callbacks.SettingViewOnContactTypeFragment;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlacesListFragment extends PlacesFragmentAbs implements PlacesEventListener, PlaceOpener {

    /**
     * Assigned in onAttach; all three refer to the same parent fragment.
     */
    public PlacesReadyEventListener eventListener;
    public SettingViewOnContactTypeFragment contactTabListener;
    public Filter callbackFilter;

    public RecyclerView recyclerView;
    @BindView(R.id.root)
    public CoordinatorLayout rootView;

    public static final String IMPLEMENT_EXCEPTION_PLACES_READY_EVENT_LISTENER =
            " must implement PlacesReadyEventListener";
    public static final String IMPLEMENT_EXCEPTION_SETTING_VIEW_ON_CONTACT_TYPE_FRAGMENT =
            " must implement SettingViewOnContactTypeFragment";
    /**
     * Result code that onActivityResult treats as a place update; it reads the place id and status
     * from the two extras below.
     */
    public static final int RESULT_PLACE_UPDATE_CODE = 228;
    public static final String EXTRA_PLACE_ID = "EXTRA_PLACE_ID";
    public static final String EXTRA_PLACE_STATUS = "EXTRA_PLACE_STATUS";

    public ProgressBar progressBar;

    /**
     * Created once in setupViews and kept on the fragment, so items survive when the view is
     * rebuilt.
     */
    public PlacesAdapter adapter = null;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    public Menu menu;
    public MenuInflater menuInflater;

    /**
     * Becomes true in the first onViewCreated and never resets, so later views neither download
     * again nor show the progress bar; setupViews runs before onViewCreated, so the first view
     * does show it.
     */
    public boolean isFirstLoading = false;
    public int currentPage = 0;
    /**
     * Starts true so scrolling cannot request a page before the first results arrive; showPlaces
     * sets it false, and paging or updateList sets it true again. currentPage starts at 0 and only
     * paging increments it.
     */
    public boolean isLoading = true;


    public static PlacesListFragment newInstance() {
        return new PlacesListFragment();
    }

    private void setupViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerview_places_list);
        progressBar = v.findViewById(R.id.progressBar);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new PlacesAdapter(getContext(), new ArrayList<Place>(), this);
        }
        recyclerView.setAdapter(adapter);

        if (!isFirstLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // Enables onCreateOptionsMenu and asks the activity to rebuild its menu so the filter item
        // appears.
        setHasOptionsMenu(true);

        getActivity().invalidateOptionsMenu();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down. Example:
                // at the bottom after page 0, with isLoading false, the next scroll state change
                // sets isLoading, moves currentPage to 1 and asks for page 1. Further state
                // changes at the bottom do nothing until showPlaces clears isLoading.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isLoading) {
                        isLoading = true;
                        currentPage++;
                        CategoryPreferences category = PreferencesManager.getCategory(requireContext());
                        // A missing category falls back to DEFAULT_CATEGORY, as in downloadPlace.
                        // Paging always uses placesRequestEvent, whatever the saved category type.
                        eventListener.placesRequestEvent(touristAgency.getId(),
                                category == null ? PreferencesManager.DEFAULT_CATEGORY : category.getCategoryId(),
                                currentPage);
                    }
                }
            }
        });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isFirstLoading) {
            isFirstLoading = true;
            downloadPlace();
        }

    }

    /**
     * Restarts from page 0: it clears the adapter and blocks scroll paging until the new first
     * page arrives.
     */
    public void updateList() {
        isLoading = true;
        currentPage = 0;
        adapter.clearList();
        downloadPlace();
    }

    public void downloadPlace() {
        CategoryPreferences category = PreferencesManager.getCategory(getContext());
        // Offline, the parent is asked for local data and category filtering happens later in
        // showPlaces; online, the category id goes with the request.
        if (Application.getApplication().isOnline()) {
            if (category == null) {
                // With no saved category, DEFAULT_CATEGORY is sent with the current page.
                eventListener.placesRequestEvent(touristAgency.getId(), PreferencesManager.DEFAULT_CATEGORY, currentPage);
            } else {
                if (category.getType().equals("CATEGORY")) {
                    eventListener.placesRequestEvent(touristAgency.getId(), category.getCategoryId(), currentPage);
                } else {
                    // Any type other than CATEGORY uses the network request and passes -1 rather
                    // than currentPage.
                    eventListener.netPlacesRequestEvent(touristAgency.getId(), category.getCategoryId(), -1);
                }
            }
        } else {
            eventListener.getLocalData();
        }
    }

    @Override
    public void showPlaces(List<Place> places, List<CategoryNetwork> categoryNetworkList) {
        // A result of exactly one place with a null name is dropped: isLoading stays true, so
        // scrolling requests no further page, and the progress bar keeps its state.
        if (places.size() == 1 && places.get(0).getName() == null) {
            return;
        } else {
            isLoading = false;
            if (Application.getApplication().isOnline()) {
                progressBar.setVisibility(View.GONE);
                // Online results are appended, so each page adds to the ones before it.
                adapter.add(filterByLocation(places));
            } else {
                // Offline, filtering happens here; with no saved category nothing is added and the
                // progress bar stays visible.
                CategoryPreferences category = PreferencesManager.getCategory(getContext());
                if (category != null) {
                    List<Place> filteredPlaces = new ArrayList<>();

                    // For a network category, the network with the saved id supplies a name, and
                    // only places with exactly that name are kept. Example: a saved id 7 that
                    // matches a network named X keeps every place named X.
                    if (!category.getType().equals("CATEGORY")) {
                        String networkName = "";
                        for (CategoryNetwork categoryNetwork : categoryNetworkList) {
                            if (categoryNetwork.getId() == category.getCategoryId()) {
                                networkName = categoryNetwork.getName();
                                break;
                            }
                        }
                        for (Place place : places) {
                            if (place.getName().equals(networkName)) {
                                filteredPlaces.add(place);
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                        adapter.add(filterByLocation(filteredPlaces));
                    } else {
                        // For a plain category, id 1 keeps every place; any other id keeps the
                        // places whose place type id equals it.
                        if (category.getCategoryId() != 1) {
                            int categoryId = category.getCategoryId();
                            for (Place place : places) {
                                if (categoryId == place.getPlaceType().getId()) {
                                    filteredPlaces.add(place);
                                }
                            }
                            progressBar.setVisibility(View.GONE);
                            adapter.add(filterByLocation(filteredPlaces));
                        } else {
                            progressBar.setVisibility(View.GONE);
                            adapter.add(filterByLocation(places));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_places_list, container, false);
        setupViews(v);
        return v;
    }


    @Override
    public void onAttach(Context context) {
        // The parent is checked and cast before super.onAttach, so a parent lacking any of the
        // three interfaces throws and the fragment never attaches.
        if (getParentFragment() instanceof PlacesReadyEventListener
                && getParentFragment() instanceof SettingViewOnContactTypeFragment
                && getParentFragment() instanceof Filter
        ) {
            eventListener = (PlacesReadyEventListener) getParentFragment();
            contactTabListener = (SettingViewOnContactTypeFragment) getParentFragment();
            callbackFilter = (Filter) getParentFragment();
        } else {
            throw new RuntimeException(getParentFragment()
                    + IMPLEMENT_EXCEPTION_PLACES_READY_EVENT_LISTENER
                    + IMPLEMENT_EXCEPTION_SETTING_VIEW_ON_CONTACT_TYPE_FRAGMENT
            );
        }
        super.onAttach(context);
    }


    @Override
    public void changePlaceStatus(final Place place) {

        // The DAO write runs on the IO scheduler and the callbacks run on the main thread; the
        // subscription joins compositeDisposable so that onDestroy can cancel it.
        Completable.fromAction(() -> Application.getPlaceDao().updatePlace(place))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        // A message appears only when the place became a favourite and the view
                        // still exists. Removal is silent.
                        if (place.isFavorites() && getView() != null) {
                            Snackbar snackbar = Snackbar.make(getView(), getString(R.string.add_in_favorites), Snackbar.LENGTH_LONG);
                            TextView snackView = snackbar.getView().findViewById(R.id.snackbar_text);
                            snackView.setTextColor(Color.WHITE);
                            snackbar.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void openPlace(int placeId, boolean placeStatus) {
        // REQUEST_PLACE_ACTIVITY comes from the base class; the answer returns through
        // onActivityResult.
        startActivityForResult(PlaceActivity.getActivityIntent(getContext(), placeId, placeStatus), REQUEST_PLACE_ACTIVITY);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // RESULT_SEND_MESSAGE makes the parent show its contact view.
        if (resultCode == RESULT_SEND_MESSAGE) {
            contactTabListener.setViewOnContactTypeFragment();
        } else if (resultCode == RESULT_PLACE_UPDATE_CODE) {
            if (resultData != null) {
                // Missing extras fall back to id -1 and status false before the adapter updates
                // that row.
                int placeId = resultData.getIntExtra(EXTRA_PLACE_ID, -1);
                boolean placeStatus = resultData.getBooleanExtra(EXTRA_PLACE_STATUS, false);
                adapter.updateItemPosition(placeId, placeStatus);
            }
        }
    }

    public void updateFavourite(Place place) {
        // A null place is ignored; otherwise its row is updated with status false, whatever the
        // place holds.
        if (place != null) adapter.updateItemPosition(place.getPlaceId(), false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.toolbar_with_filter, menu);
        this.menu = menu;
        menuInflater = inflater;
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.filter) {
            openFilters();
        }
        // Every item is reported as handled, including items other than the filter.
        return true;
    }


    private void openFilters() {
        callbackFilter.openFilter();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes any DAO write still pending, so its callbacks no longer run after
        // destruction, and it leaves the container usable.
        compositeDisposable.clear();

    }
}
