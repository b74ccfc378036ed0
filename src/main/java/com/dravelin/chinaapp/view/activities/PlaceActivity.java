/*
 * Shows one place's detail screen. onCreate hides the content and loads the place whose id is in
 * the intent, from ApiService when online or from the local place DAO otherwise. onSuccess then
 * fills the photo pager, discount, address, description and feature icons. Both loads subscribe on
 * the io scheduler, deliver on the main thread and are held in compositeDisposable, which
 * onDestroy disposes. The toolbar star writes the favorite flag back to the DAO, and onBackPressed
 * hands the place id and flag back to the caller as the result.
 */
package com.dravelin.chinaapp.view.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravelin.chinaapp.Application;
import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.ApiService;
import com.dravelin.chinaapp.api.pojo.Photo;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.utils.AddressTranslate;
import com.dravelin.chinaapp.utils.LanguageDetector;
import com.dravelin.chinaapp.view.adapters.PlacePhotosViewPagerAdapter;
import com.dravelin.chinaapp.view.fragments.ImageFragment;
import com.dravelin.chinaapp.view.fragments.PlacesFragmentAbs;
import com.dravelin.chinaapp.view.fragments.PlacesListFragment;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Listens to the description section's expansion so it can scroll to the bottom once the section
 * is fully open.
 */
public class PlaceActivity extends ToolbarActivity implements ExpandableLayout.OnExpansionUpdateListener {

