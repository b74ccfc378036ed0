/*
 * Checks two helpers. The first is the transliteration of Cyrillic addresses into Latin text. The
 * second is the storage of objects in preferences: every stored object must come back intact, and
 * clearing the preferences must remove them again.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;

import android.content.Context;

import com.dravelin.chinaapp.api.pojo.direction.Coordinates;
import com.dravelin.chinaapp.api.pojo.direction.Route;
import com.dravelin.chinaapp.api.pojo.TouristAgency;
import com.dravelin.chinaapp.utils.AddressTranslate;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTextTest {

    @Test
    public void addressTranslateTransliterates() {
        // A capital Cyrillic letter becomes a capitalised multi-letter Latin form, as "Щ" gives
        // "SCH".
        assertEquals("SCHi", AddressTranslate.translateAddress("Щи"));
        // Besides transliterating the letters, the slash and the hyphen both turn into dots.
        assertEquals("ul. Lenina, 5.2.A", AddressTranslate.translateAddress("ул. Ленина, 5/2-А"));
        // Shows how "ё", "ы" and "ю" map, including the capitalised form of "Ю" in the middle of a
        // word.
        assertEquals("ZHyoltii CHaiYUg", AddressTranslate.translateAddress("Жёлтый ЧайЮг"));
        // ASCII Latin letters are dropped, the rest is kept.
        assertEquals(" ul. 7", AddressTranslate.translateAddress("Tverskaya ул. 7"));
        // Empty input gives empty output.
        assertEquals("", AddressTranslate.translateAddress(""));
        // A character the map lacks stays as it is.
        assertEquals("d. 5 (str. 2)", AddressTranslate.translateAddress("д. 5 (стр. 2)"));
    }

    @Test
    public void preferencesKeepStoredObjects() {
        Context app = RuntimeEnvironment.getApplication();
        // Before anything is stored, reading the agency gives null.
        assertNull(PreferencesManager.getTouristAgency(app));
        // A null context gives null as well, not an exception.
        assertNull(PreferencesManager.getCategory(null));

        TouristAgency agency = new TouristAgency();
        agency.setId(3);
        agency.setRegisterId(37);
        agency.image = "http://127.0.0.1/images/logo/3.png";
        PreferencesManager.setTouristAgency(app, agency);
        PreferencesManager.setAgencyBarcode(app, "4600000000015");
        PreferencesManager.saveCategory(app, 4, "network");
        List<LatLng> polyline = Arrays.asList(new LatLng(55.75, 37.61), new LatLng(55.76, 37.62));
        PreferencesManager.savePolyline(app, polyline);
        // Builds a route from JSON, so the saved object has the nested legs, steps and polyline
        // shape that getRoute must read back.
        List<Route> route = Collections.singletonList(new Gson().fromJson(
                "{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U\"}}]}]}", Route.class));
        PreferencesManager.saveRoute(app, route);
        PreferencesManager.saveLastStartCoordinates(app, new Coordinates(55.7, 37.6));
        PreferencesManager.saveLastEndCoordinates(app, new Coordinates(55.8, 37.5));

        TouristAgency storedAgency = PreferencesManager.getTouristAgency(app);
        assertEquals(3, storedAgency.getId());
        assertEquals(37, storedAgency.getRegisterId());
        assertEquals(agency.image, storedAgency.getImage());
        assertEquals("4600000000015", PreferencesManager.getAgencyBarcode(app));
        assertEquals(4, PreferencesManager.getCategory(app).getCategoryId());
        assertEquals("network", PreferencesManager.getCategory(app).getType());
        // The polyline comes back equal point by point.
        assertEquals(polyline, PreferencesManager.getPolyline(app));
        assertEquals("_p~iF~ps|U",
                PreferencesManager.getRoute(app).get(0).getLegs().get(0).getSteps().get(0).polyline.getPoints());
        assertEquals(55.7, PreferencesManager.getLastStartCoordinates(app).getLatitude(), 0);
        assertEquals(37.5, PreferencesManager.getLastEndCoordinates(app).getLongitude(), 0);

        // Clearing must remove every kind of stored object, and each getter must then report null
        // again.
        PreferencesManager.clearAllPreferences(app);
        assertNull(PreferencesManager.getTouristAgency(app));
        assertNull(PreferencesManager.getCategory(app));
        assertNull(PreferencesManager.getRoute(app));
        assertNull(PreferencesManager.getLastEndCoordinates(app));
    }
}
