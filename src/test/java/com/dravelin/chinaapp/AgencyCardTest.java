/*
 * Checks the agency card end to end. With a stored barcode and agency, tapping the main screen's
 * barcode image must open BarcodeActivity. ZXing then decodes the card's image back, and it must
 * be the same EAN-13 number, with the number and agency id also shown as text. The test then
 * checks that an 8-digit code gives a card without a bitmap, and that logout restarts the scanner
 * in a fresh task.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.activities.BarcodeActivity;
import com.dravelin.chinaapp.view.activities.BarcodeScanningActivity;
import com.dravelin.chinaapp.view.activities.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgencyCardTest {

    @Test
    public void agencyCardShowsStoredBarcodeAndLogsOut() throws Exception {
        TestHost.start();
        Context app = RuntimeEnvironment.getApplication();
        // The barcode is stored before any activity is built, so each screen reads it when it is
        // created.
        PreferencesManager.setAgencyBarcode(app, "4680013180799");
        // The second argument, 22, is the value the card's agency id text must contain later.
        TestHost.storeAgency(2, 22);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued main-looper work so the screen finishes starting up before the click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.image_view_main_barcode).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BarcodeActivity.class.getName(), intent.getComponent().getClassName());

        BarcodeActivity card = Robolectric.buildActivity(BarcodeActivity.class, intent).setup().get();
        Bitmap bitmap = ((BitmapDrawable) card.imageViewAgencyBarCode.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills one ARGB int per pixel, row by row, which is the form RGBLuminanceSource
        // takes. The reader must find the code in the rendered picture, so the image is checked
        // and not only the text.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result decoded = new MultiFormatReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        assertEquals(BarcodeFormat.EAN_13, decoded.getBarcodeFormat());
        assertEquals("4680013180799", decoded.getText());
        assertTrue(card.textViewBarcodeNumber.getText().toString().contains("4680013180799"));
        assertTrue(card.textViewAgencyId.getText().toString().contains("22"));
        // A scanned EAN-8 is stored too: the card opens with no barcode image.
        PreferencesManager.setAgencyBarcode(app, "96385074");
        // Reuses the same intent; only the stored value changed, so the new card reflects
        // preferences read at creation.
        BarcodeActivity ean8 = Robolectric.buildActivity(BarcodeActivity.class, intent).setup().get();
        assertNull(((BitmapDrawable) ean8.imageViewAgencyBarCode.getDrawable()).getBitmap());

        card.findViewById(R.id.button_barcode_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent logout = shadowOf(card).getNextStartedActivity();
        assertEquals(BarcodeScanningActivity.class.getName(), logout.getComponent().getClassName());
        // The two flags together start the scanner as the root of a new task and clear the old
        // one, so Back cannot return to the card or the main screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, logout.getFlags());
    }
}
