/*
 * Connects PlacesMapFragment to the runtime coarse-location permission flow.
 * setupLocationWithPermissionCheck runs setupLocation at once if the permission is held. Otherwise
 * it shows the rationale or requests the permission under REQUEST_SETUPLOCATION, and
 * onRequestPermissionsResult completes that request.
 */
package com.dravelin.chinaapp.view.fragments;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class PlacesMapFragmentPermissionsDispatcher {
  public static final int REQUEST_SETUPLOCATION = 2;

  public static final String[] PERMISSION_SETUPLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

  public static void setupLocationWithPermissionCheck(@NonNull PlacesMapFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SETUPLOCATION)) {
      target.setupLocation();
    } else {
      // If a rationale is due, the request is deferred to the PermissionRequest object, whose
      // proceed() makes the same system request.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETUPLOCATION)) {
        target.showRationaleForLocation(new PlacesMapFragmentSetupLocationPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SETUPLOCATION, REQUEST_SETUPLOCATION);
      }
    }
  }

  public static void onRequestPermissionsResult(@NonNull PlacesMapFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SETUPLOCATION:
        // Any grant result that is not granted counts as a denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.setupLocation();
        } else {
          // After a denial, a false rationale check is taken to mean the user chose never to ask
          // again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETUPLOCATION)) {
            target.showNeverAskForLocation();
          } else {
            target.showDeniedForLocation();
          }
        }
        break;
      // Results for other request codes are ignored.
      default:
        break;
    }
  }

  private static final class PlacesMapFragmentSetupLocationPermissionRequest implements PermissionRequest {
    /**
     * Held weakly, so proceed and cancel do nothing once the fragment has been collected.
     */
    public final WeakReference<PlacesMapFragment> weakTarget;

    private PlacesMapFragmentSetupLocationPermissionRequest(PlacesMapFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PlacesMapFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SETUPLOCATION, REQUEST_SETUPLOCATION);
    }

    @Override
    public void cancel() {
      PlacesMapFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForLocation();
    }
  }
}
