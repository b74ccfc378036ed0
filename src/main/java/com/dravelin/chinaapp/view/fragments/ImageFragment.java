/*
 * Shows one photo with an optional description and, on the place screen, opens the full photo list
 * when tapped. newInstance stores the URL, description, screen type and position in the arguments,
 * and onCreate reads them back into fields. onCreateView then loads the image, trying Picasso's
 * cache first and the network second. On the place screen, setImages must supply the photo list
 * before the view is tapped.
 */
package com.dravelin.chinaapp.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.Photo;
import com.dravelin.chinaapp.view.activities.PlacePhotosActivity;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageFragment extends Fragment {
    public static final String EXTRA_IMG_URL = "EXTRA_IMG_URL";
    public static final String EXTRA_TYPE = "TYPE";
    public static final String SCREEN_TYPE_PHOTOS = "PHOTOS";
    public static final String SCREEN_TYPE_PLACE = "PLACE";
    public static final String EXTRA_POSITION = " POSITION";
    public static final String EXTRA_DESCRIPTION = "DESCRIPTION";
    public static final int SCREEN_WIDTH = 400;
    public static final int SCREEN_HEIGHT = 600;

    public String imageUrl;
    public String type;
    public int position;
    public String description;

    public List<Photo> images;

    /**
     * The fragment is built with no constructor arguments; every value travels in the arguments
     * bundle so onCreate can read it back.
     */
    public static Fragment newInstance(String imgUrl, String description, String type, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        bundle.putString(EXTRA_IMG_URL, imgUrl);
        bundle.putInt(EXTRA_POSITION, position);
        bundle.putString(EXTRA_DESCRIPTION, description);
        Fragment imageFragment = new ImageFragment();
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        type = bundle.getString(EXTRA_TYPE);
        imageUrl = bundle.getString(EXTRA_IMG_URL);
        description = bundle.getString(EXTRA_DESCRIPTION);
        position = bundle.getInt(EXTRA_POSITION);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image, container, false);
        ImageView imageView = view.findViewById(R.id.pagerImg);
        TextView textViewDescription = view.findViewById(R.id.text_view_description);
        textViewDescription.setText(description);

        // The description is shown only outside the place screen, and only when it is non-null and
        // non-empty. Otherwise the layout's own visibility applies.
        if (!type.equals(SCREEN_TYPE_PLACE) && description != null && !description.isEmpty()) {
            textViewDescription.setVisibility(View.VISIBLE);
        }

        WindowManager wm = (WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE);
        // The first load uses NetworkPolicy.OFFLINE, so it succeeds only from Picasso's cache. The
        // image is resized to 700 by the display width and fitted inside those bounds.
        Picasso.get().load(imageUrl)
                .networkPolicy(NetworkPolicy.OFFLINE).resize(700, wm.getDefaultDisplay()
                .getWidth()).centerInside().into(imageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                // On a cache miss or other failure, the image is loaded again without the offline
                // policy. A placeholder shows while it loads, and an error drawable shows if it
                // fails.
                Picasso.get().load(imageUrl)
                        .placeholder(R.drawable.background_placeholder)
                        .error(R.drawable.placeholder_img)
                        .into(imageView);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (type.equals(SCREEN_TYPE_PLACE)) {
            view.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), PlacePhotosActivity.class);
                // Each photo's place is set to null before Gson serializes the list, so the JSON
                // extra carries only the photos. This also changes the Photo objects that were
                // passed to setImages.
                for (int i = 0; i < images.size(); i++) {
                    images.get(i).setPlace(null);
                }
                intent.putExtra("EXTRA_PLACE", new Gson().toJson(images));
                startActivity(intent);
            });
        }
    }

    public void setImages(List<Photo> images) {
        this.images = images;
    }
}
