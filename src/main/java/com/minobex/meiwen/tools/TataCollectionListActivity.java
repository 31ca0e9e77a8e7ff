/*
 * Shows one collection's entries under a header that carries its title, subtitle, image and a
 * favourite toggle, with native ads placed among the rows. The launcher puts the collection, its
 * code and its title into the Intent. onCreate reads them, builds the header before
 * refreshBookDetailInfo fills it, and wraps ListenFileIndexAdapter in TataAdAdapter. The first
 * onResume and every pull-to-refresh run onLoad, which shows cached rows for the code, then
 * fetches from the network, shows that result and stores it in the background. Tapping a row maps
 * it back past the header and the ads, and opens it if it is a listen item.
 */
package com.minobex.meiwen.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tataera.base.AdMgr;
import com.tataera.base.ETActivity;
import com.tataera.base.UserConfig;
import com.tataera.base.http.HttpModuleHandleListener;
import com.tataera.base.http.MonitorDataMan;
import com.tataera.base.http.ThreadHelper;
import com.tataera.base.util.DensityUtil;
import com.tataera.base.util.ImageManager;
import com.tataera.base.util.ReflectionUtil;
import com.tataera.base.util.ToastUtils;
import com.tataera.ebase.basic.TataDataMan;
import com.tataera.ebase.data.ListenActicle;
import com.tataera.ebase.data.TataActicle;
import com.tataera.listen.ListenerBrowserActivity;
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
import java.util.Map;

