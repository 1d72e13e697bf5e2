/*
 * Shows a grid of faces, each with an image loaded from its URL through GlideUtils, plus a name
 * and a description. refresh swaps in a new face list and triggers a redraw, and a null list
 * counts as empty. Cells are reused through a ViewHolder kept in the view's tag, and each bind
 * requests the image again and resets both texts.
 */
package com.lorvotor.genx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorvotor.genx.R;
import com.lorvotor.genx.model.Face2Channel;
import com.lorvotor.genx.model.FacePic4HVRBean;
import com.lorvotor.genx.util.GlideUtils;

import java.util.List;

public class Face4HVRGridViewAdapter extends android.widget.BaseAdapter {
    LayoutInflater inflater = null;
    List<FacePic4HVRBean.FaceResultsBean> faces = null;

    /**
     * Built once and shared by every image load: a placeholder, fit-center scaling, memory cache
     * skipped, disk cache off, and a 2000 ms timeout.
     */
    RequestOptions glideOptions;

    /**
     * Null until buttonSetOnclick is called; only one callback is held, and a later call replaces
     * it.
     */
    private Face4HVRGridViewAdapter.ButtonInterface buttonInterface;
    Context context;

    public Face4HVRGridViewAdapter(Context context, List<FacePic4HVRBean.FaceResultsBean> faces) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.faces = faces;

        glideOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_no_data_base)
                .fitCenter()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .timeout(2000);
    }

    public void buttonSetOnclick(Face4HVRGridViewAdapter.ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    public interface ButtonInterface {
        void onclick(int position, Face2Channel channel, int value);

        void selsectChange();
    }


    @Override
    public int getCount() {
        if (faces == null) {
            return 0;
        }
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        if (faces == null) {
            return null;
        }
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (faces == null) {
            return 0;
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Face4HVRGridViewAdapter.ViewHolder holder;
        if (convertView == null) {

            // Passing the parent with attachToRoot false lets the cell layout's own size
            // attributes apply, while the grid attaches it.
            convertView = inflater.inflate(R.layout.item_facelib_info2, parent, false);
            holder = new Face4HVRGridViewAdapter.ViewHolder();

            holder.faceImage = convertView.findViewById(R.id.item_facelib_info2_iv);
            holder.nameText = convertView.findViewById(R.id.item_facelib_info2_tv1);
            holder.describeText = convertView.findViewById(R.id.item_facelib_info2_tv2);

            //为view设置标签
            convertView.setTag(holder);
        } else {
            holder = (Face4HVRGridViewAdapter.ViewHolder) convertView.getTag();
        }

        // The image is requested on every bind with the shared options, so a recycled cell is
        // pointed at the face for its current position.
        GlideUtils.loadImage(context, faces.get(position).getFaceDataUrl(), glideOptions, holder.faceImage);
        holder.nameText.setText(faces.get(position).getName());
        holder.describeText.setText(faces.get(position).getDescribe());

        return convertView;
    }

    /**
     * Keeps the given list itself rather than a copy, then asks the grid to redraw; passing null
     * empties the grid.
     */
    public void refresh(List<FacePic4HVRBean.FaceResultsBean> faces) {
        this.faces = faces;
        notifyDataSetChanged();
    }


    /**
     * Caches the cell's image and two text views so a recycled cell is rebound without further
     * lookups.
     */
    private class ViewHolder {
        ImageView faceImage;
        TextView nameText;
        TextView describeText;
    }

}
