/*
 * Backs the daily index list with an article list owned by the caller, drawing each row in one of
 * three layouts. Rows whose id is -1 are section labels, baike articles whose target map fills a
 * BaikeActicle reporting the video type are image rows, and all other articles use the large text
 * row. getItemViewType and createView test these cases in the same order, so a recycled view
 * always has the layout its position needs. getView inflates a view only when none is given, keeps
 * its child views in a ViewHolder tag, and then rebinds every field on each call.
 */
package com.minobex.meiwen;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tataera.base.ETApplication;
import com.tataera.base.util.DensityUtil;
import com.tataera.base.util.ImageManager;
import com.tataera.base.util.ReflectionUtil;
import com.tataera.ebase.data.BaikeActicle;
import com.tataera.ebase.data.TataActicle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeiwenDailyIndexAdapter extends ArrayAdapter<TataActicle> {

    /**
     * Maps menu codes to display labels for section rows; a title with no entry is shown as it is,
     * so "listen" becomes "我的听力" while "news" stays "news".
     */
    Map<String, String> categoryLabelMap = new HashMap<String, String>();
    /**
     * The caller's list is used directly, not copied, so addAll changes the caller's list too and
     * getCount reads it with every call.
     */
    private List<TataActicle> items;

    public MeiwenDailyIndexAdapter(Context context, List<TataActicle> items) {
        super(context, 0);
        this.items = items;
        categoryLabelMap.put("listen", "我的听力");
        categoryLabelMap.put("baike", "我的百科");
        categoryLabelMap.put("read", "我的阅读");
        categoryLabelMap.put("radio", "我的电台");
        categoryLabelMap.put("book", "我的图书");
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns null outside 0..getCount()-1, which lets callers pass a mapped position without
     * checking it first.
     */
    public TataActicle getItem(int position) {
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Replaces the contents rather than appending to them. If datas is the same list instance as
     * items, the clear empties it first and the list ends up empty.
     */
    public void addAll(List<TataActicle> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * The label check comes before the video check, as in getItemViewType, so a label row is never
     * inflated as an image row.
     */
    public View createView(int position, ViewGroup parent) {
        TataActicle item = items.get(position);
        LayoutInflater inflate = LayoutInflater.from(getContext());
        if (isCategoryLabel(item)) {
            return inflate.inflate(R.layout.tata_category, parent, false);
        } else if (isVideo(item)) {
            return inflate.inflate(R.layout.tata_img_row, parent, false);
        } else {
            return inflate.inflate(R.layout.tata_big_xgnyy_nrow, parent, false);
        }
    }

    /**
     * Type 0 is a label, 1 a video image row and 2 any other article. Every value stays below
     * getViewTypeCount, which is 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getCount()) {
            TataActicle item = items.get(position);
            if (isCategoryLabel(item)) {
                return 0;
            } else if (isVideo(item)) {
                return 1;
            } else {
                return 2;
            }
        }
        // A view for an out-of-range position is not recycled.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * Builds a BaikeActicle from the target map through reflection. Any exception, such as a
     * target that is not a map, is treated as not video, and the item falls back to the large text
     * row.
     */
    private boolean isVideo(TataActicle item) {
        if (item.isBike()) {
            try {
                BaikeActicle reflectTataActicle = ReflectionUtil.fillObjectByReflect(BaikeActicle.class, (Map<String, Object>) item.getTarget());
                return reflectTataActicle.isVideoType();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * The fragment gives its synthetic section-label rows the id -1, so a real article with that
     * id would also be drawn as a label.
     */
    private boolean isCategoryLabel(TataActicle item) {
        return item.getId() == -1L;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    private String getCategoryLabel(String type) {
        String tmp= categoryLabelMap.get(type);
        if(tmp!=null){
            return  tmp;
        }
        else{
            return type;
        }
    }


    /**
     * A holder is built only for a freshly inflated view; a recycled view supplies its holder
     * through getTag. Fields missing from a layout stay null and are skipped during binding.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final TataActicle item = getItem(position);
        ViewHolder holder = null;
        if (view == null) {
            view = createView(position, parent);
            holder = new ViewHolder();

            if (view != null) {
                holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.category = (TextView) view.findViewById(R.id.category);

                Typeface tf = ETApplication.getTypeFace();
                if (tf != null) {
                    if (holder.subtitle != null)
                        holder.subtitle.setTypeface(tf, Typeface.NORMAL);

                    holder.title.setTypeface(tf, Typeface.NORMAL);
                }
                holder.mainimage = (ImageView) view.findViewById(R.id.mainimage);
                holder.desc = (TextView) view.findViewById(R.id.desc);
                view.setTag(holder);
            }

        }
        if (view != null && holder == null) {
            holder = (ViewHolder) view.getTag();
        }
        if (view != null && holder != null) {
            if (holder.title != null) {
                if (isCategoryLabel(item)) {
                    holder.title.setText(getCategoryLabel(item.getTitle()));
                } else {
                    holder.title.setText(item.getTitle());
                }
            }

            if (holder.subtitle != null) {
                // Both branches set the title's line limit and the subtitle text. Because of this,
                // a recycled row never keeps the settings from its previous article: non-baike
                // rows get one title line plus a subtitle, and baike rows get two lines and an
                // empty subtitle.
                if (!item.isBike()) {
                    holder.subtitle.setText(item.getSubtitle());
                    if (holder.title != null) {
                        holder.title.setMaxLines(1);
                    }
                } else {
                    if (holder.title != null) {
                        holder.title.setMaxLines(2);
                    }
                    holder.subtitle.setText("");


                }
            }

            if (holder.category != null) {
                if (item.getTypeName() != null)
                    holder.category.setText(item.getTypeName());
                else
                    holder.category.setText("");
            }

            // The drawable is cleared when there is no URL, so a reused row does not keep showing
            // the previous article's image.
            if (holder.mainimage != null) {
                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    ImageManager.bindCircleImage(holder.mainimage, item.getImgUrl(), DensityUtil.dip2px(getContext(), 2));
                } else {
                    holder.mainimage.setImageDrawable(null);
                }
            }

            if (holder.desc != null) {
                holder.desc.setText(item.toViewTimesStr());
            }
        }

        return view;
    }

    class ViewHolder {
        TextView title;
        TextView category;
        TextView subtitle;
        TextView numText;
        TextView downloadProgress;
        TextView dateText;
        ImageView mainimage;
        ImageView downloadBtn;
        ImageView readedIcon;
        View topSeparator;
        TextView desc;
    }
}
