/*
 * Declares the Room database at schema version 1 over four entity tables and hands out one shared
 * instance, through which callers reach PlaceDao.
 */
package com.dravelin.chinaapp.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dravelin.chinaapp.api.pojo.Category;
import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.api.pojo.Photo;
import com.dravelin.chinaapp.api.pojo.Place;

@Database(entities = {Place.class, Photo.class, Category.class, CategoryNetwork.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "PLACES";
    public static AppDatabase database;

    // Synchronized so that threads racing on the first call build only one database; later calls
    // ignore their context.
    public static synchronized AppDatabase getInstance(@NonNull Context context) {
        if (database == null) {
            // Queries on the main thread are allowed. A schema version change with no migration
            // drops and recreates every table, so stored rows are lost.
            database = Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return database;
    }

    public abstract PlaceDao getPlaceDao();
}
