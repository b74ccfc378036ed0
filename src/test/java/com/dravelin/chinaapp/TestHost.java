package com.dravelin.chinaapp;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelin.chinaapp.api.ApiService;
import com.dravelin.chinaapp.api.pojo.TouristAgency;
import com.dravelin.chinaapp.database.AppDatabase;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.activities.MainActivity;
import com.dravelin.chinaapp.view.fragments.PlacesFragment;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The host's part that a device does for the app: the content provider its manifest declares, the
 * backend replacement on the address the app's setting names, and a database of this run's own.
 */
public final class TestHost {

    private TestHost() {
    }

    public static void start() {
        reopenDebouncedClicks();
        Robolectric.setupContentProvider(PicassoProvider.class);
        BackendServer.start(Uri.parse(ApiService.getBaseUrl()).getPort());
        AppDatabase.database = null;
    }

    public static void storeAgency(int id, int registerId) {
        TouristAgency agency = new TouristAgency();
        agency.setId(id);
        agency.setRegisterId(registerId);
        PreferencesManager.setTouristAgency(RuntimeEnvironment.getApplication(), agency);
    }

    /**
     * The main screen of an agency, as the scanner opens it.
     */
    public static PlacesFragment openMain(int agencyId) {
        start();
        storeAgency(agencyId, 22);
        return launchMain();
    }

    public static PlacesFragment launchMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (PlacesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Lays the list out so that the row at position is bound.
     */
    public static View row(RecyclerView list, int position, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, height);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * ButterKnife blocks clicks after one until a posted task reopens them; the task dies with the
     * main looper's queue at the end of a test, so the next test starts with them reopened.
     */
    private static void reopenDebouncedClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds: io work ends on other threads and delivers
     * on the main one.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
