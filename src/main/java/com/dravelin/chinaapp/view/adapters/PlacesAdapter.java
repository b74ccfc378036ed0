/*
 * Binds the main places list. Each row shows the discount badge, the address (translated unless
 * the app language is Russian), the name, the gift and excursion icons, a star reflecting the
 * favorite flag, and the main photo, falling back to the first photo. Tapping the star flips the
 * flag and reports it through changePlaceStatus while the row stays in place; tapping the row
 * opens the place. add appends places, clearList empties the list, and updateItemPosition syncs a
 * favorite change made on another screen. FavoritesPlacesAdapter reuses this ViewHolder.
 */
package com.dravelin.chinaapp.view.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.Photo;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.utils.AddressTranslate;
import com.dravelin.chinaapp.utils.LanguageDetector;
import com.dravelin.chinaapp.view.callbacks.PlaceOpener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.ViewHolder> {

    /**
     * The list is the one passed to the constructor, so add and clearList also change the caller's
     * list.
     */
    public final List<Place> placesList;
    public final Context context;
    public final PlaceOpener placeOpener;

    public PlacesAdapter(Context context, List<Place> places, PlaceOpener placeOpener) {
        this.placesList = places;
        this.context = context;
        this.placeOpener = placeOpener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View placesListItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_places_list, parent, false);
        return new ViewHolder(placesListItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Place place = placesList.get(position);

        // The text is built whenever a sale exists; isDiscountVisible then hides the badge below
        // 1. For example, 0.4 gives the text "0" in a hidden badge.
        String discount = place.getSale() != null ? context.getResources().getString(R.string.place_discount,
                Math.round(place.getSale())) : "";

        holder.linearLayoutDiscount.setVisibility(isDiscountVisible(place) ? View.VISIBLE : View.GONE);
        holder.discount.setText(discount);
        if (LanguageDetector.getLanguageId(context) != LanguageDetector.RUSSIAN) {
            holder.address.setText(AddressTranslate.translateAddress(place.getAddress()));
        } else {
            holder.address.setText(place.getAddress());
        }
        holder.name.setText(place.getName());
        holder.gift.setVisibility(place.hasGift() != null && place.hasGift() ? View.VISIBLE : View.GONE);
        holder.excursion.setVisibility(place.getExcursion() ? View.VISIBLE : View.GONE);
        // Both icons are set because a recycled row may still show another place's star.
        if (place.isFavorites()) {
            holder.star.setImageResource(R.drawable.ic_filled_star);
        } else {
            holder.star.setImageResource(R.drawable.ic_empty_star);
        }

        // Toggles the favorite state of the place
        holder.star.setOnClickListener(v -> {
            if (place.isFavorites()){
                holder.star.setImageResource(R.drawable.ic_empty_star);
                place.setFavorites(false);
                // Removing and re-inserting the same object at the same index leaves the list
                // order as it was; the flag change lives in the shared Place object.
                placesList.remove(position);
                placesList.add(position, place);
                placeOpener.changePlaceStatus(place);
            }
            else {
                holder.star.setImageResource(R.drawable.ic_filled_star);
                place.setFavorites(true);
                placesList.remove(position);
                placesList.add(position, place);
                placeOpener.changePlaceStatus(place);
            }
        });
        String mainPhotoPath = null;

        for (Photo photo : place.getPhotoList()) {
            if (photo.isMain()) {
                mainPhotoPath = Place.getImage(photo.getId());
                break;
            }
        }
        // Falls back to the first photo when none is marked as main
        if (mainPhotoPath == null && !place.getPhotoList().isEmpty()) {
            mainPhotoPath = Place.getImage(place.getPhotoList().get(0).getId());
        }
        if (place.getPhotoList().size() > 0) {
            // No network policy is set here, so Picasso may fetch from the network, unlike in the
            // favorites list.
            Picasso.get().load(mainPhotoPath)
                    .placeholder(R.drawable.background_placeholder)
                    .error(R.drawable.placeholder_img)
                    .into(holder.image);
        } else {
            // A recycled row must not keep the photo of the place it showed before.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.background_placeholder);
        }

        // The second argument is true when no badge is shown, meaning the sale is null or below 1.
        holder.itemView.setOnClickListener(v ->
                placeOpener.openPlace(place.getPlaceId(), !isDiscountVisible(place)));
    }

    private boolean isDiscountVisible(Place place) {
        return place.getSale() != null && place.getSale() >= 1;
    }

    @Override
    public int getItemCount() {
        return placesList.size();
    }

    /**
     * Places are appended, not replaced; call clearList first to replace the contents.
     */
    public void add(List<Place> places) {
        placesList.addAll(places);
        notifyDataSetChanged();
    }

    /**
     * This also empties the caller's list, since it is the same object.
     */
    public void clearList(){
        notifyDataSetChanged();
        placesList.clear();
    }

    /**
     * Every place with a matching id is updated and rebound, with no early return. When no id
     * matches, nothing changes.
     */
    public void updateItemPosition(int id, boolean isFavorite) {
        for (int i = 0; i < placesList.size(); i++){
            if (placesList.get(i).getPlaceId().equals(id)){
                placesList.get(i).setFavorites(isFavorite);
                notifyItemChanged(i);
            }
        }

    }

    /**
     * Both adapters inflate item_places_list into this holder, so every id looked up here must
     * exist in that layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout constraintLayoutContainer;
        public final TextView discount;
        public final TextView name;
        public final TextView address;
        public final ImageView image;
        public final ImageView star;
        public final ImageView excursion;
        public final ImageView gift;
        public final int giftMargin;
        public final LinearLayout linearLayoutDiscount;

        public ViewHolder(View view) {
            super(view);
            discount = view.findViewById(R.id.text_view_discount);
            name = view.findViewById(R.id.text_view_places_list_item_name);
            address = view.findViewById(R.id.textview_places_list_item_address);
            image = view.findViewById(R.id.image_view_places_list_item_image);
            gift = view.findViewById(R.id.image_view_place_gift);
            linearLayoutDiscount = view.findViewById(R.id.linearLayout);
            excursion = view.findViewById(R.id.imageViewExcursion);
            // After super(view), itemView is the same view, so this lookup matches the others.
            star = itemView.findViewById(R.id.imageViewStart);
            constraintLayoutContainer = view.findViewById(R.id.constraint_place_item);
            giftMargin = view.getContext()
                    .getResources()
                    .getDimensionPixelSize(R.dimen.place_gift_margin);
        }
    }
}
