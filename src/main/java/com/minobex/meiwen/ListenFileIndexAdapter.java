/*
 * Binds a list of articles to rows that show a title and an image. The adapter reads from the list
 * it was given rather than from ArrayAdapter's own storage, so addAll replaces that list's
 * contents in place and then asks the view to redraw. getView inflates a row only when no recycled
 * view is offered, and keeps the row's views in a holder stored as the view tag.
 */
package com.minobex.meiwen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tataera.base.util.DensityUtil;
import com.tataera.base.util.ImageManager;
import com.tataera.ebase.data.TataActicle;

import java.util.List;
import java.util.WeakHashMap;

public class ListenFileIndexAdapter extends ArrayAdapter<TataActicle> {
    private List<TataActicle> items; //列表数据
    private WeakHashMap<View, TataActicle> tempNewsMap = new WeakHashMap<>();

    public ListenFileIndexAdapter(Context context, List<TataActicle> list) {
        // Resource id 0 is passed because rows are inflated in createView, not by ArrayAdapter's
        // default view logic.
        super(context, 0);
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TataActicle getItem(int position) {
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * Replaces rather than appends: the old items are cleared first, then notifyDataSetChanged
     * makes the list rebuild its visible rows.
     */
    public void addAll(List<TataActicle> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.voalisten_index_row, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TataActicle news = getItem(position);

        // Rows arrive here either new or recycled. Only new ones are inflated and given a holder,
        // so findViewById runs once per row view.
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (convertView != null) {

                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);

                convertView.setTag(holder);
            }

        }
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder.title != null) {
                holder.title.setText(news.getTitle());
            }
            // With no image URL, binding is skipped and the image a recycled row showed is cleared.
            if (holder.mainimage != null && !TextUtils.isEmpty(news.getImgUrl())) {
                ImageManager.bindCircleImageCenterCrop(holder.mainimage, news.getImgUrl(), DensityUtil.dip2px(getContext(), 4.0F), 0.7936F);
            } else if (holder.mainimage != null) {
                holder.mainimage.setImageDrawable(null);
            }
        }

        return convertView;
    }


    public void refreshProgress() {
    }

    class ViewHolder {
        TextView title;
        ImageView mainimage;
    }


}
