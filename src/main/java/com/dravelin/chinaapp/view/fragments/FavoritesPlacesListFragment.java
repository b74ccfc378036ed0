/*
 * Shows the user's favourite places, read from the local database, in a RecyclerView list. The
 * parent fragment must implement PlacesReadyEventListener, SettingViewOnContactTypeFragment and
 * RemoveFavouriteListener, and onAttach captures it as all three. Once the views are bound, the
 * parent is asked for favourite data. From onStart until onStop, a subscription to the favourites
 * query feeds each emission into the adapter. Tapping an item opens PlaceActivity for a result,
 * and both results and status changes are passed back to the parent.
 */
package com.dravelin.chinaapp.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravelin.chinaapp.Application;
import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.view.activities.PlaceActivity;
import com.dravelin.chinaapp.view.adapters.FavoritesPlacesAdapter;
import com.dravelin.chinaapp.view.callbacks.PlaceOpener;
import com.dravelin.chinaapp.view.callbacks.PlacesEventListener;
import com.dravelin.chinaapp.view.callbacks.PlacesReadyEventListener;
import com.dravelin.chinaapp.view.callbacks.SettingViewOnContactTypeFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FavoritesPlacesListFragment extends PlacesFragmentAbs implements PlaceOpener, PlacesEventListener {
    @BindView(R.id.recyclerview_places_list)
    public RecyclerView recyclerView;
    public static final String IMPLEMENT_EXCEPTION_PLACES_READY_EVENT_LISTENER = " must implement PlacesReadyEventListener";
    public static final String IMPLEMENT_EXCEPTION_SETTING_VIEW_ON_CONTACT_TYPE_FRAGMENT = " must implement SettingViewOnContactTypeFragment";
    public static final String IMPLEMENT_EXCEPTION_PLACE_UPDATE = "must implement RemoveFavouriteListener";
    public PlacesReadyEventListener eventListener;
    public FavoritesPlacesAdapter adapter;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    public SettingViewOnContactTypeFragment contactTabListener;
    public RemoveFavouriteListener removeFavouriteListener;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Implemented by the parent fragment to learn of a place whose favourite status changed, or
     * which came back from PlaceActivity.
     */
    public interface RemoveFavouriteListener {
        void update(Place place);
    }

    public static FavoritesPlacesListFragment newInstance() {
        return new FavoritesPlacesListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favorites_places_list, container, false);
        ButterKnife.bind(this, view);
        setViews();
        return view;
    }

    /**
     * Starts the adapter on an empty list and shows the progress bar. The bar stays visible until
     * the first database emission hides it.
     */
    private void setViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FavoritesPlacesAdapter(getContext(), new ArrayList<Place>(), this);
        recyclerView.setAdapter(adapter);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onAttach, so eventListener already holds the parent fragment.
        eventListener.getFavouriteData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_PLACE_UPDATE_CODE requires non-null data carrying EXTRA_PLACE_ID and
        // EXTRA_PLACE_STATUS. When those extras are absent they default to 999 and true.
        if (resultCode == RESULT_SEND_MESSAGE) {
            contactTabListener.setViewOnContactTypeFragment();
        } else if (resultCode == PlacesListFragment.RESULT_PLACE_UPDATE_CODE) {
            // updateItemPosition receives the id and status from the result, and whatever Place it
            // returns is handed to the parent.
            removeFavouriteListener.update(adapter.updateItemPosition(data.getIntExtra(PlacesListFragment.EXTRA_PLACE_ID, 999), data.getBooleanExtra(PlacesListFragment.EXTRA_PLACE_STATUS, true)));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The subscription added here is disposed by the clear() in onStop.
        compositeDisposable.add(Application.getAppDatabase().getPlaceDao().getFavouritePlaces()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(places -> {
                            // Each emission hides the progress bar and passes the current
                            // favourites list to the adapter.
                            progressBar.setVisibility(View.GONE);
                            adapter.add(places);
                        }
                ));

    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes the subscription but leaves the container usable, so the next onStart can
        // add a new one.
        compositeDisposable.clear();
    }

    @Override
    public void openPlace(int placeId, boolean placeStatus) {
        // REQUEST_PLACE_ACTIVITY and placeStatus go to PlaceActivity. Its results come back through
        // onActivityResult.
        startActivityForResult(PlaceActivity.getActivityIntent(getContext(), placeId, placeStatus), REQUEST_PLACE_ACTIVITY);

    }

    @Override
    public void changePlaceStatus(Place place) {
        // The parent is told first; then the changed place goes to the DAO's updatePlace.
        removeFavouriteListener.update(place);
        Application.getPlaceDao().updatePlace(place);
    }

    /**
     * Left empty because this list is filled from the database subscription, not through this
     * callback.
     */
    @Override
    public void showPlaces(List<Place> places, List<CategoryNetwork> categoryNetworkList) {
    }

    @Override
    public void onAttach(Context context) {
        // If the parent fragment lacks any of the three interfaces, or there is no parent at all,
        // this throws with the three messages joined together.
        if (!(getParentFragment() instanceof PlacesReadyEventListener) || !(getParentFragment() instanceof SettingViewOnContactTypeFragment) || !(getParentFragment() instanceof RemoveFavouriteListener)) {
            throw new RuntimeException(getParentFragment() + IMPLEMENT_EXCEPTION_PLACES_READY_EVENT_LISTENER + IMPLEMENT_EXCEPTION_SETTING_VIEW_ON_CONTACT_TYPE_FRAGMENT + IMPLEMENT_EXCEPTION_PLACE_UPDATE);
        }
        // The same parent object serves as all three listeners, and they are assigned before
        // super.onAttach.
        eventListener = (PlacesReadyEventListener) getParentFragment();
        contactTabListener = (SettingViewOnContactTypeFragment) getParentFragment();
        removeFavouriteListener = (RemoveFavouriteListener) getParentFragment();
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the clear from onStop; clearing a container that is already empty has no effect.
        compositeDisposable.clear();
    }
}
