/*
 * Lists contact types, each row showing the type's name, icon and a right arrow. Tapping a row
 * reports its adapter position through the callback, if one was given. A row whose type is WeChat
 * also shows extra info and a clipboard card whose tap calls copyWeChatId.
 */
package com.dravelin.chinaapp.view.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.ContactType;

import java.util.List;

public final class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When null, row taps are ignored by the holder's click listener.
     */
    public OnClickContactType onClickContactType = null;
    public List<ContactType> list;

    public ContactAdapter(final List<ContactType> list, final OnClickContactType onClickContactType) {
        this.list = list;
        this.onClickContactType = onClickContactType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
        // Every row uses the same layout, so viewType is not read.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_type, viewGroup, false);
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int pos) {
        final ContactType contactType = list.get(pos);
        ((ContactHolder) viewHolder).textViewType.setText(contactType.getContactType());
        ((ContactHolder) viewHolder).imageViewIcon.setImageDrawable(contactType.getDrawable());
        // Only a row whose type text is exactly "WeChat" (case-sensitive) shows the extra info and
        // the clipboard card; a reused holder hides them for any other type.
        if (contactType.getContactType().equals("WeChat")) {
            ((ContactHolder) viewHolder).textViewAdditionalInfo.setVisibility(View.VISIBLE);
            ((ContactHolder) viewHolder).cardViewClipboard.setVisibility(View.VISIBLE);
            ((ContactHolder) viewHolder).cardViewClipboard.setOnClickListener(v -> onClickContactType.copyWeChatId());
        } else {
            ((ContactHolder) viewHolder).textViewAdditionalInfo.setVisibility(View.GONE);
            ((ContactHolder) viewHolder).cardViewClipboard.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    public interface OnClickContactType {
        void clickOnCurrentContactType(final int position);
        void copyWeChatId();
    }

    /**
     * Non-static, so each click reads the adapter's current callback at the moment of the tap.
     */
    private class ContactHolder extends RecyclerView.ViewHolder {
        public TextView textViewType;
        public ImageView imageViewIcon;
        public ImageView imageViewArrow;
        public TextView textViewAdditionalInfo;
        public CardView cardViewClipboard;

        public ContactHolder(final View view) {
            super(view);
            textViewType = view.findViewById(R.id.text_view_contact_type);
            imageViewArrow = view.findViewById(R.id.image_view_arrow);
            imageViewIcon = view.findViewById(R.id.image_view_contact_type);
            // The arrow image is set once when the holder is created and is never changed on
            // rebind.
            imageViewArrow.setImageResource(R.drawable.ic_arrow_right);
            textViewAdditionalInfo = view.findViewById(R.id.text_view_additional_info);
            cardViewClipboard = view.findViewById(R.id.card_view_clipboard);
            view.setOnClickListener(v -> {
                if (onClickContactType != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                    // removed, and is passed on unchanged.
                    onClickContactType.clickOnCurrentContactType(getAdapterPosition());
                }
            });
        }
    }
}
