/*
 * Lists the collections of one type, named by the type string in the Intent, with native ads
 * placed among the rows. onCreate wraps the shared items list in ListenFileIndexAdapter and
 * TataAdAdapter, turns off pull load and pull refresh, sets the banner title and requests the list
 * through loadQueryMore. Ads are requested on the first onResume. A successful response replaces
 * the contents of items in place. Tapping a collection-menu row stores it and opens
 * TataCollectionListActivity for it.
 */
package com.minobex.meiwen.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tataera.base.AdMgr;
import com.tataera.base.ETActivity;
import com.tataera.base.UserConfig;
import com.tataera.base.http.HttpModuleHandleListener;
import com.tataera.base.http.MonitorDataMan;
import com.tataera.base.view.EListView;
import com.tataera.ebase.data.TataActicle;
import com.tataera.sdk.nativeads.NativeResponse;
import com.tataera.sdk.nativeads.TataAdAdapter;
import com.tataera.sdk.nativeads.TataNative;
import com.tataera.sdk.nativeads.TataNativeAdPositioning;
import com.tataera.sdk.nativeads.TataNativeAdRenderer;
import com.tataera.sdk.nativeads.ViewBinder;
import com.tataera.stat.a.d;
import com.minobex.meiwen.ListenFileIndexAdapter;
import com.minobex.meiwen.MeiWenDataMan;
import com.minobex.meiwen.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TataCourseListActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener,EListView.IXListViewListener {
	private boolean isFirst = true;
	EListView mListView;
	ListenFileIndexAdapter mAdapter;
	TataAdAdapter mAdAdapter;
	/**
	 * Shared with mAdapter, so clearing and refilling it in loadQueryMore changes what the adapter
	 * shows once notifyDataSetChanged runs.
	 */
	List<TataActicle> items = new ArrayList<TataActicle>();
	private SystemBarTintManager tintManager;
	/**
	 * query is the type sent in the request; showQuery is used only as the banner title.
	 */
	String query,showQuery;
	
	private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;

	public static void toTataCourseListActivity(Activity at, String type, String showType) {
		Intent intent = new Intent(at, TataCourseListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("showType", showType);
		at.startActivity(intent);
		at.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	@Override
	@SuppressLint("NewApi")
	public void setStatusColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// API 21 and up colours the bar with main_color directly. API 19–20 uses translucent
			// bars tinted through SystemBarTintManager, and below 19 nothing changes.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) { getWindow().setStatusBarColor(getResources().getColor(R.color.main_color)); }
			else { // 小于5.0图片下移,色条渐变,延伸区
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color)); // 设置状态颜色
			tintManager.setStatusBarTintEnabled(true); // 设置系统栏可用
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tingshu_book_query_category_list);

		mListView = (EListView) findViewById(R.id.xListView);

		
		mAdapter = new ListenFileIndexAdapter(this,items);
		
		ttNativeAdPositioning = getClientPosition();
		mAdAdapter = new TataAdAdapter(this, mAdapter, ttNativeAdPositioning);
		
		TataNativeAdRenderer simpleAdRenderer = new TataNativeAdRenderer(
				new ViewBinder.Builder(
						R.layout.tingshu_tata_menu_query_row_ad)
						.mainImageId(R.id.mainimage)
						.titleId(R.id.title).textId(R.id.subtitle)
						.build());

		mAdAdapter.registerAdRenderer(simpleAdRenderer);
		mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
			@Override
			public void onNativeImpression(View adView, NativeResponse response) {
				String id = ""+response.getCreativeId();
				// The monitor event keys are fixed strings, while the stats event names are built
				// from UserConfig.product.
				MonitorDataMan.getDataMan().transfer(id,"tingshu-booklist-impress");d.a(TataCourseListActivity.this, UserConfig.product+"-qtatamenu-impress", id, new HashMap<String, String>());
			}
			
			@Override
			public void onNativeClick(View adView, NativeResponse response) {
				String id = ""+response.getCreativeId();
				MonitorDataMan.getDataMan().transfer(id,"tingshu-booklist-click");d.a(TataCourseListActivity.this, UserConfig.product+"-qtatamenu-click", id, new HashMap<String, String>());
			}
		});
		
		mListView.setAdapter(mAdAdapter);
		// With both pull gestures off, the call at the end of onCreate is the load that runs here.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		
		query = getIntent().getStringExtra("type");
		showQuery = getIntent().getStringExtra("showType");
 		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long rowId) {
				// The list position is reduced by one before the ad adapter maps it back to an
				// index in mAdapter.
				TataActicle item  = mAdapter.getItem(mAdAdapter.getOriginalPosition(position-1));
				// Only collection-menu rows open. Their target is read as a String code, and a
				// failed cast or save is caught, so the tap then does nothing.
				if(item!=null && item.isTataMenu()){
					try{
						String code = (String)item.getTarget();
						MeiWenDataMan.getDataMan().saveTingshuMenu(item,code);
						TataCollectionListActivity.toTataCollectionListActivity(TataCourseListActivity.this, item);
					}catch (Exception e){
					}
				}
			}
		});

		TextView bannerTitle = (TextView) this.findViewById(R.id.bannerTitle);
		// The display title takes priority, and the raw type is shown only when no display title
		// came in. With neither, the banner keeps its layout text.
		if (!TextUtils.isEmpty(showQuery))
			bannerTitle.setText(showQuery);
		else if (!TextUtils.isEmpty(query))
			bannerTitle.setText(query);  
		
		// The first load runs in onCreate, before onResume requests ads.
		loadQueryMore();
	}
	

	private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
		List<Integer> pos = AdMgr.getAdMgr().getRadioListPos();
		TataNativeAdPositioning.Builder builder = TataNativeAdPositioning
				.newBuilder();
		if (pos.size() > 0) {
			for (Integer i : pos)
				builder.addFixedPosition(i);
		}

		return builder.build();
	}
	
	
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		loadQueryMore();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.isFirst) {
			isFirst = false;
			mAdAdapter.loadAds("YOUR_QUERY_AD_UNIT_ID");
		}
	}
	
	public void loadQueryMore() {
		
		// A null, empty or whitespace-only type, e.g. "  ", which trims to empty, stops the footer
		// and returns without a request.
		if(TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())){
			mListView.stopLoadMore();
			return;
		}
		
		MeiWenDataMan.getDataMan().listTataActicleByTypes(query,
					new HttpModuleHandleListener() {
						@Override
						public void onFail(Object target, String msg) {
							mListView.stopLoadMore();
						}
		
						@Override
						public void onComplete(Object target, Object msg) {
							List<TataActicle> items = (List<TataActicle>) msg;
							// A non-empty result replaces the list in place. A null or empty
							// result keeps the old rows and turns pull load off.
							if (items!=null && items.size()!=0) {
								TataCourseListActivity.this.items.clear();
								TataCourseListActivity.this.items.addAll(items);
								mAdapter.notifyDataSetChanged();
							}else{
								mListView.setPullLoadEnable(false); 
							}
							
							// Runs on both outcomes, so the footer's loading state always ends.
							mListView.stopLoadMore(); 
						}
					});
	}

	public void clearData() {
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
	}

	static class TipAdapter extends ArrayAdapter<String> {
		/**
		 * Keeps its own list reference. The superclass gets resource 0 and no data, so getCount
		 * and getItem come only from this list.
		 */
		private List<String> items;

		public TipAdapter(Context context, List<String> resource) {
			super(context, 0);
			items = resource;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public String getItem(int position) {
			// Out-of-range positions return null instead of throwing, and getView then sets that
			// null as the row text.
			if (position >= 0 && position < getCount()) {
				return items.get(position);
			}
			return null;
		}

		public View createView(int position, ViewGroup parent) {
			return LayoutInflater.from(getContext()).inflate(
					R.layout.tingshu_news_query_keyword_row, parent, false);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String item = getItem(position);

			// A row is inflated only when none is recycled; the ViewHolder tag avoids findViewById
			// on reused rows.
			if (convertView == null) {
				convertView = createView(position, parent);
				ViewHolder viewHolder = new ViewHolder();
				if (convertView != null) {
					viewHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					convertView.setTag(viewHolder);
				}
			}

			if (convertView != null) {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				if (holder.title != null) {
					holder.title.setText(item);
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView title;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
