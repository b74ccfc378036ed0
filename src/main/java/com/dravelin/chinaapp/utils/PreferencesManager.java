/*
 * Stores and reloads app state in one private SharedPreferences file: the chosen tourist agency, a
 * barcode, a category, a map polyline, a route list and the last start and end coordinates.
 * Objects are converted to JSON with Gson and kept as strings under fixed keys. Each save writes
 * with apply(), and each get parses the string back. Getters return null when their key was never
 * written or after clearAllPreferences. Every call reopens the same file by name, so no setup or
 * call order is needed.
 */
package com.dravelin.chinaapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravelin.chinaapp.api.pojo.CategoryPreferences;
import com.dravelin.chinaapp.api.pojo.TouristAgency;
import com.dravelin.chinaapp.api.pojo.direction.Coordinates;
import com.dravelin.chinaapp.api.pojo.direction.Route;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PreferencesManager {
    /**
     * Every method here uses this one file, so clearAllPreferences wipes all the keys below at
     * once.
     */
    public static final String PREFERENCE_NAME = "com.dravelin.chinaapp.PREFERENCES_FILE";
    public static final String PREFERENCE_TOURIST_AGENCY = "TOURIST_AGENCY";
    public static final String PREFERENCE_CATEGORY = "CATEGORY";
    public static final String PREFERENCE_AGENCY_BARCODE = "AGENCY_BARCODE";
    public static final String PREFERENCE_POLYLINE = "POLYLINE";
    public static final String PREFERENCES_ROUTE = "ROUTE";
    public static final String PREFERENCES_LAST_END_COORDINATES = "LAST_END_COORDINATES";
    public static final String PREFERENCES_LAST_START_COORDINATES = "LAST_START_COORDINATES";

    public static final int DEFAULT_CATEGORY = 1;

    /**
     * Returns null when no agency is stored. Otherwise it returns a freshly parsed object, so
     * changing that object does not change what is stored until setTouristAgency is called.
     */
    public static TouristAgency getTouristAgency(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString(PREFERENCE_TOURIST_AGENCY, null);
        if (json != null) {
            return gson.fromJson(json, TouristAgency.class);
        } else {
            return null;
        }
    }

    public static void savePolyline(Context context, List<LatLng> list) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();

        String json = gson.toJson(list);

        editor.putString(PREFERENCE_POLYLINE, json);
        // apply() updates the in-memory copy at once and writes to disk in the background, so
        // getPolyline called right afterwards already sees the new list.
        editor.apply();
    }

    public static List<LatLng> getPolyline(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The TypeToken keeps the element type that erasure would lose. Without it, Gson would
        // build a list of maps instead of LatLng objects.
        Type type = new TypeToken<List<LatLng>>() {
        }.getType();
        String json = settings.getString(PREFERENCE_POLYLINE, null);
        // Gson returns null for a null string, so this yields null when no polyline was saved.
        return gson.fromJson(json, type);
    }

    public static void saveRoute(Context context, List<Route> list) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();

        String json = gson.toJson(list);

        editor.putString(PREFERENCES_ROUTE, json);
        editor.apply();
    }

    public static List<Route> getRoute(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new TypeToken<List<Route>>() {
        }.getType();
        String json = settings.getString(PREFERENCES_ROUTE, null);
        // Returns null when no route list was saved, as getPolyline does.
        return gson.fromJson(json, type);
    }

    public static Coordinates getLastEndCoordinates(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString(PREFERENCES_LAST_END_COORDINATES, null);
        // Returns null until saveLastEndCoordinates has been called.
        return gson.fromJson(json, Coordinates.class);
    }

    public static void saveLastEndCoordinates (Context context, Coordinates coordinates){
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();

        String json = gson.toJson(coordinates);

        editor.putString(PREFERENCES_LAST_END_COORDINATES, json);
        editor.apply();
    }

    public static void saveLastStartCoordinates (Context context, Coordinates coordinates){
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();

        String json = gson.toJson(coordinates);

        editor.putString(PREFERENCES_LAST_START_COORDINATES, json);
        editor.apply();
    }

    public static Coordinates getLastStartCoordinates (Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString(PREFERENCES_LAST_START_COORDINATES, null);
        // Returns null until saveLastStartCoordinates has been called.
        return gson.fromJson(json, Coordinates.class);
    }

    public static void setTouristAgency(Context context, TouristAgency tourAgency) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();

        // A null agency is written as the JSON text "null", which getTouristAgency reads back as
        // null.
        String json = gson.toJson(tourAgency);

        editor.putString(PREFERENCE_TOURIST_AGENCY, json);
        editor.apply();
    }

    public static String getAgencyBarcode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The barcode is kept as a plain string, not JSON, and is null when unset.
        return settings.getString(PREFERENCE_AGENCY_BARCODE, null);
    }

    public static void setAgencyBarcode(Context context, String barcode) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREFERENCE_AGENCY_BARCODE, barcode);
        editor.apply();
    }

    public static CategoryPreferences getCategory(Context context) {
        Gson gson = new Gson();
        // Only this getter checks for a null context. In that case it returns null, where the
        // other methods would throw.
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            // Returns null when no category has been saved.
            return gson.fromJson(settings.getString(PREFERENCE_CATEGORY, null), CategoryPreferences.class);
        } else {
            return null;
        }
    }

    public static void saveCategory(Context context, int categoryId, String type) {
        Gson gson = new Gson();
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Id and type are stored as one JSON object, so a save always replaces both together.
        editor.putString(PREFERENCE_CATEGORY, gson.toJson(new CategoryPreferences(categoryId, type)));
        editor.apply();
    }

    public static void clearAllPreferences(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // clear() removes every key in the file, including the agency, barcode, category and saved
        // route data, in one write.
        editor.clear().apply();
    }
}
