/*
 * Shows a list of log entries as single text rows, numbered from 1 and colored by severity.
 * getView inflates a row only when no recycled view is offered, caches its TextView in a
 * ViewHolder stored as the view's tag, and on every bind rewrites text, color and size, because a
 * reused row still carries the look of the entry it showed before.
 */
package com.lorvotor.genx.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.model.FirmwareUpgradeBean;

import java.util.List;

public class DialogListAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<FirmwareUpgradeBean.LogListBean> mList;
    private int mColor;
    /**
     * Dimension resource id, resolved to pixels on each bind.
     */
    private int mSize;

    public DialogListAdapter(Context context, List<FirmwareUpgradeBean.LogListBean> list, int color, int size) {
        this.mContext = context;
        this.mList = list;
        this.mColor = color;
        this.mSize = size;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when the list has no recycled view to offer; otherwise the
        // holder saved in the tag spares a second findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_line, null);
            holder.item_dialog_line_log = convertView.findViewById(R.id.item_dialog_line_log);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mList != null) {
            FirmwareUpgradeBean.LogListBean bean = mList.get(position);
            // Numbering is one-based: the entry at position 0 with log "boot" reads "1:boot".
            holder.item_dialog_line_log.setText((position + 1) + ":" + bean.getLog());
            // Level 3 and above is drawn red. Both branches set a color, so a reused row does not
            // keep the red of an earlier entry.
            if (bean.getLevel() >= 3) {
                holder.item_dialog_line_log.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                holder.item_dialog_line_log.setTextColor(mContext.getResources().getColor(R.color.font_base_color));
            }
            // getDimension already returns pixels, so the pixel unit keeps the size from being
            // scaled a second time.
            holder.item_dialog_line_log.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(mSize));
        }

        return convertView;
    }

    public class ViewHolder {
        private TextView item_dialog_line_log;
    }
}
