/*
 * Shows setting rows, each with a title and an optional icon, and reports taps to a listener.
 * setData replaces the whole list and redraws every row. onBindViewHolder fills a recycled row and
 * gives it a click handler that hands back that row's item and position.
 */
package com.lorvotor.genx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.model.TitleItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置列表：每行标题和右侧图标，点击回调 OnItemClick.OnItemViewClick
 */
public class DeviceSetAdapter extends RecyclerView.Adapter<DeviceSetAdapter.ViewHolder> {
    /**
     * Starts empty, so the list shows no rows before setData. setData may also store null, which
     * getItemCount reports as 0.
     */
    private List<TitleItemBean> mData = new ArrayList<>();
    private OnItemClick mListener;

    public interface OnItemClick {
        void OnItemViewClick(TitleItemBean item, int pos);
    }

    public void setListener(OnItemClick listener) {
        this.mListener = listener;
    }

    public void setData(List<TitleItemBean> data) {
        this.mData = data;
        // The whole list is swapped at once, so every visible row has to be rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_set, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final TitleItemBean item = mData.get(position);
        holder.mTitle.setText(item.getTitle());
        // An icon resource of 0 means no icon, and the image view is then not touched.
        if (item.getIconRes() != 0) {
            holder.mIcon.setImageResource(item.getIconRes());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before setListener is called are ignored.
                if (mListener != null) {
                    // position is the row's index at bind time, captured by the handler.
                    mListener.OnItemViewClick(item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        ImageView mIcon;

        ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.item_device_set_title);
            mIcon = itemView.findViewById(R.id.item_device_set_icon);
        }
    }
}
