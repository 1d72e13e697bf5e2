/*
 * Shows a list of plain strings as single text rows, all in one color and size given to the
 * constructor as resource ids. Rows are reused through a ViewHolder kept in the view's tag, and
 * each bind resets text, color and size on whatever view it gets.
 */
package com.lorvotor.genx.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotor.genx.R;

import java.util.List;

public class DialogListAdapterLower extends android.widget.BaseAdapter {

    private Context mContext;
    private List<String> mList;
    /**
     * Color resource id, resolved through the context's resources on each bind.
     */
    private int mColor;
    private int mSize;

    public DialogListAdapterLower(Context context, List<String> list, int color, int size) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_line_lower, null);
            holder.item_dialog_line_log = convertView.findViewById(R.id.item_dialog_line_log);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Strings are shown exactly as given, with no numbering added.
        holder.item_dialog_line_log.setText(mList.get(position));
        holder.item_dialog_line_log.setTextColor(mContext.getResources().getColor(mColor));
        // The size resource is read in pixels and applied with the pixel unit, so it is not scaled
        // again.
        holder.item_dialog_line_log.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(mSize));
        return convertView;
    }

    public class ViewHolder {
        private TextView item_dialog_line_log;
    }
}
