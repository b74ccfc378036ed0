/*
 * Room entity and Parcelable for a place type, kept as a child row of a Place and also passed
 * between components in a Parcel. Equality and hashing use only id, and sorting only name, never
 * key or placeId. Putting the rows of many places into a set therefore leaves one per type.
 */
package com.dravelin.chinaapp.api.pojo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dravelin.chinaapp.api.exception.BaseCategory;

/**
 * A type of place. Stored once for each place of that type, so key is the row's own id.
 */
@Entity(foreignKeys = @ForeignKey(entity = Place.class, parentColumns = "id", childColumns = "place_id"),
        indices = @android.arch.persistence.room.Index("place_id"))
public class Category implements BaseCategory, Parcelable, Comparable<Category> {

    @ColumnInfo(name = "category_id")
    public int id;
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "category_key")
    public int key;
    /**
     * Must name a stored Place row, since Room turns the foreign key on and an insert with an
     * unknown place fails.
     */
    @ColumnInfo(name = "place_id")
    public int placeId;
    @ColumnInfo(name = "category_name")
    public String name;
    @ColumnInfo(name = "category_type")
    public String type;

    /**
     * Room builds rows through this constructor and then fills the public fields.
     */
    public Category() {
    }

    @Ignore
    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    /**
     * Categories are listed by name.
     */
    @Override
    public int compareTo(@NonNull Category category) {
        // String.valueOf turns a null name into "null", so a nameless category sorts as that text,
        // for example after "Museum" because 'n' comes after 'M'.
        return String.valueOf(name).compareTo(String.valueOf(category.name));
    }

    /**
     * The rows stored for several places of one type are one category.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Category && ((Category) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR must read id, key, placeId, name, type in exactly this order. Changing one side
        // alone shifts every field.
        dest.writeInt(id);
        dest.writeInt(key);
        dest.writeInt(placeId);
        dest.writeString(name);
        dest.writeString(type);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            Category category = new Category(in.readInt(), null);
            category.key = in.readInt();
            category.placeId = in.readInt();
            category.name = in.readString();
            category.type = in.readString();
            return category;
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
