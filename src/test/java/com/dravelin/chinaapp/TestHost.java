package com.dravelin.chinaapp;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.dravelin.chinaapp.api.ApiService;
import com.dravelin.chinaapp.database.AppDatabase;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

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
