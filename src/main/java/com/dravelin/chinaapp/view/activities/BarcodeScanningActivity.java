/*
 * Scans a barcode with the camera, looks up the matching tourist agency on the server, stores the
 * barcode and the agency in PreferencesManager, and moves on to MainActivity. Camera permission is
 * checked on every onStart through the dispatcher, which resumes the scanner once permission is
 * granted. The continuous decode callback submits only while mScanned and isErrorDialog are both
 * false, so one scan leads to one request. A non-connection error resets both flags and scanning
 * restarts. Connection failures fall back to the stored agency or, if there is none, a default
 * one.
 */
package com.dravelin.chinaapp.view.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.ApiService;
import com.dravelin.chinaapp.api.pojo.TouristAgency;
import com.dravelin.chinaapp.utils.MessageBoxBuilder;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class BarcodeScanningActivity extends ToolbarActivity {

    public static final int DEFAULT_AGENCY_REGISTER_ID = 22;
    public static final int DEFAULT_AGENCY_ID = 2;
    public static final String DEFAULT_BARCODE = "4680013180799";
    @BindView(R.id.barcode_view_barcode_scanning)
    public DecoratedBarcodeView mDecoratedBarcodeView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Tracks the torch as this activity last set it. The torch button reads it to choose between
     * on and off.
     */
    public boolean mTorchState = false;
    /**
     * Set before each request and cleared only by a non-connection error. It stops later decodes
     * from sending duplicate requests.
     */
    public boolean mScanned = false;
    /**
     * True while an error dialog is up. Decoded results are ignored until the dialog's button
     * callback resets it.
     */
    public boolean isErrorDialog = false;

    public final BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            Log.e("AAA", result.toString());
            // decodeContinuous calls back for every frame that decodes, so these two flags are
            // what limit it to one submission.
            if (!mScanned && !isErrorDialog) {
                submitBarcode(result.getText());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @NeedsPermission(Manifest.permission.CAMERA)
    public void startBarcodeScanning(){
        // Starts the camera preview and decoding. onResume also calls resume, so it may run twice
        // on each start.
        mDecoratedBarcodeView.resume();
    }
    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(final PermissionRequest request) {
        MessageBoxBuilder.build(this,
                getString(R.string.permissions_camera_rationale),
                (dialogInterface, which) -> {
                    // The listener asks for the permission again through the dispatcher's request
                    // object.
                    request.proceed();
                }).show();
    }
    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void showDeniedForCamera() {
    }
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void showNeverAskForCamera() {
        showMessage(getString(R.string.permissions_camera_never_ask_again));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can route request code 0 to start, denied or
        // never-ask handling.
        BarcodeScanningActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        BarcodeScanningActivityPermissionsDispatcher.startBarcodeScanningWithPermissionCheck(this);
    }

    private void onError(Throwable e) {
        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException
                || e instanceof ConnectException) {
            showMessage(getString(R.string.error_connection));
            // Connection failures get no dialog. The activity carries on with a stored or default
            // agency, as onAgencyLoaded traces.
            onAgencyLoaded(null);
        } else {
            Dialog dialog = MessageBoxBuilder.build(this, e.getMessage(),
                    (dialogInterface, which) -> {
                        isErrorDialog = false;
                    });
            isErrorDialog = true;
            dialog.show();
            hideProgress();
            // Restarting the scanner and clearing mScanned lets the next decode submit again once
            // the dialog is closed.
            mDecoratedBarcodeView.resume();
            mScanned = false;
        }
    }

    private void submitBarcode(String barcode) {
        mScanned = true;
        // The barcode is saved before the lookup, so it stays stored for BarcodeActivity even if
        // the connection then fails.
        PreferencesManager.setAgencyBarcode(this, barcode);
        requestAgency(barcode);
    }

    private void requestAgency(String barcode) {
        showProgress();
        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // may touch views. The subscription is kept so onDestroy can cancel it.
        compositeDisposable.add(ApiService.getInstance().getAgency(barcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAgencyLoaded, this::onError));
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void onAgencyLoaded(TouristAgency agency) {
        // null comes only from onError's connection branch. Example: with no stored agency, a new
        // one with register id 22 and id 2 is saved. A stored agency is written back unchanged.
        if (agency == null) {
            TouristAgency preferencesAgency = PreferencesManager.getTouristAgency(this);
            if (preferencesAgency == null) {
                TouristAgency touristAgency = new TouristAgency();
                touristAgency.setRegisterId(DEFAULT_AGENCY_REGISTER_ID);
                touristAgency.setId(DEFAULT_AGENCY_ID);
                PreferencesManager.setTouristAgency(this, touristAgency);
            } else {
                PreferencesManager.setTouristAgency(this, preferencesAgency);
            }
        } else {
            PreferencesManager.setTouristAgency(this, agency);
        }
        // Every path through here ends by opening MainActivity and finishing this activity, so
        // Back does not return to the scanner.
        startActivity(MainActivity.getActivityIntent(BarcodeScanningActivity.this));
        this.finish();
    }

    @OnClick(R.id.button_skip)
    public void onClickButtonSkip() {
        TouristAgency agency = PreferencesManager.getTouristAgency(this);
        // With no stored agency, skipping still goes through the server lookup with
        // DEFAULT_BARCODE and stores that as the barcode. Otherwise it goes straight on without a
        // request.
        if (agency == null) {
            submitBarcode(DEFAULT_BARCODE);
        } else {
            startActivity(MainActivity.getActivityIntent(BarcodeScanningActivity.this));
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scan);
        ButterKnife.bind(this);
        mDecoratedBarcodeView.setStatusText("");
        mDecoratedBarcodeView.decodeContinuous(callback);
        ImageButton torch = findViewById(R.id.button_barcode_scanning_torch);
        torch.setOnClickListener(view -> {
            if (mTorchState) {
                mDecoratedBarcodeView.setTorchOff();
                torch.setImageResource(R.drawable.scan_torch_state_off);
            } else {
                mDecoratedBarcodeView.setTorchOn();
                torch.setImageResource(R.drawable.scan_torch_state_on);
            }
            mTorchState = !mTorchState;
        });
        boolean hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // INVISIBLE rather than GONE keeps the button's space in the layout on devices without a
        // flash.
        torch.setVisibility(hasFlash ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDecoratedBarcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDecoratedBarcodeView.pause();
    }

    @Override
    public void onDestroy() {
        // Disposing before super cancels a pending lookup, so its callbacks cannot start
        // MainActivity or show dialogs after destroy.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the first chance at each key. Keys it does not consume go on to
        // the default handling.
        return mDecoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    public static Intent getActivityIntent(Context context) {
        return new Intent(context, BarcodeScanningActivity.class);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.barcode_scan_toolbar_title);
    }

}