public class TataCollectionListActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Collection code from the Intent; it keys both the local cache read and the network request
	 * in onLoad.
	 */
	String code;
	TextView desc;
	TataActicle collection;
	private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;
	/**
	 * Cleared on the first onResume, so the first load and the ad request run once per activity
	 * instance.
	 */
	private boolean firstFlag = true;
	private ListView mListView;
	private TextView titleText,descText;
	private ImageView mainImage;
	ImageView saveBtn;
	ListenFileIndexAdapter mAdapter;
	TataAdAdapter mAdAdapter;
	View listViewBtn;
	View setHeadBtn;
	private String category;
	Handler handler = new Handler();

	/**
	 * Backing list handed to ListenFileIndexAdapter in onCreate.
	 */
	private List<TataActicle> items = new ArrayList<TataActicle>();
	private SystemBarTintManager tintManager;
	SwipeRefreshLayout mSwipeLayout;

	/**
	 * Opens one collection: the record itself, its code (the String target) and its title.
	 */
	public static void toTataCollectionListActivity(Activity at, TataActicle collection) {
		Intent intent = new Intent(at, TataCollectionListActivity.class);
		intent.putExtra("collection", collection);
		// getTarget is cast to String here, so a collection whose target is not a String throws
		// ClassCastException before the activity starts.
		intent.putExtra("code", (String) collection.getTarget());
		intent.putExtra("category", collection.getTitle());
		at.startActivity(intent);
		at.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	@Override
	@SuppressLint("NewApi")
	public void setStatusColor() {
		// API 21 and up colours the status bar directly. API 19–20 (KITKAT, KITKAT_WATCH) can only
		// make the bars translucent and tint them through SystemBarTintManager. Below 19 nothing
		// changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 0xFF757575 is an opaque ARGB colour (alpha FF), the same value the tint path below
			// uses.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) { getWindow().setStatusBarColor(0xFF757575); }
			else { // 小于5.0图片下移,色条渐变,延伸区
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(0xFF757575); // 设置状态颜色
			tintManager.setStatusBarTintEnabled(true); // 设置系统栏可用
			}
		}
	}
	
	// 配置图片下拉刷新、下拉刷后后加载数据
	private void onLoad() {
		// Cached rows for this code are shown first, then the network result follows. Both pass
		// through refreshPullData, which replaces the rows.
		List<TataActicle> items = MeiWenDataMan.getDataMan().loadTataMenuByCategory(code);
		if(items!=null && items.size()>0){
			refreshPullData(items);
		}
			
		// The request is asynchronous, so its callbacks can arrive after cached rows have already
		// been handed to the adapter.
		TataDataMan.getDataMan().listTataActicleById(code,
			new HttpModuleHandleListener() {
				@Override
				public void onFail(Object target, String msg) {
					 // On failure any cached rows stay on screen; only the message text and the
					 // spinner change.
					 desc.setText("当前列表没有内容"); 
					 mSwipeLayout.setRefreshing(false);
				}
	
				@Override
				public void onComplete(Object target, Object msg) {
					final List<TataActicle> items = (List<TataActicle>) msg;
					refreshPullData(items);
					// Runs after refreshPullData, so although a non-empty result makes listViewBtn
					// visible there, a successful fetch always ends with it hidden.
					listViewBtn.setVisibility(View.GONE);
					mSwipeLayout.setRefreshing(false);
					
					//store data
					ThreadHelper.run(new ThreadHelper.BackThreadListener(){
						@Override
						public void background() {
							MeiWenDataMan.getDataMan().saveTataMenuByCategory(code,items);
						}
					});
				}
			});
	}

	public void clearData() {
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
	}

	public void refreshPullData(List<TataActicle> result) {
		// Any rows replace the shown ones. An empty list leaves the adapter and listViewBtn
		// unchanged.
		if (result != null && result.size() > 0) {
			listViewBtn.setVisibility(View.VISIBLE);
			mAdapter.addAll(result);
		} 
	}

	// 给顶部部分填数据
	private View getHeaderView(ViewGroup parent) {
		// Inflated against the ListView with attachToRoot false, so it gets list layout params but
		// is attached only through addHeaderView.
		View view = LayoutInflater.from(this).inflate(R.layout.tingshu_tata_menu_detail_head, parent, false);

		mainImage = (ImageView) view.findViewById(R.id.mainImage);
		titleText = (TextView) view.findViewById(R.id.titleText);
		descText = (TextView) view.findViewById(R.id.descText);
		saveBtn = (ImageView) view.findViewById(R.id.saveBtn);
		// Each click reads the current favourite state, flips the icon and shows a toast at once,
		// then does the database write on a background thread; e.g. an unfavoured collection
		// switches to meiwen_favored, then addFavor and saveTingshuMenu run in the background.
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same string form of the id that refreshBookDetailInfo checks, so the icon
				// matches on the next visit.
				final String id = String.valueOf(collection.getId());
				if (MeiWenDataMan.getDataMan().isFavor(id)) {
					saveBtn.setBackgroundResource(R.drawable.meiwen_favor);
					ToastUtils.show("已专辑中移除");
					ThreadHelper.run(new ThreadHelper.BackThreadListener() {
						@Override
						public void background() {
							MeiWenDataMan.getDataMan().removeFavor(id);
						}
					});
				} else {
					saveBtn.setBackgroundResource(R.drawable.meiwen_favored);
					ToastUtils.show("已添加到专辑");
					ThreadHelper.run(new ThreadHelper.BackThreadListener() {
						@Override
						public void background() {
							MeiWenDataMan.getDataMan().addFavor(id);
							// Adding also stores the collection record under its id next to the
							// favourite flag; removing only clears the flag.
							MeiWenDataMan.getDataMan().saveTingshuMenu(collection,id);
						}
					});
				}
			}
		});
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tingshu_tata_menu_catalog);

		collection = (TataActicle) getIntent().getSerializableExtra(
				"collection");

		listViewBtn = findViewById(R.id.noListViewBtn);
		desc = (TextView) findViewById(R.id.desc);

		mListView = (ListView) findViewById(R.id.xListView); 

		// Added before setAdapter, as older ListView versions require. getHeaderView also assigns
		// mainImage, descText and saveBtn, which refreshBookDetailInfo uses later.
		mListView.addHeaderView(getHeaderView(mListView)); 
		mAdapter = new ListenFileIndexAdapter(this, items);
		ttNativeAdPositioning = getClientPosition();
		// The ListView sees mAdapter's rows plus ad rows at the fixed slots from
		// getClientPosition.
		mAdAdapter = new TataAdAdapter(this, mAdapter,ttNativeAdPositioning);

		TataNativeAdRenderer simpleAdRenderer = new TataNativeAdRenderer(new ViewBinder.Builder(
				R.layout.tingshu_tata_menu_catalog_item_ad).titleId(R.id.title)
				.textId(R.id.subtitle).build());

		mAdAdapter.registerAdRenderer(simpleAdRenderer);
		mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
			@Override
			public void onNativeImpression(View adView, NativeResponse response) {
				// The creative id is made a string and reported to two tracking calls under the
				// same product-based event name; clicks below follow the same pattern.
				String id = "" + response.getCreativeId();
				MonitorDataMan.getDataMan().transfer(
						id,UserConfig.product+"-catalog-impress");
				
				d.a(TataCollectionListActivity.this, UserConfig.product+"-catalog-impress", id, new HashMap<String, String>());
			}

			@Override
			public void onNativeClick(View adView, NativeResponse response) {
				String id = "" + response.getCreativeId();
				MonitorDataMan.getDataMan().transfer(
						id,UserConfig.product+"-catalog-click");
				
				d.a(TataCollectionListActivity.this, UserConfig.product+"-catalog-click", id, new HashMap<String, String>());
			}
		});

		mListView.setAdapter(mAdAdapter);

		titleText = (TextView) findViewById(R.id.titleText);

		category = getIntent().getStringExtra("category");
		code = getIntent().getStringExtra("code");

		if (category != null)
			titleText.setText(category);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long rowId) {
				// Position 0 is the header, so one is subtracted to get the ad adapter's position,
				// and getOriginalPosition turns that into an index in mAdapter; e.g. a tap on list
				// position 1 asks for ad-adapter position 0.
				TataActicle item  = mAdapter.getItem(mAdAdapter.getOriginalPosition(position-1));
				if(item!=null)openTarget(item);
			}
		});

		// Runs after the header views exist; it changes nothing when the Intent carried no
		// collection or one without an id.
		refreshBookDetailInfo();
		

		// onLoad first runs in onResume, after onCreate, so mSwipeLayout is already bound before
		// any load callback touches it.
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.main_color,
		android.R.color.holo_red_light,
		android.R.color.holo_orange_light,
		android.R.color.holo_red_dark);
		 
	}

	public void refreshBookDetailInfo() {
		

		if (collection != null && collection.getId() != null) {
			if(!TextUtils.isEmpty(collection.getTitle()))
				titleText.setText(collection.getTitle());
			
			// Fallback text shown when the subtitle is null or empty.
			String desc = "暂无介绍";
			if(!TextUtils.isEmpty(collection.getSubtitle()))
				desc = collection.getSubtitle();
		
			descText.setText(desc);
			// Passes 4dp converted to pixels for the screen density, and a 3/4 ratio, to the image
			// loader.
			ImageManager.bindCircleImageCenterCrop(mainImage, collection.getImgUrl(),
					DensityUtil.dip2px(this, 4),3/4f);
			
			//match saveBtn
			String collectionCode = String.valueOf(collection.getId());
			if(!MeiWenDataMan.getDataMan().isFavor(collectionCode)){
				saveBtn.setBackgroundResource(R.drawable.meiwen_favor);
			}else{
				saveBtn.setBackgroundResource(R.drawable.meiwen_favored);
			} 
		}
	}

	private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
		// Each index from the ad manager becomes a fixed ad slot; e.g. [3, 10] puts ads at 3 and
		// 10, and an empty list builds positioning with no fixed slots.
		List<Integer> pos = AdMgr.getAdMgr().getRadioListPos();
		TataNativeAdPositioning.Builder builder = TataNativeAdPositioning
				.newBuilder();
		if (pos.size() > 0) {
			for (Integer i : pos)
				builder.addFixedPosition(i);
		}

		return builder.build();
	}

	final void openTarget(TataActicle item) {
		// Only listen items open; other items are ignored. The success path and the exception path
		// both open the browser by id, so a target map that fails to fill a ListenActicle still
		// opens the item.
		if (item != null && item.isListen()) {
			ListenActicle listenActicle;
			try {
				listenActicle = ReflectionUtil
						.fillObjectByReflect(ListenActicle.class,
								(Map<String, Object>) item.getTarget());
				ListenerBrowserActivity.openById(item.getId(), this);
			} catch (Exception e) {
				ListenerBrowserActivity.openById(item.getId(), this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The first resume loads data and requests ads; later resumes only redraw the rows through
		// the notify below.
		if (this.firstFlag) {
			firstFlag = false;
			this.onLoad();
			mAdAdapter.loadAds("YOUR_CATALOG_AD_UNIT_ID");
		}

		mAdapter.notifyDataSetChanged();
	}

	 

	@Override
	public void onRefresh() {
		// Pull-to-refresh reruns the cache-then-network load, which replaces the rows
		// through refreshPullData.
		this.onLoad();
	}
}
