/*
 * Shows a checkbox list of categories followed by one last expandable row holding a nested
 * checkbox list of category networks, with a single pick shared across both lists. The pick is
 * held as pickedItem, an index, plus categoryType, "CATEGORY" or "NETWORK", and both the outer and
 * inner adapter read and write them. A check in either list overwrites the pick, refreshes both
 * adapters and calls the click callback. isBinding flags keep setChecked calls made during binding
 * from counting as picks, and getCurrentCategory turns the stored index back into an id.
 */
package com.dravelin.chinaapp.view.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.Category;
import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.view.callbacks.OnCategoryClick;

import java.util.Collections;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CompoundButton.OnCheckedChangeListener, ExpandableLayout.OnExpansionUpdateListener {

    /**
     * Every position except the last is a simple category row; the last is always the expandable
     * network row.
     */
    public static final int SIMPLE_ITEM = 0;
    public static final int EXPANDABLE_ITEM = 1;


    public final List<Category> categories;
    public final List<CategoryNetwork> networks;
    public final LinearLayoutManager linearLayoutManager;
    public final InnerRecyclerAdapter innerRecyclerAdapter;
    public OnCategoryClick categoryClick;
    /**
     * Index into categories or networks depending on categoryType; it is null until a match is
     * found or the user picks a row.
     */
    public Integer pickedItem;
    public String categoryType;
    public final RecyclerView recyclerView;
    /**
     * True only while onBindViewHolder runs, so the setChecked calls it makes are ignored by
     * onCheckedChanged.
     */
    public boolean isBinding;

    public CategoriesAdapter(final List<Category> categories, final List<CategoryNetwork> categoryNetworks, int selectedCategory, final String pickedType, final Context context, final OnCategoryClick clickListener, final RecyclerView recyclerView) {
        // Sorts the caller's list in place, so the caller sees the new order too.
        Collections.sort(categories);

        // After sorting, the category with id 1 is moved to the front and the rest keep their
        // sorted order; e.g. sorted ids [4, 1, 7] become [1, 4, 7], and [4, 7, 1] become [1, 4,
        // 7].
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == 1) {
                Category c = categories.get(i);
                categories.remove(i);
                categories.add(0, c);
                break;
            }
        }

        // The networks are sorted before the pick is searched for, so pickedItem indexes the
        // displayed order.
        Collections.sort(categoryNetworks);
        this.categories = categories;
        this.networks = categoryNetworks;
        this.categoryClick = clickListener;
        linearLayoutManager = new LinearLayoutManager(context);
        innerRecyclerAdapter = new InnerRecyclerAdapter(clickListener);
        this.recyclerView = recyclerView;
        // pickedItem is the position of selectedCategory in the list named by pickedType, found
        // after sorting. If no id matches, it stays null and no row is checked. pickedType must not
        // be null.
        if (pickedType.equals("CATEGORY")) {
            for (int i = 0; i < this.categories.size(); i++) {
                if (this.categories.get(i).getId() == selectedCategory) {
                    this.pickedItem = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < categoryNetworks.size(); i++) {
                if (categoryNetworks.get(i).getId() == selectedCategory) {
                    this.pickedItem = i;
                    break;
                }
            }
        }
        categoryType = pickedType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Only the two view types from getItemViewType occur, so holder is never left null in
        // practice.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case SIMPLE_ITEM:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categoties_list, parent,
                        false));
                break;
            case EXPANDABLE_ITEM:
                holder = new ExpandableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categories_expandable, parent,
                        false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // One extra row for the expandable item: with 5 categories, positions 0 to 4 are
        // categories and position 5 is the network row.
        return categories.size() + 1;
    }

    @Override
    public int getItemViewType(final int position) {
        int itemViewType;
        if (position == categories.size()) {
            itemViewType = EXPANDABLE_ITEM;
        } else {
            itemViewType = SIMPLE_ITEM;
        }
        return itemViewType;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        isBinding = true;
        if (holder instanceof ViewHolder) {

            if (categoryType.equals("CATEGORY")) {
                // A category row is checked only when the pick is a category and its index equals
                // this row's position; a network pick clears every category box.
                if (pickedItem != null && pickedItem == holder.getAdapterPosition()) {
                    ((ViewHolder) holder).checkBox.setChecked(true);
                } else {
                    ((ViewHolder) holder).checkBox.setChecked(false);
                }
            } else {
                ((ViewHolder) holder).checkBox.setChecked(false);
            }

            ((ViewHolder) holder).category.setText(categories.get(position).getName());
            ((ViewHolder) holder).checkBox.setTag(position);
            ((ViewHolder) holder).checkBox.setOnCheckedChangeListener(this);
            // Tapping anywhere on the row checks its box; tapping an already checked row changes
            // nothing, so no callback fires.
            holder.itemView.setOnClickListener(view -> ((ViewHolder) holder).checkBox.setChecked(true));
        } else {
            ((ExpandableViewHolder) holder).relativeLayoutExpandableHeader.setOnClickListener(new View.OnClickListener() {
                // Each header tap attaches the inner adapter and layout manager before toggling,
                // then registers this adapter for expansion updates.
                @Override
                public void onClick(final View v) {
                    ((ExpandableViewHolder) holder).recyclerViewExpandable.setAdapter(innerRecyclerAdapter);
                    ((ExpandableViewHolder) holder).recyclerViewExpandable.setLayoutManager(linearLayoutManager);
                    ((ExpandableViewHolder) holder).expandableLayout.toggle();
                    ((ExpandableViewHolder) holder).expandableLayout.setOnExpansionUpdateListener(CategoriesAdapter.this);
                }
            });
        }
        isBinding = false;

    }


    @Override
    public void onExpansionUpdate (final float expansionFraction, final int state) {
        // Once fully open, the expandable row at position categories.size() is scrolled to the top
        // so the nested list is in view; the outer list must use a LinearLayoutManager for this
        // cast.
        if (expansionFraction == 1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(categories.size(), 0);
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        // isChecked is not read: any change outside binding makes the tagged row the pick as a
        // category.
        if (!isBinding) {
            pickedItem = (int) compoundButton.getTag();
            categoryType = "CATEGORY";
            // The inner list is refreshed so network boxes clear, the callback runs, and the outer
            // list then rebinds with the new pick.
            innerRecyclerAdapter.notifyDataSetChanged();
            categoryClick.onClick();
            notifyDataSetChanged();
        }
    }


    /**
     * Requires a pick: with pickedItem null, unboxing it throws. E.g. categoryType "NETWORK" and
     * pickedItem 2 return the id of the third sorted network.
     */
    public int getCurrentCategory() {
        int id;
        if (categoryType.equals("CATEGORY")) {
            id = categories.get(pickedItem).getId();
        } else {
            id = networks.get(pickedItem).getId();
        }
        return id;
    }

    public String getCategoryType() {
        return categoryType;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView category;
        public final CheckBox checkBox;


        public ViewHolder(final View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.text_view_category_name);
            checkBox = itemView.findViewById(R.id.checkbox_category_is_selected);
        }
    }

    /**
     * Reuses the outer row layout and ViewHolder, and shares pickedItem and categoryType with the
     * enclosing adapter.
     */
    class InnerRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> implements CompoundButton.OnCheckedChangeListener {

        public OnCategoryClick categoryClick;
        /**
         * Separate from the outer flag, since the two lists bind independently.
         */
        public boolean isBinding;

        public InnerRecyclerAdapter(OnCategoryClick clickListener) {
            this.categoryClick = clickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categoties_list, parent,
                    false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            isBinding = true;
            holder.itemView.setOnClickListener(view -> holder.checkBox.setChecked(true));
            holder.checkBox.setOnCheckedChangeListener(this);
            // A network row is checked only when the pick is a network at this position.
            if (categoryType.equals("NETWORK")) {
                if (pickedItem != null && pickedItem == holder.getAdapterPosition()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.category.setText(networks.get(position).getName());
            holder.checkBox.setTag(position);
            isBinding = false;
        }

        @Override
        public int getItemCount() {
            return networks.size();
        }

        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
            if (!isBinding) {
                // Mirrors the outer handler but records a network pick and refreshes the outer
                // list first, so its category boxes clear.
                pickedItem = (int) compoundButton.getTag();
                categoryType = "NETWORK";
                CategoriesAdapter.this.notifyDataSetChanged();
                notifyDataSetChanged();
                categoryClick.onClick();
            }
        }

    }

    /**
     * Views of the last row: a header that toggles the expandable area and the nested network list
     * inside it.
     */
    protected class ExpandableViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerViewExpandable;
        public final RelativeLayout relativeLayoutExpandableHeader;
        public final ExpandableLayout expandableLayout;

        public ExpandableViewHolder(final View itemView) {
            super(itemView);
            recyclerViewExpandable = itemView.findViewById(R.id.expandable_recycler_view);
            expandableLayout = itemView.findViewById(R.id.expandable_layout);
            relativeLayoutExpandableHeader = itemView.findViewById(R.id.relative_layout_expandable_header);
        }
    }
}
