/*
 * Shows the stored agency barcode as an EAN-13 image with its number, plus the stored agency's
 * register id and logo, and offers a logout that returns to scanning. onCreate binds the click
 * handler, finds the views, then fills them from PreferencesManager. setupViews needs initViews to
 * have run first, or it would use null view fields. Apart from the logo image, nothing here is
 * loaded from the network.
 */
package com.dravelin.chinaapp.view.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.TouristAgency;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.squareup.picasso.Picasso;

public class BarcodeActivity extends BaseToolbarActivity{

    public static final int BARCODE_SIZE = 200;
    public ImageView imageViewAgencyBarCode;
    public ImageView imageViewAgencyLogo;
    public TextView textViewAgencyId;
    public TextView textViewBarcodeNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);
        // Only the logout click is bound here. The four view fields carry no binding annotation,
        // so initViews looks them up instead.
        ButterKnife.bind(this);
        initViews();
        setupViews();
    }

    private void setupViews() {
        String barcodeString = PreferencesManager.getAgencyBarcode(this);
        // generateBarcodeBitmap returns null when encoding throws WriterException or, for content
        // that is no EAN-13, IllegalArgumentException, and the image view then shows nothing.
        imageViewAgencyBarCode.setImageBitmap(generateBarcodeBitmap(barcodeString));
        // The number text uses the stored string as it is, so it still shows when the barcode
        // image is empty.
        textViewBarcodeNumber.setText(getResources().getString(R.string.barcode_individual_number, barcodeString));
        TouristAgency agency = PreferencesManager.getTouristAgency(this);
        // Without a stored agency, the id text and the logo keep whatever the layout gives them.
        if(agency != null){
            textViewAgencyId.setText(getResources().getString(R.string.barcode_tourfirm_id,agency.getRegisterId()));
            // Picasso loads the image asynchronously, so the logo appears after setupViews has
            // returned.
            Picasso.get().load(agency.getImage()).into(imageViewAgencyLogo);
        }
    }

    private void initViews() {
        imageViewAgencyBarCode = findViewById(R.id.image_view_barcode);
        imageViewAgencyLogo = findViewById(R.id.image_view_tourfirm_logo);
        textViewAgencyId = findViewById(R.id.text_view_tourfirm_id);
        textViewBarcodeNumber = findViewById(R.id.text_view_qr_code_number);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.barcode_toolbar_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_favorite);
        MenuItem menuItemHelp = menu.findItem(R.id.action_help);
        // Both items must be found for either to be hidden. If the menu holds only one of them,
        // neither is hidden.
        if(menuItem != null && menuItemHelp != null) {
            menuItem.setVisible(false);
            menuItemHelp.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private Bitmap generateBarcodeBitmap(String barcodeString){
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // The matrix is requested at 400 wide and 150 high. BarcodeEncoder then draws each set
            // cell as a black pixel.
            BitMatrix bitMatrix = multiFormatWriter.encode(barcodeString, BarcodeFormat.EAN_13, 400, 150);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            return barcodeEncoder.createBitmap(bitMatrix);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    @OnClick(R.id.button_barcode_logout)
    public void logout(){
        Intent intent = BarcodeScanningActivity.getActivityIntent(this);
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, so Back from the
        // scanner cannot return here. Nothing in this method clears the stored barcode or agency.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public static Intent getActivityIntent(Context context){
        return new Intent(context, BarcodeActivity.class);
    }
}
