/*
 * Shows LAN search results, one row per bean with name, serial and an "ip:port" address. The
 * tapped bean goes to the callback passed to the constructor. The list is kept as the same object
 * the caller passed in, and nothing here notifies the view of changes, so the caller must notify
 * the adapter after changing that list.
 */
package com.lorvotor.genx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.model.IPConnnectionSearchBean;

import java.util.List;

/**
 * 局域网搜索结果：名字、序列号、地址；点击一项交给 OnItemClick
 */
public class IPConnectionSearchAdapter extends RecyclerView.Adapter<IPConnectionSearchAdapter.ViewHolder> {
    private List<IPConnnectionSearchBean> mList;
    private OnItemClick mOnItemClick;

    public interface OnItemClick {
        void onItemClick(IPConnnectionSearchBean bean);
    }

    public IPConnectionSearchAdapter(List<IPConnnectionSearchBean> list, OnItemClick onItemClick) {
        mList = list;
        mOnItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ip_connection_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IPConnnectionSearchBean bean = mList.get(position);
        holder.mName.setText(bean.getDeviceName());
        holder.mSerial.setText(bean.getSerialNo());
        holder.mAddress.setText(bean.getIP() + ":" + bean.getPort());
        // The lambda captures this row's bean, so a tap hands over the item this row shows.
        holder.itemView.setOnClickListener(v -> mOnItemClick.onItemClick(bean));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mSerial;
        TextView mAddress;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.item_ip_search_name);
            mSerial = itemView.findViewById(R.id.item_ip_search_serial);
            mAddress = itemView.findViewById(R.id.item_ip_search_address);
        }
    }
}
