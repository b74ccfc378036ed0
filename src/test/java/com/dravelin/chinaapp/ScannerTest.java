/*
 * Drives the barcode scanning screen through camera permission, scan results, server and network
 * errors, the skip button and the torch. Every test starts the local backend and registers a back
 * camera, so a barcode view can open a camera under Robolectric. Scans are fed directly to the
 * activity's callback, and network failures are passed to its private onError by reflection.
 * assertMainOpened and assertAgency check the outcome that every path shares: the screen finishes,
 * MainActivity starts, and an agency is stored in preferences.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravelin.chinaapp.api.pojo.TouristAgency;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.activities.BarcodeScanningActivity;
import com.dravelin.chinaapp.view.activities.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Without a registered camera, the barcode view has nothing to open, and cameraOpen could
        // never become true.
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void cameraPermissionFlow() {
        // Not granted: the system is asked; its grant, delivered while paused, starts the scanner.
        ActivityController<BarcodeScanningActivity> asking =
                Robolectric.buildActivity(BarcodeScanningActivity.class).setup().pause();
        PermissionsRequest request = shadowOf(asking.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        // Nothing opens before the permission is granted.
        assertFalse(cameraOpen(asking.get()));
        // The grant is recorded with the system first, since the activity is expected to check it
        // again when the result arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        asking.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(cameraOpen(asking.get()));

        BarcodeScanningActivity granted = scanner();
        // An activity that already holds the permission asks for nothing and opens the camera at
        // once.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertTrue(cameraOpen(granted));

        // Rationale due: the dialog's OK asks the system.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        BarcodeScanningActivity rationale = Robolectric.buildActivity(BarcodeScanningActivity.class).setup().get();
        // While the rationale dialog is showing, no system request has been made yet.
        assertNull(shadowOf(rationale).getLastRequestedPermission());
        assertEquals(app.getString(R.string.permissions_camera_rationale), closeLatestDialog());
        assertNotNull(shadowOf(rationale).getLastRequestedPermission());
    }

    @Test
    public void scannedBarcodeLoadsAgencyAndOpensMain() {
        BarcodeScanningActivity activity = scanner();
        scan(activity, "4600000000015");
        // A later frame while the request runs is dropped.
        scan(activity, "4680013180799");
        assertMainOpened(activity);
        assertEquals("4600000000015", PreferencesManager.getAgencyBarcode(app));
        assertAgency(3, 37);
        // getNextStartedActivity removes the start it returns, so a second null here means
        // MainActivity was started only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownBarcodeShowsServerErrorAndScanningGoesOn() {
        BarcodeScanningActivity activity = scanner();
        scan(activity, "1234567890128");
        // The server's error arrives on another thread and is shown as a dialog on the main
        // thread.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertNull(PreferencesManager.getTouristAgency(app));
        // Frames decoded while the dialog is open are ignored.
        scan(activity, "4680013180799");
        // The scanned code is stored even though no agency came back for it.
        assertEquals("1234567890128", PreferencesManager.getAgencyBarcode(app));
        assertEquals("Unknown agency barcode: 1234567890128", closeLatestDialog());

        // After the dialog is closed, scanning goes on, and a known code opens the main screen.
        scan(activity, "4680013180799");
        assertMainOpened(activity);
        assertAgency(2, 22);
    }

    @Test
    public void networkFailureKeepsStoredOrDefaultAgencyAndOpensMain() throws Exception {
        // onError is private, so the test calls it by reflection to stand in for a failed request.
        Method onError = BarcodeScanningActivity.class.getDeclaredMethod("onError", Throwable.class);
        onError.setAccessible(true);
        for (Exception failure : new Exception[]{new ConnectException(), new UnknownHostException(),
                new SocketTimeoutException()}) {
            // Clears stored data so each failure starts without an agency and has to fall back to
            // the default agency 2/22.
            PreferencesManager.clearAllPreferences(app);
            BarcodeScanningActivity activity = scanner();
            onError.invoke(activity, failure);
            assertEquals(app.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
            assertMainOpened(activity);
            assertAgency(2, 22);
        }
        // With an agency already stored, a connection failure keeps it instead of replacing it.
        TestHost.storeAgency(3, 37);
        BarcodeScanningActivity activity = scanner();
        onError.invoke(activity, new ConnectException());
        assertMainOpened(activity);
        assertAgency(3, 37);
    }

    @Test
    public void skipUsesStoredAgencyElseDefaultBarcode() {
        TestHost.storeAgency(3, 37);
        BarcodeScanningActivity stored = scanner();
        stored.findViewById(R.id.button_skip).performClick();
        assertTrue(stored.isFinishing());
        assertMainOpened(stored);
        // Skipping with a stored agency stores no barcode.
        assertNull(PreferencesManager.getAgencyBarcode(app));
        assertAgency(3, 37);

        PreferencesManager.clearAllPreferences(app);
        BarcodeScanningActivity none = scanner();
        none.findViewById(R.id.button_skip).performClick();
        assertMainOpened(none);
        // Without a stored agency, skipping uses this barcode and loads its agency from the
        // server.
        assertEquals("4680013180799", PreferencesManager.getAgencyBarcode(app));
        assertAgency(2, 22);
        // The server's answer, not the offline default.
        assertNotNull(PreferencesManager.getTouristAgency(app).getImage());
    }

    @Test
    public void torchButtonSwitchesIcon() {
        // The torch button is expected to show only when the device reports a flash.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        BarcodeScanningActivity activity = scanner();
        ImageButton torch = activity.findViewById(R.id.button_barcode_scanning_torch);
        assertEquals(View.VISIBLE, torch.getVisibility());
        // Two clicks run the torch on and then off, checking the state flag and the icon after
        // each.
        for (int icon : new int[]{R.drawable.scan_torch_state_on, R.drawable.scan_torch_state_off}) {
            torch.performClick();
            assertEquals(icon == R.drawable.scan_torch_state_on, activity.mTorchState);
            assertEquals(icon, shadowOf(torch.getDrawable()).getCreatedFromResId());
        }
    }

    /** ButterKnife's static click debounce stays shut after a click that ended an earlier test. */

    private BarcodeScanningActivity scanner() {
        // Grants the permission before building, so the activity skips the request and opens the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        return Robolectric.buildActivity(BarcodeScanningActivity.class).setup().get();
    }

    /** The camera stays open once its errors, if any, have come back to the main thread. */
    private static boolean cameraOpen(BarcodeScanningActivity activity) {
        // Runs the main-thread work the camera start posts, so the check sees its final state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.mDecoratedBarcodeView.getBarcodeView().getCameraInstance() != null;
    }


    private void assertAgency(int id, int registerId) {
        TouristAgency agency = PreferencesManager.getTouristAgency(app);
        assertEquals(id, agency.getId());
        assertEquals(registerId, agency.getRegisterId());
    }

    private static void scan(BarcodeScanningActivity activity, String barcode) {
        // Passes a decoded EAN-13 result straight to the activity's callback, with no camera frame
        // behind it.
        activity.callback.barcodeResult(new BarcodeResult(new Result(barcode, null, null, BarcodeFormat.EAN_13), null));
    }

    private static void assertMainOpened(Activity activity) {
        // The screen finishes only after the agency request completes, so this waits for the
        // result that arrives on the main thread.
        TestHost.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Presses OK on the latest dialog and gives back its message. */
    private static String closeLatestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dismissal the click posts before checking that the dialog has closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return message;
    }
}
