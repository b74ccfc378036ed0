/*
 * Shows a strip of photo thumbnails with one picked index drawn fully opaque and the rest dimmed.
 * Tapping a thumbnail reports its index to OnPhotoClick, records it as currentPosition and rebinds
 * every row. changeRecyclerPickedItem moves the highlight from outside in the same way, without
 * reporting back.
 */
package com.dravelin.chinaapp.view.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.Photo;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.view.callbacks.OnPhotoClick;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PhotosAdapter  extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {

    public final List<Photo> photos;
    /**
     * The highlighted index starts at 0, the first photo.
     */
    public int currentPosition = 0;
    public final  OnPhotoClick onPhotoClick;
    public static final  float IMAGE_ALPHA = 0.3f;

    public PhotosAdapter(List<Photo> photos, OnPhotoClick onPhotoClick) {
        this.photos = photos;
        this.onPhotoClick = onPhotoClick;
    }

    @Override
    public PhotosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View photoItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo, parent, false);
        return new ViewHolder(photoItem);
    }

    @Override
    public void onBindViewHolder( final  ViewHolder holder, final int position) {

        // The picked photo is fully opaque, the others are dimmed
        if (currentPosition != position) {
            holder.photo.setAlpha(IMAGE_ALPHA);
        } else {
            holder.photo.setAlpha(1f);
        }
        // Picasso lets one request per ImageView stand, so the offline request issued next
        // replaces this one. When the cache has no copy, onError repeats this network-allowed
        // load.
        Picasso.get().load(Place.getImage(photos.get(position).getId())).placeholder(R.drawable.background_placeholder).error(R.drawable.background_placeholder).into(holder.photo);
        Picasso.get().load(Place.getImage(photos.get(position).getId())).networkPolicy(NetworkPolicy.OFFLINE).into(holder.photo, new Callback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onError(Exception e) {
                Picasso.get().load(Place.getImage(photos.get(position).getId())).placeholder(R.drawable.background_placeholder).error(R.drawable.background_placeholder).into(holder.photo);
            }
        });
        holder.photo.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The position captured at bind time is the index reported and stored.
                onPhotoClick.showPhoto(position);
                currentPosition = position;
                // A full refresh is needed so that the previously highlighted row is dimmed again,
                // not just the tapped one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }


    /**
     * This method does not call onPhotoClick, so a caller that is itself reacting to a photo
     * change is not notified again.
     */
    public void changeRecyclerPickedItem(int position){
        currentPosition = position;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.image_view_photo);
        }
    }
}
