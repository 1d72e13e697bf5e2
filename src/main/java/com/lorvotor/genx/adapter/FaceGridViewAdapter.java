/*
 * Shows a grid of face pictures from a FacePicBean result, each cell holding an image fetched by
 * URL through GlideUtils, a name and a description. Cells are reused via a ViewHolder in the
 * view's tag, and every bind reissues the image request and rewrites both texts. refresh replaces
 * the list and redraws, and a null list yields an empty grid.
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
import com.lorvotor.genx.model.FacePicBean;
import com.lorvotor.genx.util.GlideUtils;

import java.util.List;

public class FaceGridViewAdapter extends android.widget.BaseAdapter {
    LayoutInflater inflater = null;
    List<FacePicBean.FaceResultsBean> faces = null;

    /**
     * Created once in the constructor and passed to every load: a placeholder icon, fit-center
     * scaling, memory cache skipped, no disk cache, and a 2000 ms timeout.
     */
    RequestOptions glideOptions;

    /**
     * Set through buttonSetOnclick; a second call overwrites the first.
     */
    private ButtonInterface buttonInterface;
    Context context;

    public FaceGridViewAdapter(Context context, List<FacePicBean.FaceResultsBean> faces) {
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

    public void buttonSetOnclick(ButtonInterface buttonInterface) {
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
        ViewHolder holder;
        if (convertView == null) {

            // Inflating against the parent without attaching keeps the cell root's layout
            // attributes; the grid adds the view itself.
            convertView = inflater.inflate(R.layout.item_facelib_info2, parent, false);
            holder = new ViewHolder();

            holder.faceImage = convertView.findViewById(R.id.item_facelib_info2_iv);
            holder.nameText = convertView.findViewById(R.id.item_facelib_info2_tv1);
            holder.describeText = convertView.findViewById(R.id.item_facelib_info2_tv2);

            //为view设置标签
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind starts a new image request for the current position, so a reused cell is
        // retargeted to its new face.
        GlideUtils.loadImage(context, faces.get(position).getFaceDataUrl(), glideOptions, holder.faceImage);
        holder.nameText.setText(faces.get(position).getName());
        holder.describeText.setText(faces.get(position).getDescribe());

        return convertView;
    }

    /**
     * The list is stored by reference, not copied, and notifyDataSetChanged makes the grid rebind
     * every visible cell.
     */
    public void refresh(List<FacePicBean.FaceResultsBean> faces) {
        this.faces = faces;
        notifyDataSetChanged();
    }


    /**
     * Keeps the image and text views of one cell so rebinding skips findViewById.
     */
    private class ViewHolder {
        ImageView faceImage;
        TextView nameText;
        TextView describeText;
    }

}
