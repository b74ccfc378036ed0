/*
 * Gates route loading on the fine-location permission. loadRouteWithPermissionCheck calls
 * loadRoute at once when the permission is held. Otherwise it hands the activity a request object
 * for its rationale UI, or asks the system directly. The activity must pass the system's answer to
 * onRequestPermissionsResult, which matches it by request code. The nested request object holds
 * the activity through a weak reference, so a pending rationale does not keep it reachable.
 */
package com.dravelin.chinaapp.view.activities;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class PlaceRouteActivityPermissionsDispatcher {
    
      /**
       * This code is sent with every request here and checked again when the result comes back, so
       * both places must keep using this constant.
       */
      public static final int REQUEST_LOADROUTE = 1;
    
      public static final String[] PERMISSION_LOADROUTE = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
    
      public static void loadRouteWithPermissionCheck(@NonNull PlaceRouteActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADROUTE)) {
          target.loadRoute();
        } else {
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADROUTE)) {
            target.showRationaleForLocation(new PlaceRouteActivityLoadRoutePermissionRequest(target));
          } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOADROUTE, REQUEST_LOADROUTE);
          }
        }
      }
    
      /**
       * Only grantResults are inspected, not the permission names. After a denial, a false
       * rationale flag means the system will no longer prompt, so the never-ask message is shown;
       * a true flag gets the plain denied message.
       */
      public static void onRequestPermissionsResult(@NonNull PlaceRouteActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
          case REQUEST_LOADROUTE:
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.loadRoute();
          } else {
            if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADROUTE)) {
              target.showNeverAskForLocation();
            } else {
              target.showDeniedForLocation();
            }
          }
          break;
          // Results for any other request code are ignored here.
          default:
          break;
        }
      }
    
      private static final class PlaceRouteActivityLoadRoutePermissionRequest implements PermissionRequest {
        public final WeakReference<PlaceRouteActivity> weakTarget;
    
        private PlaceRouteActivityLoadRoutePermissionRequest(@NonNull PlaceRouteActivity target) {
          this.weakTarget = new WeakReference<PlaceRouteActivity>(target);
        }
    
        @Override
        public void proceed() {
          // If the activity has already been collected, proceed and cancel quietly do nothing.
          PlaceRouteActivity target = weakTarget.get();
          if (target == null) return;
          ActivityCompat.requestPermissions(target, PERMISSION_LOADROUTE, REQUEST_LOADROUTE);
        }
    
        @Override
        public void cancel() {
          PlaceRouteActivity target = weakTarget.get();
          if (target == null) return;
          target.showDeniedForLocation();
        }
      }
    }
