/*
 * Room entity for a partner place, keyed by its server id. The boxed fields may be null and are
 * stored as NULL. Room skips photos and placeType, so a Place read from the database has an empty
 * photo list and no type until the caller sets them.
 */
package com.dravelin.chinaapp.api.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.dravelin.chinaapp.api.ApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * A partner place. Its photos and its category come with it from the server and are stored in
 * their own tables.
 */
@Entity
public class Place implements Comparable<Place> {

    /**
     * Must not be null: it is the primary key, and both insert and update bind it.
     */
    @PrimaryKey
    @NonNull
    public Integer id;
    public String name;
    public Double sale;
    public String address;
    public Double latitude;
    public Double longitude;
    public String payMethods;
    public String description;
    public Boolean gift;
    /**
     * Primitive, so it is never null and is always stored as 0 or 1.
     */
    public boolean isFavorites;
    public Boolean isExcursion;

    @Ignore
    public List<Photo> photos = new ArrayList<>();
    @Ignore
    public Category placeType;

    /**
     * Appends to the base URL, which Retrofit requires to end in "/". For example, photo 42 gives
     * the base URL followed by "images/photo/42.png".
     */
    public static String getImage(int photoId) {
        return ApiService.getBaseUrl() + "images/photo/" + photoId + ".png";
    }

    public Integer getPlaceId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getSale() {
        return sale;
    }

    public String getAddress() {
        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPayMethods() {
        return payMethods;
    }

    public String getDescription() {
        return description;
    }

    /**
     * May be null because gift is boxed; unboxing it in a condition would then throw
     * NullPointerException.
     */
    public Boolean hasGift() {
        return gift;
    }

    public Boolean getExcursion() {
        return isExcursion;
    }

    public boolean isFavorites() {
        return isFavorites;
    }

    public void setFavorites(boolean favorites) {
        isFavorites = favorites;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Returns the same list object as getPhotos.
     */
    public List<Photo> getPhotoList() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public Category getPlaceType() {
        return placeType;
    }

    public void setPlaceType(Category placeType) {
        this.placeType = placeType;
    }

    /**
     * Places are listed by name.
     */
    @Override
    public int compareTo(@NonNull Place place) {
        // A null name sorts as the text "null".
        return String.valueOf(name).compareTo(String.valueOf(place.name));
    }
}
