/*
 * Lists directly connected devices with their name, serial number and a coloured login-state
 * label. Taps and long presses go to one listener. A tap on the whole row and a tap on the
 * settings label both call onItemClick with the tapped view, so the listener tells them apart by
 * that view. A long press calls onItemLongClick. setData swaps the list and redraws all rows.
 */
package com.lorvotor.genx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.model.I8HDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直连设备列表：名字、序列号、登录状态（1 已登录，2 登录中，其余未登录）
 */
public class I8HDeviceAdapter extends RecyclerView.Adapter<I8HDeviceAdapter.ViewHolder> {
    /**
     * Starts empty, so no rows show until setData.
     */
    private List<I8HDeviceInfo> mList = new ArrayList<>();
    private OnItemClick mListener;

    /**
     * 点设备进入实时预览，点“设置”进入设备设置，长按改名
     */
    public interface OnItemClick {
        void onItemClick(I8HDeviceInfo info, View view);

        void onItemLongClick(I8HDeviceInfo info);
    }

    public void setListener(OnItemClick listener) {
        mListener = listener;
    }

    public void setData(List<I8HDeviceInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_i8h_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final I8HDeviceInfo info = mList.get(position);
        // Both handlers pass the clicked view, so the listener can tell a row tap from a tap on
        // mSet.
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(info, v));
        holder.mSet.setOnClickListener(v -> mListener.onItemClick(info, v));
        holder.itemView.setOnLongClickListener(v -> {
            mListener.onItemLongClick(info);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
        holder.mName.setText(info.getDeviceName());
        holder.mSerial.setText(info.getSerialNo());
        // A state of 1 shows online in blue and 2 shows logging in with the base font colour. Any
        // other value shows offline in red: for example, 0 or 3. Text and colour are set in every
        // branch, so a recycled row never keeps the previous device's colour.
        if (info.getIsLogin() == 1) {
            holder.mState.setText(R.string.i8h_state_online);
            holder.mState.setTextColor(holder.itemView.getResources().getColor(R.color.base_blue));
        } else if (info.getIsLogin() == 2) {
            holder.mState.setText(R.string.i8h_state_logging);
            holder.mState.setTextColor(holder.itemView.getResources().getColor(R.color.font_base_color));
        } else {
            holder.mState.setText(R.string.i8h_state_offline);
            holder.mState.setTextColor(holder.itemView.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mSerial;
        TextView mState;
        TextView mSet;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.item_i8h_device_name);
            mSerial = itemView.findViewById(R.id.item_i8h_device_serial);
            mState = itemView.findViewById(R.id.item_i8h_device_state);
            mSet = itemView.findViewById(R.id.item_i8h_device_set);
        }
    }
}
