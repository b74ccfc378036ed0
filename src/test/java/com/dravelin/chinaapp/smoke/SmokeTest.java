package com.dravelin.chinaapp.smoke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravelin.chinaapp.TestHost;
import com.dravelin.chinaapp.api.pojo.TouristAgency;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SmokeTest {
    static void shot(android.app.Activity a, String name) {
        View root = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (java.io.FileOutputStream o = new java.io.FileOutputStream("target/" + name + ".png")) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); } catch (Exception e) { throw new RuntimeException(e); }
    }
    @Test
    public void mainList() {
        TestHost.start();
        TouristAgency a = new TouristAgency(); a.setId(2); a.setRegisterId(22);
        PreferencesManager.setTouristAgency(RuntimeEnvironment.getApplication(), a);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.dravelin.chinaapp.R.id.recyclerview_places_list);
        TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        System.out.println("items " + list.getAdapter().getItemCount());
        TestHost.waitFor(() -> com.dravelin.chinaapp.Application.getPlaceDao().getListPlaces().size() > 0);
        System.out.println("stored " + com.dravelin.chinaapp.Application.getPlaceDao().getListPlaces().size());
        for (int i = 0; i < 20; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); try { Thread.sleep(50);} catch (Exception e) {} }
        shot(activity, "main");
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0,0,320,400);
        View row = list.getChildAt(0);
        System.out.println("row0 " + ((TextView) row.findViewById(com.dravelin.chinaapp.R.id.text_view_places_list_item_name)).getText()
          + " / " + ((TextView) row.findViewById(com.dravelin.chinaapp.R.id.textview_places_list_item_address)).getText());
    }
}
