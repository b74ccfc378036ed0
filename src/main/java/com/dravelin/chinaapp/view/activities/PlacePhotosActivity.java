/*
 * Full-screen photo viewer that decodes a JSON photo array from the launching intent and shows it
 * in a swipeable pager, with a horizontal thumbnail strip kept in step with it. Swiping the pager
 * highlights and scrolls to the matching thumbnail, and a thumbnail click comes back through
 * showPhoto to move the pager. The photo list is shared by both adapters, so it must be parsed
 * before either is built.
 */
package com.dravelin.chinaapp.view.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.Photo;
import com.dravelin.chinaapp.view.adapters.PhotosAdapter;
import com.dravelin.chinaapp.view.adapters.PlacePhotosViewPagerAdapter;
import com.dravelin.chinaapp.view.callbacks.OnPhotoClick;
import com.dravelin.chinaapp.view.fragments.ImageFragment;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class PlacePhotosActivity extends AppCompatActivity implements OnPhotoClick {
    public static final String CURRENT_PHOTO_INDEX = "CURRENT_PHOTO_INDEX";
    public FloatingActionButton floatingActionButtonClose;
    public ViewPager viewPager;
    public RecyclerView recyclerView;
    public List<Photo> images;
    public PhotosAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        // The extra is read under the literal key "EXTRA_PLACE", not CURRENT_PHOTO_INDEX, and
        // Arrays.asList wraps the parsed array in a fixed-size list.
        images = Arrays.asList(new Gson().fromJson(getIntent().getStringExtra("EXTRA_PLACE"), Photo[].class));
        initViews();
        setListeners();
        initRecyclerView();
    }

    @Override
    public void showPhoto(Integer position) {
        viewPager.setCurrentItem(position);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view_photos);
        viewPager = findViewById(R.id.view_pager_photos);
        floatingActionButtonClose = findViewById(R.id.floating_action_button_close);
        viewPager.setAdapter(new PlacePhotosViewPagerAdapter(getSupportFragmentManager(), images, ImageFragment.SCREEN_TYPE_PHOTOS));
        // The start page is set before setListeners registers the page listener, so this jump does
        // not reach the adapter, which is still unset here.
        viewPager.setCurrentItem(PlacePhotosViewPagerAdapter.CURRENT_PAGE);
    }

    private void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Relies on adapter, which initRecyclerView assigns after this listener is
                // registered.
                adapter.changeRecyclerPickedItem(position);
                recyclerView.scrollToPosition(position);
            }
        });
        floatingActionButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotosAdapter(images, this);
        recyclerView.setAdapter(adapter);
        // Uses the same start index as the pager so the strip and pager open on the same photo.
        recyclerView.scrollToPosition(PlacePhotosViewPagerAdapter.CURRENT_PAGE);
        adapter.changeRecyclerPickedItem(PlacePhotosViewPagerAdapter.CURRENT_PAGE);
    }
}
