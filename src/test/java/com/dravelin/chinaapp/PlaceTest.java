/*
 * Checks the single-place screen, PlaceActivity, against the test backend. It covers merging API
 * data with a stored favourite flag, text and discount formatting, the expandable header, result
 * 112 from the floating button, pay-method icons, an unknown place, a server that does not answer,
 * offline loading from the DAO, and the photo pager that opens PlacePhotosActivity. Every screen
 * is built by open, which uses PlaceActivity.getActivityIntent with false as its third argument
 * and Robolectric's full setup. TestHost.start runs before each test; the second test stops
 * BackendServer partway through.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dravelin.chinaapp.api.ApiService;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.view.activities.PlaceActivity;
import com.dravelin.chinaapp.view.activities.PlacePhotosActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Collections;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PlaceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.start();
    }

    @Test
    public void placeFromApiKeepsStoredFavouriteStoresDescriptionAndReturns112() {
        // The stored place has only an id and the favourite flag. After the API load the flag must
        // survive and the description must be written into the same DAO row.
        Place stored = new Place();
        stored.id = 101;
        stored.isFavorites = true;
        Application.getPlaceDao().setPlaces(Collections.singletonList(stored));
        PlaceActivity activity = open(101);
        TestHost.waitFor(() -> activity.place != null);

        String description = "Russian cuisine a short walk from the Kremlin.";
        assertEquals("Трактир «Тверской двор»", activity.toolbarTitle.getText().toString());
        // placeState reflects the stored favourite flag, not anything sent by the API.
        assertTrue(activity.placeState);
        assertTrue(Application.getPlaceDao().getCurrentPlace(101).isFavorites());
        assertEquals(description, Application.getPlaceDao().getCurrentPlace(101).getDescription());
        assertEquals(description, activity.description.getText().toString());
        // The indicator has one child per photo, and place 101 has two.
        assertEquals(2, activity.circleIndicator.getChildCount());
        assertEquals("−10%", activity.discount.getText().toString());
        assertEquals("ul. Tverskaya, 7", activity.address.getText().toString());

        // The first click expands the header and the second collapses it.
        activity.relativeLayoutExpandableHeader.performClick();
        assertTrue(activity.expandableLayout.isExpanded());
        activity.relativeLayoutExpandableHeader.performClick();
        assertFalse(activity.expandableLayout.isExpanded());

        // The floating button sets result 112 and finishes the screen.
        activity.floatingActionButton.performClick();
        assertEquals(112, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payMethodIconsDiscountHidingBlankPageUnknownPlaceAndOffline() {
        // All four screens and the unknown id 999 are opened before the single wait, so their
        // loads run together. The wait also needs the toast that 999 raises.
        PlaceActivity noPhotos = open(108);      // "vm", no photos
        PlaceActivity chinese = open(112);       // "vmucs", sale 15
        PlaceActivity smallSale = open(103);     // "", sale 0.5
        PlaceActivity noSale = open(111);        // no sale at all
        open(999);
        TestHost.waitFor(() -> noPhotos.place != null && chinese.place != null && smallSale.place != null
                && noSale.place != null && ShadowToast.getTextOfLatestToast() != null);
        // Each code string lists the letters of the icons that must show, for example "vm" shows
        // only Visa and MasterCard.
        assertPayIcons(noPhotos, "vm");
        assertPayIcons(chinese, "vmucs");
        assertPayIcons(smallSale, "");
        assertEquals(View.VISIBLE, chinese.discount.getVisibility());
        // 0.5 rounds to 1 %, but a sale below 1 hides the discount and its divider.
        assertEquals(View.GONE, smallSale.discount.getVisibility());
        assertEquals(View.GONE, smallSale.viewDivider.getVisibility());
        assertEquals(View.GONE, noSale.discount.getVisibility());
        // A place without photos still has one indicator child.
        assertEquals(1, noPhotos.circleIndicator.getChildCount());
        assertEquals(context.getString(R.string.error_no_place), ShadowToast.getTextOfLatestToast());

        // Place 105 is fetched while the server still answers, so its data and photos can seed the
        // DAO for the offline check below.
        Place place = ApiService.getInstance().getPlace(105, 1).blockingGet();
        // A server that does not answer: error_connection (the next test starts it again).
        BackendServer.stop();
        // With the server stopped, opening 101 ends in the connection error toast.
        open(101);
        TestHost.waitFor(() -> context.getString(R.string.error_connection).equals(ShadowToast.getTextOfLatestToast()));
        // The DAO is seeded with place 105 and its photos, and then the network is removed. The
        // screen below must render entirely from the DAO, pay icons included.
        Application.getPlaceDao().setPlaces(Collections.singletonList(place));
        Application.getPlaceDao().setListPhoto(place.getPhotoList());
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        PlaceActivity offline = open(105);
        TestHost.waitFor(() -> offline.place != null);
        assertEquals("Экскурсии «Кремлёвские стены»", offline.toolbarTitle.getText().toString());
        assertEquals("A walking tour along the Kremlin walls.", offline.description.getText().toString());
        assertPayIcons(offline, "vmw");
    }

    @Test
    public void photoTapOpensGalleryWherePagerAndStripFollowEachOther() {
        // Place 104's pager shows page 1. Its fragment, from instantiateItem, is tapped, which
        // starts the gallery without asking for a result.
        PlaceActivity place = open(104);
        TestHost.waitFor(() -> place.place != null && place.viewPager.getChildCount() == 2);
        place.viewPager.setCurrentItem(1);
        ((Fragment) place.viewPager.getAdapter().instantiateItem(place.viewPager, 1)).getView().performClick();

        Intent intent = shadowOf(place).getNextStartedActivity();
        assertEquals(PlacePhotosActivity.class.getName(), intent.getComponent().getClassName());
        PlacePhotosActivity gallery = Robolectric.buildActivity(PlacePhotosActivity.class, intent).setup().get();
        // The gallery opens on the tapped index 1, and adapter.currentPosition follows it.
        assertEquals(3, gallery.viewPager.getAdapter().getCount());
        assertEquals(1, gallery.viewPager.getCurrentItem());
        assertEquals(1, gallery.adapter.currentPosition);

        // A tap in the thumbnail strip moves the pager, and moving the pager moves
        // currentPosition; the two stay in step in both directions.
        TestHost.waitFor(() -> gallery.recyclerView.findViewHolderForAdapterPosition(2) != null);
        gallery.recyclerView.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.image_view_photo).performClick();
        assertEquals(2, gallery.viewPager.getCurrentItem());
        assertEquals(2, gallery.adapter.currentPosition);
        gallery.viewPager.setCurrentItem(0);
        assertEquals(0, gallery.adapter.currentPosition);

        // The close button finishes the gallery.
        gallery.floatingActionButtonClose.performClick();
        assertTrue(gallery.isFinishing());

        // The next place's gallery opens on its tapped first photo, not on the page left above.
        PlaceActivity next = open(101);
        // A gallery built from the next started intent must open on page 0, the photo tapped on
        // place 101.
        TestHost.waitFor(() -> next.place != null && next.viewPager.getChildCount() == 2);
        ((Fragment) next.viewPager.getAdapter().instantiateItem(next.viewPager, 0)).getView().performClick();
        assertEquals(0, Robolectric.buildActivity(PlacePhotosActivity.class, shadowOf(next).getNextStartedActivity())
                .setup().get().viewPager.getCurrentItem());
    }

    private PlaceActivity open(int placeId) {
        return Robolectric.buildActivity(PlaceActivity.class,
                PlaceActivity.getActivityIntent(context, placeId, false)).setup().get();
    }

    /** Each icon shows exactly when its letter is in the codes. */
    private static void assertPayIcons(PlaceActivity activity, String codes) {
        // The icon order matches the letters in "vmuwcs", one letter per index. For "vmw", icons
        // 0, 1 and 3 must be visible and 2, 4 and 5 must not.
        View[] icons = {activity.imageViewVisa, activity.imageViewMasterCard, activity.imageViewUnionPay,
                activity.imageViewWeChat, activity.imageViewChinaFriendly, activity.imageViewChineseMenu};
        for (int i = 0; i < icons.length; i++) {
            char letter = "vmuwcs".charAt(i);
            // The message pairs the code string with the letter, so a failure names the icon.
            assertEquals(codes + " " + letter, codes.indexOf(letter) >= 0, icons[i].getVisibility() == View.VISIBLE);
        }
        // The features row is visible only when at least one code is present, so "" hides it.
        assertEquals(!codes.isEmpty(), activity.linearLayoutFeatures.getVisibility() == View.VISIBLE);
    }
}
