package com.dravelin.chinaapp;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.dravelin.chinaapp.api.ApiService;
import com.dravelin.chinaapp.database.AppDatabase;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's part that a device does for the app: the content provider its manifest declares, the
 * backend replacement on the address the app's setting names, and a database of this run's own.
 */
public final class TestHost {

    private TestHost() {
    }

    public static void start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        BackendServer.start(Uri.parse(ApiService.getBaseUrl()).getPort());
        AppDatabase.database = null;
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
