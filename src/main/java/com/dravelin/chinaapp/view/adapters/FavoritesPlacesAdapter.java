/*
 * Binds the user's favorite places to rows of the shared item_places_list layout, using
 * PlacesAdapter.ViewHolder. Each bind fills the discount badge, the address (translated unless the
 * app language is Russian), the name, the gift and excursion icons, and the main photo. The photo
 * is read from Picasso's offline cache only. Tapping the star clears the favorite flag, reports
 * the place through PlaceOpener.changePlaceStatus and drops the row at once. add replaces the
 * whole dataset, and updateItemPosition lets other screens remove a place that was unfavorited
 * there.
 */
package com.dravelin.chinaapp.view.adapters;

import android.content.Context;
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
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The holders are PlacesAdapter.ViewHolder instances, so a layout or id change in that class
 * affects these rows too.
 */
public class FavoritesPlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.ViewHolder> {
    public final List<Place> dataset;
    public final Context context;
    public final PlaceOpener placeOpener;
    public Map<Integer, Target> targets = new HashMap<>();

    public FavoritesPlacesAdapter(Context context, List<Place> dataset, PlaceOpener placeOpener) {
        this.dataset = dataset;
        this.context = context;
        this.placeOpener = placeOpener;
    }

    @Override
    public PlacesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View placesListItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_places_list, parent, false);
        return new PlacesAdapter.ViewHolder(placesListItem);
    }

    @Override
    public void onBindViewHolder(final PlacesAdapter.ViewHolder holder, int position) {
        // Binding follows the holder's current adapter position rather than the position argument.
        position = holder.getAdapterPosition();
        final Place place = dataset.get(position);

        // The sale is rounded to a whole number for the badge text, so 14.6 shows as 15. A null
        // sale gives empty text.
        String discount = place.getSale() != null ? context.getResources().getString(R.string.place_discount,
                Math.round(place.getSale())) : "";

        holder.linearLayoutDiscount.setVisibility(isDiscountVisible(place) ? View.VISIBLE : View.GONE);
        holder.discount.setText(discount);
        // For every language other than Russian the stored address goes through AddressTranslate
        // first.
        if (LanguageDetector.getLanguageId(context) != LanguageDetector.RUSSIAN){
            holder.address.setText(AddressTranslate.translateAddress(place.getAddress()));
        }
        else {
            holder.address.setText(place.getAddress());
        }
        holder.name.setText(place.getName());

        holder.gift.setVisibility(place.hasGift() != null && place.hasGift() ? View.VISIBLE : View.GONE);
        holder.excursion.setVisibility(place.getExcursion() ? View.VISIBLE : View.GONE);

        // Only the filled star is set here; the empty icon is set by the click handler just before
        // the row is removed.
        if (place.isFavorites()){
            holder.star.setImageResource(R.drawable.ic_filled_star);
        }

        // Unstarring a place removes it from the favorites list
        holder.star.setOnClickListener(v -> {
            if (place.isFavorites()) {
                holder.star.setImageResource(R.drawable.ic_empty_star);
                place.setFavorites(false);
                placeOpener.changePlaceStatus(place);
                // The position is read at click time, so the row that is removed is where the item
                // sits now. For example, an item bound at 3 is at 2 after row 1 was removed, and 2
                // is what gets removed.
                removeItem(holder.getAdapterPosition());
            }
        });

        // The first photo marked main wins. Unlike PlacesAdapter there is no fallback to the first
        // photo, so mainPhotoPath stays null when no photo is marked main.
        String mainPhotoPath = null;
        for (Photo photo : place.getPhotoList()) {
            if (photo.isMain()) {
                mainPhotoPath = Place.getImage(photo.getId());
                break;
            }
        }
        if (!place.getPhotoList().isEmpty()) {
            Picasso picasso = Picasso.get();
            picasso.setLoggingEnabled(true);
            // NetworkPolicy.OFFLINE lets Picasso read only from its caches; on a miss the error
            // drawable placeholder_img is shown.
            picasso.load(mainPhotoPath)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.background_placeholder)
                    .error(R.drawable.placeholder_img)
                    .into(holder.image);

        } else {
            // A recycled row must not keep the photo of the place it showed before.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.background_placeholder);
        }
        // The second argument is true when no discount badge is shown, meaning the sale is missing
        // or below 1.
        holder.itemView.setOnClickListener(v ->
                placeOpener.openPlace(place.getPlaceId(), !isDiscountVisible(place)));
    }

    /**
     * A null sale or one below 1 hides the badge, so 0.4, which would round to "0", is never shown.
     */
    private boolean isDiscountVisible(Place place) {
        return place.getSale() != null && place.getSale() >= 1;
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }


    /**
     * The contents are replaced rather than appended, followed by a full refresh. The dataset is
     * the list passed to the constructor, so the caller's list changes with it.
     */
    public void add(List<Place> places) {
        dataset.clear();
        dataset.addAll(places);
        notifyDataSetChanged();
    }

    /**
     * The row is removed from the list and the RecyclerView is told about that single removal, so
     * later rows shift up with an animation. A position outside the list, such as
     * RecyclerView.NO_POSITION (-1), makes List.remove throw IndexOutOfBoundsException.
     */
    private Place removeItem(int position) {
        final Place place= this.dataset.remove(position);
        notifyItemRemoved(position);
        return place;
    }
    /**
     * Only isFavorite == false has an effect: it removes the first place with a matching id and
     * returns it. It returns null when isFavorite is true or no id matches.
     */
    public Place updateItemPosition(int id, boolean isFavorite) {
        for (int i = 0; i < dataset.size(); i++){
            if (dataset.get(i).getPlaceId().equals(id)){
                if (!isFavorite){
                  return   removeItem(i);
                }
            }
        }
        return null;
    }
    /**
     * This holder mirrors PlacesAdapter.ViewHolder field for field over the same layout ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout constraintLayoutContainer;
        public final LinearLayout linearLayoutDiscount;
        public final TextView discount;
        public final TextView name;
        public final TextView address;
        public final ImageView image;
        public final ImageView star;
        public final ImageView excursion;
        public final ImageView gift;
        public final int giftMargin;

        public ViewHolder(View view) {
            super(view);
            discount = view.findViewById(R.id.text_view_discount);
            name = view.findViewById(R.id.text_view_places_list_item_name);
            address = view.findViewById(R.id.textview_places_list_item_address);
            image = view.findViewById(R.id.image_view_places_list_item_image);
            gift = view.findViewById(R.id.image_view_place_gift);
            linearLayoutDiscount = view.findViewById(R.id.linearLayout);
            excursion = view.findViewById(R.id.imageViewExcursion);
            star = itemView.findViewById(R.id.imageViewStart);
            constraintLayoutContainer = view.findViewById(R.id.constraint_place_item);
            // getDimensionPixelSize converts the dimension to whole pixels for the device density.
            giftMargin = view.getContext()
                    .getResources()
                    .getDimensionPixelSize(R.dimen.place_gift_margin);
        }

    }
}
