/*
 * Builds one ImageFragment per photo for a swipeable pager. Each page gets the photo's image path,
 * description, the type string passed in and its own index, plus the whole photo list. The page
 * count is the size of that list.
 */
package com.dravelin.chinaapp.view.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dravelin.chinaapp.api.pojo.Photo;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.view.fragments.ImageFragment;

import java.util.List;

public class PlacePhotosViewPagerAdapter extends FragmentStatePagerAdapter {

    public static int CURRENT_PAGE;
    public final String type;
    public final List<Photo> images;

    public PlacePhotosViewPagerAdapter(FragmentManager fragmentManager, List<Photo> images, String type) {
        super(fragmentManager);
        this.type = type;
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment imageFragment = (ImageFragment) ImageFragment.newInstance(Place.getImage(images.get(position).getId()),
                images.get(position).getDescription(), type, position);
        // Every page receives the full list, not just its own photo.
        imageFragment.setImages(images);
        return imageFragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

}
