// Stand-in for the outside library's ad adapter: wraps the adapter and places no ads.
package com.tataera.sdk.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

public class TataAdAdapter extends BaseAdapter {
    private final Adapter adapter;
    private final TataNativeAdPositioning.TataClientPositioning positioning;
    private TataNativeAdRenderer renderer;
    private TataNative.TataNativeEventListener eventListener;
    private String adUnitId;

    public TataAdAdapter(Context context, Adapter adapter, TataNativeAdPositioning.TataClientPositioning positioning) {
        this.adapter = adapter;
        this.positioning = positioning;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void loadAds(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void registerAdRenderer(TataNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setNativeEventListener(TataNative.TataNativeEventListener listener) {
        this.eventListener = listener;
    }

    public int getOriginalPosition(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }
}
