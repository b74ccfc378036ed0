/*
 * Room entity and Parcelable for a network of places, one row per network, keyed by the server's
 * id. Saving a network again replaces its row. Sorting goes by name, and key is stored and
 * parcelled but is not the row key.
 */
package com.dravelin.chinaapp.api.pojo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dravelin.chinaapp.api.exception.BaseCategory;

/**
 * A network of places, such as a chain whose places all carry its name.
 */
@Entity
public class CategoryNetwork implements BaseCategory, Parcelable, Comparable<CategoryNetwork> {

    @PrimaryKey
    @ColumnInfo(name = "categorynetwork_id")
    public int id;
    @ColumnInfo(name = "categorynetwork_key")
    public int key;
    @ColumnInfo(name = "categorynetwork_name")
    public String name;
    @ColumnInfo(name = "categorynetwork_type")
    public String type;

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Networks are listed by name.
     */
    @Override
    public int compareTo(@NonNull CategoryNetwork network) {
        // A null name sorts as the text "null".
        return String.valueOf(name).compareTo(String.valueOf(network.name));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, key, name, type; createFromParcel reads in the same order.
        dest.writeInt(id);
        dest.writeInt(key);
        dest.writeString(name);
        dest.writeString(type);
    }

    public static final Creator<CategoryNetwork> CREATOR = new Creator<CategoryNetwork>() {
        @Override
        public CategoryNetwork createFromParcel(Parcel in) {
            CategoryNetwork network = new CategoryNetwork();
            network.id = in.readInt();
            network.key = in.readInt();
            network.name = in.readString();
            network.type = in.readString();
            return network;
        }

        @Override
        public CategoryNetwork[] newArray(int size) {
            return new CategoryNetwork[size];
        }
    };
}
