/*
 * Gives Room access to places through REPLACE inserts for places, category networks, photos and
 * single categories, updates for a place, and queries over the four tables. getPlace,
 * getPlacesList and getFavouritePlaces build full Place objects by loading place rows and then
 * attaching each place's photos and category through separate queries. All of this work waits
 * inside a Single until it is subscribed.
 */
package com.dravelin.chinaapp.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;
import android.arch.persistence.room.Update;

import com.dravelin.chinaapp.api.pojo.Category;
import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.api.pojo.Photo;
import com.dravelin.chinaapp.api.pojo.Place;

import io.reactivex.Single;

import java.util.List;

@Dao
public abstract class PlaceDao {

    /**
     * REPLACE deletes any row with the same primary key before it inserts, so saving a place list
     * again overwrites rows by id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void setPlaces(List<Place> places);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void setCategoryNetworks(List<CategoryNetwork> categoryNetworks);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void setListPhoto(List<Photo> photos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void setCategory(Category category);

    @Update
    public abstract void updatePlace(Place place);

    @Query("SELECT * FROM Place")
    public abstract List<Place> getListPlaces();

    @Query("SELECT * FROM Category")
    public abstract Single<List<Category>> getCategoryList();

    @Query("SELECT * FROM Photo WHERE place_id=:placeId")
    public abstract List<Photo> getPhotoList(int placeId);

    @Query("SELECT * FROM Place WHERE id=:placeId")
    public abstract Place getPlaceById(int placeId);

    @Transaction
    public Single<Place> getPlace(int placeId) {
        // Nothing runs until subscription; then the place row, its category and its photos are
        // read in that order on the subscribing thread. If no Place has placeId, getPlaceById
        // returns null and the Single ends with a NullPointerException as its error.
        return Single.fromCallable(() -> {
            Place place = getPlaceById(placeId);

            place.setPlaceType(getCategory(placeId));

            place.setPhotos(getPhotoList(placeId));
            return place;
        });
    }

    @Transaction
    public Single<List<Place>> getPlacesList() {
        return Single.fromCallable(() -> {
            List<Place> listPlaces = getListPlaces();
            // Each place adds two queries, so N places cost 2N+1 queries; for example, 10 places
            // make 21.
            for (Place place : listPlaces) {

                place.setPhotos(getPhotoList(place.getPlaceId()));

                // getCategory maps a single row: when several Category rows share a place_id only
                // one comes back, and null comes back when none matches.
                Category category = getCategory(place.getPlaceId());
                place.setPlaceType(category);
            }
            return listPlaces;
        });
    }

    @Query("SELECT * FROM Category WHERE place_id=:placeId")
    public abstract Category getCategory(int placeId);

    @Query("SELECT * FROM categorynetwork")
    public abstract Single<List<CategoryNetwork>> getCategoryNetwork();

    /**
     * isFavorites is stored as INTEGER, so favourites are matched with 1.
     */
    @Query("SELECT * FROM Place WHERE isFavorites=1")
    public abstract List<Place> getPlacesFavourite();

    @Query("SELECT * FROM Place WHERE isFavorites=:isFavorites")
    public abstract int[] getPlaceIds(boolean isFavorites);

    @Query("SELECT isFavorites FROM Place WHERE id=:placeId")
    public abstract boolean getStatusFavoriteOfPlace(int placeId);

    @Query("SELECT * FROM Place WHERE id=:placeId")
    public abstract Place getCurrentPlace(int placeId);

    @Update
    public abstract void updateDescription(Place place);

    @Transaction
    public Single<List<Place>> getFavouritePlaces() {
        // Same assembly as getPlacesList, limited to rows with isFavorites=1.
        return Single.fromCallable(() -> {
            List<Place> listPlaces = getPlacesFavourite();
            for (Place place : listPlaces) {

                place.setPhotos(getPhotoList(place.getPlaceId()));

                Category category = getCategory(place.getPlaceId());
                place.setPlaceType(category);
            }
            return listPlaces;
        });
    }
}
