/*
 * Drives the contact tab from the main screen. Opening a place and pressing its message button
 * must return a result that switches the pager to the third tab, titled "Contact us". The test
 * then checks that the three rows have names and icons, and that only the WeChat row shows its
 * extra info. It also checks that taps start dial and mail intents with the configured values,
 * that the copy button fills the clipboard, and that a recycled holder hides the WeChat-only
 * views.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelin.chinaapp.view.activities.MainActivity;
import com.dravelin.chinaapp.view.activities.PlaceActivity;
import com.dravelin.chinaapp.view.fragments.PlacesFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void contactTabFromTabAndPlaceMessageDialsMailsAndCopiesWeChatId() {
        TestHost.start();
        Context context = RuntimeEnvironment.getApplication();
        TestHost.storeAgency(2, 22);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        PlacesFragment places = (PlacesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        // A place's message button (result 112) switches to the contact tab.
        RecyclerView placeList = places.pagerAdapter.placesListFragment.recyclerView;
        // Rows appear only after the places load, so the test waits for the first row to be laid
        // out before clicking it.
        TestHost.waitFor(() -> placeList.findViewHolderForAdapterPosition(0) != null);
        row(placeList, 0).performClick();
        // The place is opened for a result, so the test builds PlaceActivity itself and later
        // feeds its result back by hand.
        Intent placeIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class, placeIntent).setup().get();
        // The message button is pressed only once the place field has been filled.
        TestHost.waitFor(() -> place.place != null);
        place.floatingActionButton.performClick();
        // Robolectric does not pass results between activities by itself, so the place's result
        // code and intent are handed to the main activity here.
        shadowOf(activity).receiveResult(placeIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        // Index 2 is the contact tab.
        assertEquals(2, places.viewPager.getCurrentItem());
        assertEquals("Contact us", activity.toolbarTitle.getText().toString());

        RecyclerView list = places.pagerAdapter.contactFragment.recyclerView;
        TestHost.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        String[] names = {"Phone", "E-mail", "WeChat"};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.text_view_contact_type)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.image_view_contact_type)).getDrawable());
            assertNotNull(((ImageView) row.findViewById(R.id.image_view_arrow)).getDrawable());
            // i == 2 holds only for the WeChat row, so only that row may show the extra info line.
            assertEquals(i == 2, row.findViewById(R.id.text_view_additional_info).getVisibility() == View.VISIBLE);
        }
        row(list, 0).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial data is the agency phone string from resources with tel: in front.
        assertEquals("tel:+7 495 123-45-67", dial.getData().toString());
        row(list, 1).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@chinaguide.example", mail.getData().toString());

        TextView id = row(list, 2).findViewById(R.id.text_view_additional_info);
        assertTrue(id.getText().toString().contains("chinaguide"));
        row(list, 2).findViewById(R.id.card_view_clipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("chinaguide", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A holder that showed the WeChat row and is reused for another row hides its id and copy button.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating a holder of view type 0 and binding it to row 2 and then row 0 mimics the
        // recycler reusing a WeChat holder for the phone row.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(reused, 2);
        adapter.bindViewHolder(reused, 0);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.text_view_additional_info).getVisibility());
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.card_view_clipboard).getVisibility());
        // Ends the app's background downloads before the next test's database.
        controller.pause().stop().destroy();
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException when that position has no laid-out holder, which is why the
        // callers wait first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
