/*
 * Routes the camera permission for BarcodeScanningActivity. If it is granted, scanning starts. In
 * the rationale case, the activity's rationale dialog is shown with a request object. Otherwise
 * the system prompt is raised with request code 0, and the answer comes back through
 * onRequestPermissionsResult, which the activity forwards.
 */
package com.dravelin.chinaapp.view.activities;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class BarcodeScanningActivityPermissionsDispatcher {
    public static final int REQUEST_STARTBARCODESCANNING = 0;
    public static final String[] PERMISSION_STARTBARCODESCANNING = new String[]{"android.permission.CAMERA"};

    public static void startBarcodeScanningWithPermissionCheck(@NonNull BarcodeScanningActivity target) {

        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTBARCODESCANNING)) {
            target.startBarcodeScanning();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTBARCODESCANNING)) {
            target.showRationaleForCamera(new BarcodeScanningActivityStartBarcodeScanningPermissionRequest(target));
        } else {
            // Reached both on a first request and after the user chose never ask again, since the
            // rationale check is false in both cases.
            ActivityCompat.requestPermissions(target, PERMISSION_STARTBARCODESCANNING, REQUEST_STARTBARCODESCANNING);
        }
    }


    public static void onRequestPermissionsResult(@NonNull BarcodeScanningActivity target, int requestCode, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_STARTBARCODESCANNING:
                // verifyPermissions needs every entry in grantResults to be granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startBarcodeScanning();
                } else {
                    // After a denial, no rationale means the user chose never ask again, so that
                    // message is shown. Otherwise it counts as a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTBARCODESCANNING)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
            default:
                // NOP
                break;
        }
    }

    private static final class BarcodeScanningActivityStartBarcodeScanningPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a destroyed activity alive. Both
         * methods do nothing once the activity is gone.
         */
        public final WeakReference<BarcodeScanningActivity> weakTarget;

        private BarcodeScanningActivityStartBarcodeScanningPermissionRequest(BarcodeScanningActivity target) {
            this.weakTarget = new WeakReference<BarcodeScanningActivity>(target);
        }

        @Override
        public void proceed() {
            BarcodeScanningActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STARTBARCODESCANNING, REQUEST_STARTBARCODESCANNING);
        }

        @Override
        public void cancel() {
            BarcodeScanningActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }
    }
}
