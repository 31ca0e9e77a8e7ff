/*
 * Shows the daily index screen. A header carousel shows the first menu's articles, and the list
 * below shows the remaining menus as label rows followed by their articles, with ads mixed in by a
 * TataAdAdapter that wraps MeiwenDailyIndexAdapter. On the first resume after the view is made,
 * cached menus are read and shown, then a network load starts; pull-to-refresh repeats that load.
 * A Timer ticks every 6 seconds and posts to the main handler to move the carousel to the next
 * page. onCreateView must build the header before adding it and build the ad positions before
 * creating the ad adapter.
 */
package com.minobex.meiwen;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tataera.base.AdMgr;
import com.tataera.base.UserConfig;
import com.tataera.base.http.HttpModuleHandleListener;
import com.tataera.base.http.MonitorDataMan;
import com.tataera.base.http.ThreadHelper;
import com.tataera.base.util.DensityUtil;
import com.tataera.base.util.ImageManager;
import com.tataera.base.util.ReflectionUtil;
import com.tataera.base.view.CirclePageIndicator;
import com.tataera.ebase.basic.TataDataMan;
import com.tataera.ebase.data.ListenActicle;
import com.tataera.ebase.data.TataActicle;
import com.tataera.ebase.data.TataActicleMenu;
import com.tataera.listen.ListenerBrowserActivity;
import com.tataera.listen.TTRender2;
import com.tataera.rtranslate.TranslateForwardHelper;
import com.tataera.sdk.nativeads.NativeResponse;
import com.tataera.sdk.nativeads.TataAdAdapter;
import com.tataera.sdk.nativeads.TataNative;
import com.tataera.sdk.nativeads.TataNativeAdPositioning;
import com.tataera.sdk.nativeads.ViewBinder;
import com.tataera.stat.a.d;
import com.minobex.meiwen.tools.TataCollectionListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class MeiwenDailyIndexFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View listViewBtn;
    View setHeadBtn;
    SwipeRefreshLayout mSwipeLayout;
    private View headerView;
    private TextView firstTextView;
    private TataActicle headActicle;
    private ImageView headerImage;
    private View indexRightBtn;
    private ViewPager mViewPager;
    private CirclePageIndicator indicator;
    private ListView mListView;

    TataAdAdapter mAdAdapter;
    MeiwenDailyIndexAdapter mAdapter;
    private boolean firstFlag = true;

    private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;

    /**
     * Created in onCreateView and cancelled in onDestroyView. Its task runs off the main thread,
     * so it only posts the page change to the handler.
     */
    Timer timer;
    Handler handler = new Handler();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
        // A view made again gets a new, empty adapter, so its first resume loads again.
        firstFlag = true;
    }

    /**
     * Must run before addHeaderView, because it sets headerView. The pager adapter gets
     * viewPageDatas itself, so refreshPullMenuData changes the carousel data in place.
     */
    public void initViewPageView(){
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.news_viewpager, mListView, false);
        mViewPager = (ViewPager) convertView.findViewById(R.id.viewpager);
        viewPagerAdapter = new ViewPagerAdapter(viewPageDatas);
        mViewPager.setAdapter(viewPagerAdapter);
        headerView = convertView;
        //创建指示器
        indicator = (CirclePageIndicator) convertView.findViewById(R.id.indicator);
        indicator.setViewPager(mViewPager);
        indicator.setRadius(DensityUtil.dip2px(getActivity(), 4));
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // While the carousel is being dragged, pull-to-refresh is turned off so a sideways swipe
        // does not start a reload, and it is turned back on at up or cancel. Returning false lets
        // the pager handle the touch as usual.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_MOVE:
                        mSwipeLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Ads load only when fixed ad positions are configured. The spinner stays on until either
     * callback runs. On success the list is refilled first, then the noListViewBtn view is hidden;
     * on failure an empty-list message is shown in desc.
     */
    private void onLoad(){
        if(AdMgr.getAdMgr().getTataIndexPos().size()>0) {
            mAdAdapter.loadAds("YOUR_AD_UNIT_ID");
        }

        mSwipeLayout.setRefreshing(true);
        MeiWenDataMan.getDataMan().listDailyIndex(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object reqContent, final String errMsg) {
                desc.setText("当前列表没有内容");
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object reqContent, final Object response) {
                List<TataActicleMenu> actMenuList = (List<TataActicleMenu>) response;
                refreshPullMenuData(actMenuList);

                listViewBtn.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Menu 0 fills the carousel. Each later menu adds a label row (id -1, title set to the menu
     * label, type set to the menu code) and then that menu's articles. For example, menus A, B and
     * C with 4, 2 and 3 articles give 4 carousel pages and a 7-row list: label B, 2 articles,
     * label C, 3 articles. A null or empty list changes nothing.
     */
    void refreshPullMenuData(List<TataActicleMenu> actMenuList){
        if (actMenuList != null && actMenuList.size() >= 1) {
            //刷新头部
            viewPageDatas.clear();
            viewPageDatas.addAll(actMenuList.get(0).getActicles());
            viewPagerAdapter.notifyDataSetChanged();
            //更新头部的指示器
            indicator.refreshDrawableState();
            indicator.requestLayout();
            indicator.notifyDataSetChanged();

            //取得listview的文章
            List<TataActicle> acticles = new ArrayList<TataActicle>();
            for (int i = 1; i < actMenuList.size(); i++) {
                TataActicleMenu menu = actMenuList.get(i);
                TataActicle dummyActicle = new TataActicle();

                dummyActicle.setTitle(menu.getLabel());
                dummyActicle.setType(menu.getCode());
                dummyActicle.setId(-1L);
                acticles.add(dummyActicle);

                if (i != 0) {//第一个头条不显示
                    acticles.addAll(menu.getActicles());
                }
            }

            //刷新列表  数据
            refreshPullActicleData(acticles);
        }
    }
    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * The adapter is refilled only when there are at least two rows. A single lone label row, from
     * one extra menu with no articles, leaves the previous list on screen.
     */
    private void refreshPullActicleData(List<TataActicle> acticles) {
        if (acticles != null) {
            if (acticles.size() > 1) {
                listViewBtn.setVisibility(View.VISIBLE);
                mAdapter.addAll(acticles);
            }

        }
    }

    /**
     * The same instance is handed to ViewPagerAdapter, so it must only be changed in place and
     * never reassigned.
     */
    private List<TataActicle> viewPageDatas = new ArrayList();

    ViewPagerAdapter viewPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meiwen_daily_list_index, container, false);

        listViewBtn = view.findViewById(R.id.noListViewBtn);
        desc = (TextView) view.findViewById(R.id.desc);

        mListView = (ListView) view.findViewById(R.id.xListView);

        // The adapter starts with its own empty list and is filled later through addAll.
        mAdapter = new MeiwenDailyIndexAdapter(getActivity(), new ArrayList<TataActicle>());

        initViewPageView();
        mListView.addHeaderView(headerView);

        // The fixed positions are read from AdMgr here, before the ad adapter that uses them is
        // built.
        ttNativeAdPositioning = getClientPosition();

        mAdAdapter = new TataAdAdapter(
                getActivity(),
                mAdapter,
                ttNativeAdPositioning
        );

        TTRender2 adRender = new TTRender2(new ViewBinder.Builder(R.layout.tata_big_xgnyy_ad_row)
                .titleId(R.id.title).textId(R.id.subtitle).build());
        mAdAdapter.registerAdRenderer(adRender);
        mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
            @Override
            public void onNativeImpression(View view, NativeResponse response) {
                // The creative id becomes a string, and that id and the product-specific event
                // name go both to MonitorDataMan and to d.a; the click handler below does the same
                // with the click event name.
                String nid = "" + response.getCreativeId();
                MonitorDataMan.getDataMan().transfer(nid, UserConfig.product + "-index-impress");
                d.a(getActivity(), UserConfig.product + "-index-impress", nid, new HashMap<String, String>());
            }

            @Override
            public void onNativeClick(View view, NativeResponse response) {
                String nid = "" + response.getCreativeId();
                MonitorDataMan.getDataMan().transfer(nid, UserConfig.product + "-index-click");
                d.a(getActivity(), UserConfig.product + "-index-click", nid, new HashMap<String, String>());
            }
        });
        mListView.setAdapter(mAdAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of the list is the header, hence the minus 1. The ad adapter then
                // maps the remaining position past inserted ads, and getItem returns null when the
                // mapped position falls outside the article list.
                TataActicle item = mAdapter.getItem(mAdAdapter.getOriginalPosition(position - 1));
                if (item != null) {
                    openTarget(item);
                }
            }
        });

        view.findViewById(R.id.titleBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranslateForwardHelper.toTranslateActivity(getActivity());
            }
        });

        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);

        // The schedule has zero delay and a 6000 ms period, so the carousel first advances right
        // away and then every 6 seconds.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        nextHeadViewPager();
                    }
                });
            }
        };

        timer.schedule(timerTask, 0, 6000);

        return view;
    }

    /**
     * Adds each configured index as a fixed ad slot; an empty list builds a positioning with no
     * slots.
     */
    private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
        List<Integer> goodposList = AdMgr.getAdMgr().getTataIndexPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (goodposList.size() > 0) {
            for (Integer position : goodposList) {
                builder.addFixedPosition(position);
            }
        }

        return builder.build();
    }

    int currentPage;

    /**
     * Moves to the next page and wraps to 0 after the last page: with 3 pages, 0 goes to 1, 1 goes
     * to 2 and 2 goes to 0. With no pages the limit is -1, so the target is 0. Any exception
     * thrown during the switch is dropped so a timer tick cannot break the screen.
     */
    final void nextHeadViewPager() {
        try {
            int nextPage = mViewPager.getCurrentItem();
            if (nextPage < viewPageDatas.size() - 1) {
                nextPage++;
            } else {
                nextPage = 0;
            }

            mViewPager.setCurrentItem(nextPage);
        } catch (Exception e) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // This runs only on the first resume after the view is made: cached menus are shown first,
        // then a network load starts. Later loads come from pull-to-refresh.
        if(firstFlag) {
            firstFlag = false;
            refreshOldData();
            //初始化并且load数据
            onLoad();
        }
    }

    /**
     * The menu cache is read through getInput and handed to onResult, with the main handler given
     * to ThreadHelper for delivery. A null or empty cache leaves the screen unchanged.
     */
    private void refreshOldData(){
        ThreadHelper.run(new ThreadHelper.ThreadListener() {
            @Override
            public void onResult(Object output) {
                List<TataActicleMenu> oldMenu = (List<TataActicleMenu>) output;
                if(oldMenu != null && oldMenu.size()>0){
                    refreshPullMenuData(oldMenu);
                }
            }

            @Override
            public Object getInput() {
                return TataDataMan.getDataMan().loadNewDailyCache();
            }
        }, handler);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    /**
     * Listen articles rebuild a ListenActicle from their target map and open the message view when
     * follow-read is set, otherwise they open by id. If the reflection fails they still open by
     * id. Menu articles open the collection list, and its exceptions are dropped. Any other type
     * does nothing.
     */
    final void openTarget(final TataActicle ta) {
        if (ta != null) {
            if (ta.isListen()) {
                try {
                    ListenActicle t = ReflectionUtil.fillObjectByReflect(ListenActicle.class,
                            (Map<String, Object>) ta.getTarget());

                    if (t.followRead()) {
                        ListenerBrowserActivity.openMsgById(ta.getId(), getActivity());
                    } else {
                        ListenerBrowserActivity.openById(ta.getId(), getActivity());
                    }
                } catch (Exception e) {
                    ListenerBrowserActivity.openById(ta.getId(), getActivity());
                }

            } else if (ta.isTataMenu()) {
                try {
                    TataCollectionListActivity.toTataCollectionListActivity(getActivity(), ta);
                } catch (Exception e) {

                }
            }
        }

    }


    class ViewPagerAdapter extends PagerAdapter {

        /**
         * Page views are cached per position. Type label, title, image and click handler are
         * rebound on every instantiate, so a reused view shows current data.
         */
        private Map<Integer, View> newsView = new WeakHashMap<Integer, View>();
        private List<TataActicle> news;

        public ViewPagerAdapter(List<TataActicle> news) {
            this.news = news;
        }

        /**
         * POSITION_NONE makes the pager destroy and re-instantiate every page on
         * notifyDataSetChanged, so refreshed carousel data is always rebound.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return news.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(newsView.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = newsView.get(position);
            final TataActicle item = news.get(position);
            if (v == null) {
                LayoutInflater mInflater = LayoutInflater.from(MeiwenDailyIndexFragment.this.getActivity());
                // The pager is passed only for layout parameters; the view is attached later by
                // addView.
                v = mInflater.inflate(R.layout.meiwen_daily_list_head, mViewPager, false);

                newsView.put(position, v);
            }

            TextView typeName = (TextView) v.findViewById(R.id.label);
            typeName.setText(item.toTypeStr());

            TextView title = (TextView) v.findViewById(R.id.title);
            ImageView mainImage = (ImageView) v.findViewById(R.id.mainimage);

            if (title != null) {
                title.setText(item.getTitle());
            }

            if (mainImage != null) {
                if (!TextUtils.isEmpty(item.getBigImgUrl()) && item.getBigImgUrl().toLowerCase().startsWith("http")) {
                    ImageManager.bindImage(mainImage, item.getBigImgUrl());
                } else {
                    ImageManager.bindImage(mainImage, item.getImgUrl());
                }
            }

            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openTarget(item);
                }
            });

            container.addView(v);
            return v;
        }
    }


    /**
     * Assigned in onCreateView and written by the load failure callback.
     */
    TextView desc;
    private Long menuId;
    private String menuName;
}
