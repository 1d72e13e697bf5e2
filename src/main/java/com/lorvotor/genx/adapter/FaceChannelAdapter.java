/*
 * Lists channels, each with a checkbox, a "CHnn" label and a similarity field. Checking or
 * unchecking a box writes the flag back into the channel's Face2Channel object, calls
 * ButtonInterface.selsectChange and redraws. Tapping the similarity field reports onclick with
 * value 1. The editable flag given at construction decides whether the checkbox responds, and a
 * list of exactly one channel is shown checked and locked. Rows are reused through a ViewHolder in
 * the view's tag.
 */
package com.lorvotor.genx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvotor.genx.R;
import com.lorvotor.genx.model.Face2Channel;

import java.util.List;

public class FaceChannelAdapter extends android.widget.BaseAdapter {
    LayoutInflater inflater = null;
    List<Face2Channel> channels = null;

    /**
     * 0 makes the checkbox inert; any other value lets it be clicked.
     */
    int editable = 0;

    private FaceChannelAdapter.ButtonInterface buttonInterface;

    public FaceChannelAdapter(Context context, List<Face2Channel> channels, int editable) {
        //根据context上下文加载布局
        this.inflater = LayoutInflater.from(context);
        this.channels = channels;
        this.editable = editable;
    }

    public void buttonSetOnclick(FaceChannelAdapter.ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    public interface ButtonInterface {
        /**
         * value tells which control was tapped; here 1 is sent for the similarity field.
         */
        void onclick(int position, Face2Channel channel, int value);

        void selsectChange();
    }


    @Override
    public int getCount() {
        if (channels == null) {
            return 0;
        }
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        if (channels == null) {
            return null;
        }
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (channels == null) {
            return 0;
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceChannelAdapter.ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_facelib_layout, parent, false);
            holder = new FaceChannelAdapter.ViewHolder();

            holder.checkBox = convertView.findViewById(R.id.item_facelib_cb);
            holder.channelText = convertView.findViewById(R.id.item_facelib_ch);
            holder.similarText = convertView.findViewById(R.id.item_facelib_et);


            //为view设置标签
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (FaceChannelAdapter.ViewHolder) convertView.getTag();
        }

        // These calls are repeated on every bind because a reused row keeps the state set for its
        // previous position.
        if (editable == 0) {
            holder.checkBox.setFocusable(false);
            holder.checkBox.setClickable(false);

            holder.similarText.setFocusable(false);
        } else {
            holder.checkBox.setFocusable(true);
            holder.checkBox.setClickable(true);

            holder.similarText.setFocusable(true);
        }


        // Whatever the mode, the similarity field then ends up non-focusable with no cursor, so it
        // is not typed into here and reacts only to clicks.
        holder.similarText.setCursorVisible(false);
        holder.similarText.setFocusable(false);
        holder.similarText.setFocusableInTouchMode(false);

        // The old listener is removed before setChecked. Otherwise, restoring this row's state on
        // a recycled view would fire the listener bound for its previous position and write the
        // flag into that channel.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (channels.get(position).isCheck()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);

        }

        try {
            // A channel of "7" becomes "CH07" and "12" becomes "CH12". A value that does not parse
            // as a number leaves the label unchanged and only prints the exception.
            int chNum = Integer.valueOf(channels.get(position).getChannel());
            if (chNum < 10) {
                holder.channelText.setText("CH0" + chNum);
            } else {
                holder.channelText.setText("CH" + chNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.similarText.setText(channels.get(position).getSimilar());

        // A lone channel is always shown checked and locked, whatever its stored flag. A row view
        // reused for one of several channels is enabled again.
        if(channels.size() == 1){
            holder.checkBox.setChecked(true);

            holder.checkBox.setEnabled(false);
            holder.checkBox.setFocusable(false);
            holder.checkBox.setClickable(false);
        }else {
            holder.checkBox.setEnabled(true);
        }

        // Set after the checked state is restored, so it reacts only to later changes.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // With one channel, the forced checked state is not written into the model and no
                // change is reported.
                if(channels.size()==1){
                    return;
                }
                if (isChecked) {
                    channels.get(position).setCheck(true);
                } else {
                    channels.get(position).setCheck(false);
                }

                if (buttonInterface != null) {
                    buttonInterface.selsectChange();
                }

                // Redrawing rebinds every row from the updated flags.
                notifyDataSetChanged();
            }
        });

        holder.similarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonInterface != null) {
                    buttonInterface.onclick(position, channels.get(position), 1);
                }
            }
        });

        return convertView;
    }

    /**
     * Stores the list as given; checkbox changes modify its Face2Channel objects, so the caller
     * sees them.
     */
    public void refresh(List<Face2Channel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }


    private class ViewHolder {
        CheckBox checkBox;
        TextView channelText;
        EditText similarText;
    }

}
