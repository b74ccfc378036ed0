/*
 * Room entity for one photo, kept as a child row of its Place through place_id. place is held in
 * memory only and is never stored.
 */
package com.dravelin.chinaapp.api.pojo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

/**
 * A photo of a place. Its image is loaded from Place.getImage(id).
 */
@Entity(foreignKeys = @ForeignKey(entity = Place.class, parentColumns = "id", childColumns = "place_id"),
        indices = @android.arch.persistence.room.Index("place_id"))
public class Photo {

    @PrimaryKey
    public int id;
    @ColumnInfo(name = "place_id")
    public int placeId;
    public String content;
    /**
     * Stored as 1 for true and 0 for false.
     */
    public boolean isMain;
    public String description;

    @Ignore
    public Place place;

    public int getId() {
        return id;
    }

    public boolean isMain() {
        return isMain;
    }

    public String getDescription() {
        return description;
    }

    public void setPlace(Place place) {
        this.place = place;
    }
}