    /**
     * Used when the intent has no EXTRA_PLACE; that id is then requested like any other.
     */
    public static final int DEFAULT_PLACE_ID = 0;
    public static final String EXTRA_PLACE = "EXTRA_PLACE";
    public static final String EXTRA_IS_SHOWPLACE = "SHOWPLACE";
    /**
     * Single-letter codes are searched for anywhere in the place's pay-methods string with
     * contains, so their order and separators in that string do not matter.
     */
    public static final String VISA_FEATURE = "v";
    public static final String MASTERCARD_FEATURE = "m";
    public static final String CHINA_FRIENDLY_FEATURE = "c";
    public static final String WE_CHAT_FEATURE = "w";
    public static final String UNION_PAY_FEATURE = "u";
    public static final String CHINESE_MENU_FEATURE = "s";
    @BindView(R.id.viewpager_place_photos) public ViewPager viewPager;
    @BindView(R.id.indicator_place_photos) public CircleIndicator circleIndicator;
    @BindView(R.id.text_view_discount) public TextView discount;
    @BindView(R.id.text_view_address) public TextView address;
    @BindView(R.id.text_view_place_description) public TextView description;
    @BindView(R.id.expandable_layout) public ExpandableLayout expandableLayout;
    @BindView(R.id.relative_layout_expandable_header) public View relativeLayoutExpandableHeader;
    @BindView(R.id.relative_layout_address) public View relativeLayoutAddress;
    @BindView(R.id.text_view_expandable_header) public TextView textViewExpandableHeader;
    @BindView(R.id.card_view_place_features) public CardView cardViewPlaceFeatures;
    @BindView(R.id.card_view_place_description) public CardView cardViewPlaceDescription;
    @BindView(R.id.image_view_visa) public ImageView imageViewVisa;
    @BindView(R.id.image_view_mastercard) public ImageView imageViewMasterCard;
    @BindView(R.id.image_view_china_friendly) public ImageView imageViewChinaFriendly;
    @BindView(R.id.image_view_we_chat) public ImageView imageViewWeChat;
    @BindView(R.id.image_view_union_pay) public ImageView imageViewUnionPay;
    @BindView(R.id.image_view_chinese_menu) public ImageView imageViewChineseMenu;
    @BindView(R.id.divider) public View viewDivider;
    @BindView(R.id.linear_layout_features) public LinearLayout linearLayoutFeatures;
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.linear_layout_main) public LinearLayout linearLayoutMain;
    @BindView(R.id.float_button_send_message) public FloatingActionButton floatingActionButton;
    @BindView(R.id.progressBar) public ProgressBar progressBar;
    @BindView(R.id.scroll_view) public ScrollView scrollView;
    @BindView(R.id.arrow_down) public ImageView imageViewArrowDown;
    /**
     * Replaced by a new adapter on each bindPlace call.
     */
    public PlacePhotosViewPagerAdapter placePhotosViewPagerAdapter;
    /**
     * Star inside the favorite menu item's action view; it is assigned in onCreateOptionsMenu and
     * stays null until the menu is first created.
     */
    public ImageView imageViewFavorite;
    /**
     * Null until a load succeeds; getToolbarTitle and onBackPressed check for that.
     */
    public Place place;
    /**
     * True while the description section is open and the arrow is turned 180 degrees; the header
     * click flips it and onPause resets it.
     */
    public boolean isRotateState = false;
    /**
     * Favorite flag drawn when the menu is rebuilt; it is set from the loaded place and from the
     * route screen's result.
     */
    public boolean placeState = false;
    /**
     * Counts the feature icons made visible by setPlaceFeaturesVisibility; it starts at 0 and is
     * only ever increased.
     */
    public int featureQuantity = 0;
    /**
     * Collects every subscription this screen starts so that onDestroy can cancel those still
     * running.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_place);
        // Must come after setContentView, because ButterKnife finds the @BindView fields inside
        // the content just set.
        ButterKnife.bind(this);

        // Stays invisible until onSuccess shows it and removes the progress bar.
        linearLayoutMain.setVisibility(View.INVISIBLE);

        setListeners();
        // Runs before any load, so on a show-place screen the discount, divider and feature row
        // are already gone. setPlaceFeaturesVisibility can later make the feature row visible
        // again if a code matches.
        hideFeatures();

        // Starts closed, which matches isRotateState being false and the arrow at rotation 0.
        expandableLayout.collapse();
        // RESULT_SEND_MESSAGE tells the caller that the message button was pressed. No place data
        // is attached.
        floatingActionButton.setOnClickListener(v -> {
            setResult(PlacesFragmentAbs.RESULT_SEND_MESSAGE);
            finish();
        });

        // Connectivity picks the source: the server when online, the stored copy otherwise. Both
        // paths end in onSuccess or onError.
        if (isOnline()) {
            getPlace();
        } else {
            getLocal();
        }
    }

    /**
     * Writes the whole place to the DAO on the io scheduler. Back on the main thread, a white-text
     * snackbar appears only when the place is now a favorite; removing it shows nothing.
     */
    private void setFavorite(Place place) {
        compositeDisposable.add(Completable.fromAction(() -> Application.getPlaceDao().updatePlace(place))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> {
                if (place.isFavorites()) {
                    Snackbar snackbar = Snackbar.make(linearLayoutMain, getString(R.string.add_in_favorites), Snackbar.LENGTH_LONG);
                    // The snackbar's own text view is looked up by id so its text can be recolored
                    // white.
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
            })
        );
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionBar actionBar = getSupportActionBar();
        // The up arrow is enabled only when an action bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // While the description section is expanded, it is collapsed when the screen pauses, and
        // the arrow and flag follow.
        if (isRotateState) {
            expandableLayout.toggle();
            imageViewArrowDown.setRotation(0);
            isRotateState = false;
        }
    }

    @Override
    public void onDestroy() {
        // Disposing before super cancels pending loads and writes, so their callbacks no longer
        // reach this screen's views.
        compositeDisposable.dispose();

        super.onDestroy();
    }

    @Override
    public String getToolbarTitle() {
        // The title stays empty until a place is loaded.
        return place != null ? place.getName() : "";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Shared success path for the server and local loads; it runs on the main thread.
     */
    private void onSuccess(Place place) {
        this.place = place;

        linearLayoutMain.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // placeState must be set before supportInvalidateOptionsMenu so that the rebuilt menu
        // draws the filled star for a favorite.
        placeState = place.isFavorites();

        supportInvalidateOptionsMenu();
        setPlaceFeaturesVisibility();
        setToolbarTitle(this.place.getName());
        bindPlace();
    }

    private void setPlaceFeaturesVisibility() {
        // Each matching code shows its icon, makes the whole feature row visible and adds one to
        // featureQuantity. For example, a string containing "v" and "u" shows two icons and adds
        // 2. A string with no codes leaves the row as the layout or hideFeatures left it.
        String payMethods = place.getPayMethods();
        if (payMethods.contains(VISA_FEATURE)) {
            linearLayoutFeatures.setVisibility(View.VISIBLE);
            imageViewVisa.setVisibility(View.VISIBLE);
            featureQuantity++;
        }
        if (payMethods.contains(MASTERCARD_FEATURE)) {
            linearLayoutFeatures.setVisibility(View.VISIBLE);
            imageViewMasterCard.setVisibility(View.VISIBLE);
            featureQuantity++;
        }
        if (payMethods.contains(UNION_PAY_FEATURE)) {
            linearLayoutFeatures.setVisibility(View.VISIBLE);
            imageViewUnionPay.setVisibility(View.VISIBLE);
            featureQuantity++;
        }
        if (payMethods.contains(WE_CHAT_FEATURE)) {
            linearLayoutFeatures.setVisibility(View.VISIBLE);
            imageViewWeChat.setVisibility(View.VISIBLE);
            featureQuantity++;
        }
        if (payMethods.contains(CHINA_FRIENDLY_FEATURE)) {
            linearLayoutFeatures.setVisibility(View.VISIBLE);
            imageViewChinaFriendly.setVisibility(View.VISIBLE);
            featureQuantity++;
        }
        if (payMethods.contains(CHINESE_MENU_FEATURE)) {
            linearLayoutFeatures.setVisibility(View.VISIBLE);
            imageViewChineseMenu.setVisibility(View.VISIBLE);
            featureQuantity++;
        }
    }

    private void onError(Throwable e) {
        // The constants sit on the left of equals, so an error with a null message falls through
        // to the last branch without failing in these comparisons.
        if (ApiService.FAILURE_RESPONSE.equals(e.getMessage())) {
            showMessage(getString(R.string.error_connection));
        } else if (ApiService.PLACE_NOT_FOUND.equals(e.getMessage())) {
            showMessage(getResources().getString(R.string.error_no_place));
        } else {
            showMessage(e.getMessage());
        }
    }

    private void getPlace() {
        // A missing extra falls back to DEFAULT_PLACE_ID.
        loadPlace(getIntent().getIntExtra(EXTRA_PLACE, DEFAULT_PLACE_ID));
    }

    private void loadPlace(int placeId) {
        // doOnSuccess runs on the io scheduler chosen by subscribeOn, so its database calls stay
        // off the main thread; only the subscribe callbacks move to the main thread.
        compositeDisposable.add(ApiService.getInstance().getPlace(placeId, LanguageDetector.getLanguageId(this))
                .doOnSuccess(place -> {
                    Thread.sleep(1000);
                    // keep the locally stored favorite flag and cache the loaded description
                    place.setFavorites(Application.getPlaceDao().getStatusFavoriteOfPlace(place.getPlaceId()));
                    Application.getAppDatabase().getPlaceDao().updateDescription(place);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSuccess, this::onError)
        );
    }

    private void getLocal() {
        // Reads the stored copy by the same intent id, so the favorite flag comes as stored.
        int placeId = getIntent().getIntExtra(EXTRA_PLACE, DEFAULT_PLACE_ID);
        compositeDisposable.add(Application.getPlaceDao().getPlace(placeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSuccess, this::onError)
        );
    }

    /**
     * Sizes the pager to whatever height the main layout has left after the features card, the top
     * margin, the description card and the toolbar. For example, 1800 − 300 − 24 − 400 − 150 gives
     * a pager 926 pixels high. Views that have not been laid out yet report a height of 0.
     */
    private void setViewPagerHeight() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
        float topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.margin_card_view_top), getResources().getDisplayMetrics());
        params.height = (linearLayoutMain.getHeight() - cardViewPlaceFeatures.getHeight()) - (int) topMargin - cardViewPlaceDescription.getHeight() - toolbar.getHeight();
        viewPager.setLayoutParams(params);
    }

    private void hideFeatures() {
        // Applies only when EXTRA_IS_SHOWPLACE is true; when the extra is absent it defaults to
        // false and nothing is hidden.
        if (getIntent().getBooleanExtra(EXTRA_IS_SHOWPLACE, false)) {
            discount.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
            linearLayoutFeatures.setVisibility(View.GONE);
        }
    }

    private void bindPlace() {
        // With no photos, a single empty Photo fills the pager in the photos screen type, so the
        // pager always has at least one page.
        if (!place.getPhotos().isEmpty()) {
            placePhotosViewPagerAdapter = new PlacePhotosViewPagerAdapter(getSupportFragmentManager(), place.getPhotoList(), ImageFragment.SCREEN_TYPE_PLACE);
            viewPager.setAdapter(placePhotosViewPagerAdapter);
        } else {
            List<Photo> list = new ArrayList<>();
            list.add(new Photo());
            placePhotosViewPagerAdapter = new PlacePhotosViewPagerAdapter(getSupportFragmentManager(), list, ImageFragment.SCREEN_TYPE_PHOTOS);
            viewPager.setAdapter(placePhotosViewPagerAdapter);
        }
        // Each place's pager starts at its first photo.
        PlacePhotosViewPagerAdapter.CURRENT_PAGE = 0;

        // Records the selected page in the adapter's shared static CURRENT_PAGE; the other two
        // callbacks do nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PlacePhotosViewPagerAdapter.CURRENT_PAGE = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Attached after the adapter is set, so the indicator has the pages to draw dots for.
        circleIndicator.setViewPager(viewPager);
        if (place.getSale() != null) {
            // The sale is rounded to the nearest whole number, so 14.6 shows as 15.
            discount.setText(getString(R.string.place_discount, Math.round(place.getSale())));
        }
        // A null sale or any sale below 1 hides the discount and its divider. For example, 0.7
        // would round to 1 but is still hidden.
        if (place.getSale() == null || place.getSale() < 1) {
            discount.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
        }

        // The address is translated for every language except Russian, which shows the stored
        // address unchanged.
        if (LanguageDetector.getLanguageId(this) != LanguageDetector.RUSSIAN) {
            address.setText(AddressTranslate.translateAddress(place.getAddress()));
        } else {
            address.setText(place.getAddress());
        }
        textViewExpandableHeader.setText(getResources().getString(R.string.place_description));
        // A null description leaves the layout's text unchanged.
        if (place.getDescription() != null) {
            description.setText(place.getDescription());
        }
    }

    private void setListeners() {
        expandableLayout.setOnExpansionUpdateListener(this);
        relativeLayoutExpandableHeader.setOnClickListener(v -> {
            // The arrow and isRotateState flip together before the toggle, so the arrow points up
            // exactly while the section is open.
            if (!isRotateState) {
                imageViewArrowDown.setRotation(180);
                isRotateState = true;
            } else {
                imageViewArrowDown.setRotation(0);
                isRotateState = false;
            }
            expandableLayout.toggle();
        });

        relativeLayoutAddress.setOnClickListener(v -> openRoute());
    }

    private void openRoute() {
        // Request code 1000; onActivityResult does not check it, only the result code and data.
        startActivityForResult(PlaceRouteActivity.getActivityIntent(this, place), 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is read as the favorite status, and a missing extra counts as
        // not favorite. invalidateOptionsMenu then redraws the star from placeState.
        if (resultCode == RESULT_OK && data != null) {
            boolean status = data.getBooleanExtra(PlacesListFragment.EXTRA_PLACE_STATUS, false);
            place.setFavorites(status);
            placeState = status;
            invalidateOptionsMenu();
        }
    }

    public static Intent getActivityIntent(Context context, int placeId, boolean isShowPlace) {
        // Builds the intent this screen reads: the place id under EXTRA_PLACE and the show-place
        // flag under EXTRA_IS_SHOWPLACE.
        Intent intent = new Intent(context, PlaceActivity.class);
        intent.putExtra(EXTRA_PLACE, placeId);
        intent.putExtra(EXTRA_IS_SHOWPLACE, isShowPlace);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        // The star lives in the item's custom action view, so its clicks are set on that image
        // rather than handled in onOptionsItemSelected.
        imageViewFavorite = menu.findItem(R.id.action_favorite).getActionView().findViewById(R.id.image_view_star_favorite);
        // Only the filled star is set here; when placeState is false the image keeps whatever the
        // action layout defines.
        if (placeState) {
            imageViewFavorite.setImageResource(R.drawable.ic_toolbar_star);
        }
        imageViewFavorite.setOnClickListener(v -> {
            // A click flips the place's flag, swaps the icon and saves it through setFavorite.
            // onBackPressed later returns the new flag to the caller.
            if (place.isFavorites()) {
                imageViewFavorite.setImageResource(R.drawable.ic_toolbar_star_empty);
                place.setFavorites(false);
                setFavorite(place);
            } else {
                imageViewFavorite.setImageResource(R.drawable.ic_toolbar_star);
                place.setFavorites(true);
                setFavorite(place);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_help) {
            startActivity(HelpActivity.getActivityIntent(this));
        } else if (itemId == R.id.home){
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onExpansionUpdate(float expansionFraction, int state) {
        // Only full expansion (fraction 1) scrolls, to the y of the scroll view's bottom edge;
        // fractions during the animation are ignored.
        if (expansionFraction == 1) {
            scrollView.scrollTo(0, scrollView.getBottom());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed so that the same result is set.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The id and favorite status are returned with RESULT_PLACE_UPDATE_CODE only once a place
        // is loaded.
        // Before that, no result is set here.
        if (place != null) {
            Intent intent = new Intent();
            intent.putExtra(PlacesListFragment.EXTRA_PLACE_ID, place.getPlaceId());
            intent.putExtra(PlacesListFragment.EXTRA_PLACE_STATUS, place.isFavorites());
            setResult(PlacesListFragment.RESULT_PLACE_UPDATE_CODE, intent);
        }
        finish();
    }
}
