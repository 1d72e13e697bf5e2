/*
 * Lists disks, one row each with its number, total capacity and free space, shown in GB or MB as
 * chosen at construction. Each row has seven clickable sections. getView rebinds them on every
 * call, so a click reports the row's current position and a section number from 1 to 7 to the
 * single ButtonInterface callback registered through buttonSetOnclick. getCount, getItem and
 * getItemId treat a null disk list as empty, and row views are reused through a ViewHolder stored
 * in the view's tag.
 */
package com.lorvotor.genx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.lorvotor.genx.R;
import com.lorvotor.genx.model.DiskParam;

import java.text.DecimalFormat;
import java.util.List;

public class DiskInfoAdapter extends android.widget.BaseAdapter {
    LayoutInflater inflater = null;
    List<DiskParam.DataBean.HDInfoListBean> hdInfoList = null;
    /**
     * 0 selects GB; any other value, including the default 1, falls through to MB.
     */
    int unitMode = 1;
    /**
     * Null until buttonSetOnclick is called; clicks made before then are ignored.
     */
    private DiskInfoAdapter.ButtonInterface buttonInterface;

    /**
     * @param unitMode   大小单位的类型 0位GB  1为MB
     */
    public DiskInfoAdapter(Context context, List<DiskParam.DataBean.HDInfoListBean> hdInfoList, int unitMode) {
        //根据context上下文加载布局
        this.inflater = LayoutInflater.from(context);
        this.hdInfoList = hdInfoList;
        this.unitMode = unitMode;
    }

    /**
     * Only one callback is kept, and a later call replaces the earlier one. Rows already on screen
     * pick up the new one, because their listeners read this field at click time.
     */
    public void buttonSetOnclick(DiskInfoAdapter.ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    public interface ButtonInterface {
        /**
         * value names which of the seven row sections was tapped, 1 through 7; position is the
         * disk's index in the list.
         */
        void onclick(View view, int position, int value);
    }

    @Override
    public int getCount() {
        if (hdInfoList == null) {
            return 0;
        }
        return hdInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        if (hdInfoList == null) {
            return null;
        }
        return hdInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (hdInfoList == null) {
            return 0;
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiskInfoAdapter.ViewHolder holder;
        if (convertView == null) {
            //根据自定义的Item布局加载布局
            convertView = inflater.inflate(R.layout.item_device_hd_info2, parent, false);
            holder = new DiskInfoAdapter.ViewHolder();

            // All nineteen child views are looked up once per inflated row; later binds only read
            // them from the holder.
            holder.noText = convertView.findViewById(R.id.item_hd_tv1);
            holder.capacityText = convertView.findViewById(R.id.item_hd_tv2);
            holder.freeText = convertView.findViewById(R.id.item_hd_tv3);
            holder.detailText4 = convertView.findViewById(R.id.item_hd_tv4);
            holder.detailText5 = convertView.findViewById(R.id.item_hd_tv5);
            holder.detailText6 = convertView.findViewById(R.id.item_hd_tv6);
            holder.labelText1 = convertView.findViewById(R.id.item_hd_tvt1);
            holder.storageSizeLabel = convertView.findViewById(R.id.item_hd_tvt2);
            holder.freeSizeLabel = convertView.findViewById(R.id.item_hd_tvt3);
            holder.labelText4 = convertView.findViewById(R.id.item_hd_tvt4);
            holder.labelText5 = convertView.findViewById(R.id.item_hd_tvt5);
            holder.labelText6 = convertView.findViewById(R.id.item_hd_tvt6);
            holder.rowLayout1 = convertView.findViewById(R.id.item_hd_ly1);
            holder.rowLayout2 = convertView.findViewById(R.id.item_hd_ly2);
            holder.rowLayout3 = convertView.findViewById(R.id.item_hd_ly3);
            holder.rowLayout4 = convertView.findViewById(R.id.item_hd_ly4);
            holder.rowLayout5 = convertView.findViewById(R.id.item_hd_ly5);
            holder.rowLayout6 = convertView.findViewById(R.id.item_hd_ly6);
            holder.rowLayout7 = convertView.findViewById(R.id.item_hd_ly7);

            //为view设置标签
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (DiskInfoAdapter.ViewHolder) convertView.getTag();
        }

        //设置数据
        holder.noText.setText("" + hdInfoList.get(position).getHDNo());

        // Both branches set the unit suffix on the labels as well as the values, so the labels and
        // numbers of a reused row always agree.
        if (unitMode == 0) {
            //用GB display
            holder.storageSizeLabel.setText(AApplication.getInstance().getString(R.string.disk_storage_size_describe) + "(GB)");
            holder.freeSizeLabel.setText(AApplication.getInstance().getString(R.string.disk_free_size_describe) + "(GB)");
            // Dividing by 1024 turns the MB figure shown unconverted in MB mode into GB. The ""
            // prefix makes the argument a String, so setText shows it as text rather than treating
            // it as a resource id.
            holder.capacityText.setText("" + hdInfoList.get(position).getCapacity() / 1024);
            // Free space is divided by 1024 before the conversion to double, then formatted with
            // no decimal places and no grouping separators.
            holder.freeText.setText(new DecimalFormat("#####0").format((double) (hdInfoList.get(position).getFreeSpace() / 1024)));

        } else {
            //用MB display
            holder.storageSizeLabel.setText(AApplication.getInstance().getString(R.string.disk_storage_size_describe) + "(MB)");
            holder.freeSizeLabel.setText(AApplication.getInstance().getString(R.string.disk_free_size_describe) + "(MB)");
            // In MB mode both values are shown unconverted.
            holder.capacityText.setText("" + hdInfoList.get(position).getCapacity());
            holder.freeText.setText("" + hdInfoList.get(position).getFreeSpace());
        }

        // Listeners are set again on every bind because the row view may last have been shown at
        // another position. Each listener captures the current position, and each layout passes
        // its own fixed section number.
        holder.rowLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is read when the click happens, so a listener set before
                // buttonSetOnclick still reaches a callback registered later.
                if (buttonInterface != null) {
                    buttonInterface.onclick(view, position, 1);
                }
            }
        });
        holder.rowLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonInterface != null) {
                    buttonInterface.onclick(view, position, 2);
                }
            }
        });
        holder.rowLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonInterface != null) {
                    buttonInterface.onclick(view, position, 3);
                }
            }
        });
        holder.rowLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonInterface != null) {
                    buttonInterface.onclick(view, position, 4);
                }
            }
        });
        holder.rowLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonInterface != null) {
                    buttonInterface.onclick(view, position, 5);
                }
            }
        });
        holder.rowLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonInterface != null) {
                    buttonInterface.onclick(view, position, 6);
                }
            }
        });
        // The seventh section reports value 7; sections 1 through 6 follow the same pattern with
        // their own numbers.
        holder.rowLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonInterface != null) {
                    buttonInterface.onclick(view, position, 7);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds direct references to the row's child views. The row's tag points to it, so
     * findViewById runs only when the row is first inflated.
     */
    private class ViewHolder {
        TextView noText;
        TextView capacityText;
        TextView freeText;
        TextView detailText4;
        TextView detailText5;
        TextView detailText6;

        TextView labelText1;
        TextView storageSizeLabel;
        TextView freeSizeLabel;
        TextView labelText4;
        TextView labelText5;
        TextView labelText6;

        LinearLayout rowLayout1;
        LinearLayout rowLayout2;
        LinearLayout rowLayout3;
        LinearLayout rowLayout4;
        LinearLayout rowLayout5;
        LinearLayout rowLayout6;
        LinearLayout rowLayout7;
    }
}
