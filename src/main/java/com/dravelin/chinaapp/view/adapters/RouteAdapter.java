/*
 * Binds a list of route advice items to rows of a RecyclerView, one row per item. Each row shows
 * the item's instructions rendered from HTML, plus its duration and distance texts. The list comes
 * from setDataset, and the adapter keeps that same list reference rather than a copy.
 */
package com.dravelin.chinaapp.view.adapters;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.direction.AdviceModel;

import java.util.List;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder> {
    /**
     * Must be set through setDataset before the RecyclerView queries the adapter, since
     * getItemCount reads its size.
     */
    public List<AdviceModel> dataset;

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textViewAdvice;
        public final TextView textViewTime;
        public final TextView textViewDistance;

        public ViewHolder(View v) {
            super(v);
            textViewAdvice = v.findViewById(R.id.text_view_advice);
            textViewDistance = v.findViewById(R.id.text_view_advice_distance);
            textViewTime = v.findViewById(R.id.text_view_advice_time);
        }
    }

    public void setDataset(List<AdviceModel> dataset) {
        this.dataset = dataset;
    }

    public RouteAdapter() { }

    @Override
    public RouteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_route_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RouteAdapter.ViewHolder holder, int position) {
        // Instructions arrive as HTML markup. Below N_MR1 the one-argument fromHtml is called;
        // from N_MR1 on, the overload with FROM_HTML_MODE_COMPACT is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            holder.textViewAdvice.setText(Html.fromHtml(dataset.get(position).getInstructions()));
        } else {
            holder.textViewAdvice.setText(
                    Html.fromHtml(dataset.get(position).getInstructions(),
                            Html.FROM_HTML_MODE_COMPACT)
            );
        }
        // Duration and distance each carry a ready display text, which is shown as is.
        holder.textViewTime.setText(dataset.get(position).getDuration().getText());
        holder.textViewDistance.setText(dataset.get(position).getDistance().getText());
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }
}
