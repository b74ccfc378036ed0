/*
 * Keeps the running Application in a static field so code without a Context can reach it, the Room
 * database and the place DAO. It also checks connectivity through the system ConnectivityManager.
 */
package com.dravelin.chinaapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravelin.chinaapp.database.AppDatabase;
import com.dravelin.chinaapp.database.PlaceDao;

/**
 * Gives the whole app its database and tells whether the device is online.
 */
public class Application extends android.app.Application {

    private static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every static getter reads this field, so each returns null or fails until onCreate has
        // run.
        application = this;
    }

    public static Application getApplication() {
        return application;
    }

    public static AppDatabase getAppDatabase() {
        return AppDatabase.getInstance(application);
    }

    public static PlaceDao getPlaceDao() {
        return getAppDatabase().getPlaceDao();
    }

    public boolean isOnline() {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
