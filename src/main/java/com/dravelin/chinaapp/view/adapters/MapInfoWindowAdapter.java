/*
 * Draws the Google Maps info window for a place marker by reusing the places list item layout. One
 * view is inflated in the constructor and fully rebound on each getInfoWindow call. The Place is
 * read from the marker's tag, the marker icon is switched to the clicked icon, and the first photo
 * is loaded from Picasso's offline cache into a Target. When that bitmap arrives from disk, the
 * target calls getInfoContents, which hides and re-shows the window so the map builds it again
 * with the photo.
 */
package com.dravelin.chinaapp.view.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.utils.AddressTranslate;
import com.dravelin.chinaapp.utils.LanguageDetector;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;

public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    public final Context context;
    /**
     * A single view serves every marker, so each bind must set every field it shows.
     */
    public View view;
    // Strong references to the targets, which Picasso only holds weakly
    public HashMap<Integer, Target> targetHashMap = new HashMap<>();

    public MapInfoWindowAdapter(Context context) {
        this.context = context;
        // The view is inflated with no parent because the map, not a view hierarchy, hosts it.
        view = LayoutInflater.from(context).inflate(R.layout.item_places_list, null);
    }

    // Re-shows an open info window so it is redrawn with the current content
    @Override
    public View getInfoContents(Marker marker) {
        // The map itself never calls this method while getInfoWindow returns a view, so it runs
        // only from the image target. Returning null leaves the frame to getInfoWindow.
        if (marker != null && marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
            marker.showInfoWindow();
        }
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A non-null result makes the map use this view as the whole window, frame included.
        bindView(marker, view);
        return view;
    }

    private void bindView(final Marker marker, View v) {
        // The marker tag must hold a Place: another type throws ClassCastException, and a null tag
        // fails at the first getter.
        final Place place = (Place) marker.getTag();
        final LinearLayout linearLayoutDiscount = v.findViewById(R.id.linearLayout);
        // The marker is switched to the clicked icon whenever its window is built; nothing in this
        // adapter switches it back.
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_on_click));


        TextView discount = v.findViewById(R.id.text_view_discount);
        TextView name = v.findViewById(R.id.text_view_places_list_item_name);
        TextView address = v.findViewById(R.id.textview_places_list_item_address);
        final ImageView image = v.findViewById(R.id.image_view_places_list_item_image);
        // The photo stays hidden until the target delivers a bitmap, so the previous marker's
        // photo is never shown for this one.
        image.setVisibility(View.INVISIBLE);
        ImageView star = v.findViewById(R.id.imageViewStart);
        final ImageView gift = v.findViewById(R.id.image_view_place_gift);
        star.setVisibility(View.GONE);

        ImageView excursion = v.findViewById(R.id.imageViewExcursion);
        excursion.setVisibility(place.getExcursion() ? View.VISIBLE : View.GONE);

        // Same badge rule as the lists: a null sale or a sale below 1 hides it.
        if (place.getSale() == null || place.getSale() < 1) linearLayoutDiscount.setVisibility(View.GONE);
        else linearLayoutDiscount.setVisibility(View.VISIBLE);

        address.setText(place.getAddress());

        if (place.hasGift() == null || !place.hasGift()) gift.setVisibility(View.GONE);
        else gift.setVisibility(View.VISIBLE);

        discount.setText(place.getSale() != null ? context.getResources().getString(R.string.place_discount,
                Math.round(place.getSale())) : "");

        if (LanguageDetector.getLanguageId(context) != LanguageDetector.RUSSIAN) {
            address.setText(AddressTranslate.translateAddress(place.getAddress()));
        } else {
            address.setText(place.getAddress());
        }
        name.setText(place.getName());

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.e("AAA", "обновляем адаптер");
                // Inside the anonymous Target, hashCode() is the target's own, which is the same
                // key used when it was stored.
                targetHashMap.remove(hashCode());
                image.setVisibility(View.VISIBLE);
                image.setImageBitmap(bitmap);
                // Re-shows the window so the loaded photo is drawn. A bitmap from the memory cache
                // arrives during the bind itself, so the window being built already has it, and a
                // re-show would only rebind and load it again.
                if (from != Picasso.LoadedFrom.MEMORY) {
                    getInfoContents(marker);
                }
            }

            @Override
            public void onBitmapFailed(final Exception e, final Drawable errorDrawable) {
                // A cache miss or decode error ends here; the map entry is dropped and the image
                // stays hidden.
                targetHashMap.remove(hashCode());
            }

            @Override
            public void onPrepareLoad(final Drawable placeHolderDrawable) {
            }
        };
        // A place with no photos starts no load, and the image stays invisible.
        if (!place.getPhotoList().isEmpty()) {
            // Entries are keyed by hashCode and removed once the load ends.
            targetHashMap.put(target.hashCode(), target);
            // The first photo in the list is shown, not the one marked main. It is read from the
            // offline cache only.
            Picasso.get().load(Place.getImage(place.getPhotoList().get(0).getId()))
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(target);
        }

    }
}
