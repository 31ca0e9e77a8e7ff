// Stand-in for the outside library's pull list: a refresh header as row 0, and onLoadMore when
// the last row shows while pull-load is on.
package com.tataera.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class EListView extends ListView implements AbsListView.OnScrollListener {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private boolean pullLoad;
    private boolean loading;

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeaderView(new View(context), null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        // the stand-in has no refresh gesture
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
    }

    public void stopLoadMore() {
        loading = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pullLoad && !loading && listener != null && totalItemCount > getHeaderViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
