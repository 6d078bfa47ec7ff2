/*
 * Shows a fixed list of joke sites built from parallel arrays and opens the tapped one. loadJokes
 * turns the icon, name and label arrays into row maps for a JokeAdapter, whose row count depends
 * on adHidden; that flag is read from the ad config in onCreateView and again in
 * setMenuVisibility. A tap needs a network and logs an analytics event. It then either opens the
 * site in the remembered browser package, or shows a browser recommendation whose fallback opens
 * the in-app page through JokeLinkClickListener; the last entry opens the more page instead.
 */
package com.vellatia.wifipoint.wifi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdManager;
import com.vellatia.wifipoint.common.AppSettings;
import com.vellatia.wifipoint.ads.AdConfig;
import com.vellatia.wifipoint.util.AppUtils;
import com.vellatia.wifipoint.util.DeviceUtils;
import com.vellatia.wifipoint.util.RecommendAds;
import com.titans.android.common.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JokeFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * jokeIcons, hotLabels, jokeNames and jokeUrls are indexed together by row position, so all
	 * four need the same length and order: loadJokes loops over jokeIcons.length and onItemClick
	 * reads names and URLs by position.
	 */
	private Integer jokeIcons[] = new Integer[] {
			R.mipmap.joke_icon_lengxiaohua,
			R.mipmap.joke_icon_pengfuwang,
			R.mipmap.joke_icon_budejie,
			R.mipmap.joke_icon_qiushibaike,
			R.mipmap.joke_meizi ,
			R.mipmap.joke_icon_xiuxiubaike ,
			R.mipmap.joke_more};
	private int[] hotLabels = { R.drawable.transparent_drawable,
			R.drawable.transparent_drawable,
			R.drawable.transparent_drawable,
			R.drawable.transparent_drawable, R.mipmap.hot_label ,
			R.drawable.transparent_drawable,R.mipmap.hot_label };
	
	String jokeNames[] = { "我们爱讲冷笑话", "捧腹网", "百思不得姐" ,"糗事百科","妹子图", "羞羞百科","更多轻松"};
	/**
	 * The last URL is empty; onItemClick never opens it and sends that row to the more page
	 * instead.
	 */
	String jokeUrls[] = { "http://m.lengxiaohua.com","http://m.pengfu.com" ,
			"http://m.budejie.com","http://www.qiushibaike.com","http://m.moko.cc","http://www.xiuxiubaike.com",""};
	private ListView listView;
	private SimpleAdapter adapter;
	 /**
	  * Package-private so JokeAdapter can read it; while true the adapter drops the last three
	  * rows.
	  */
	 boolean adHidden;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.joke_fragment,container, false);

		 listView=(ListView) findViewById(R.id.listview);
		loadJokes();
		
		 listView.setOnItemClickListener(this);
		adHidden = !AdConfig.getInstance(context)
                .getBoolean("ad_switch1", false);
		return rootView;
	}
	
	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		// The adapter is null until onCreateView has run, so the refresh waits until it exists;
		// notifyDataSetChanged makes the list re-read getCount with the new flag.
		if (adapter != null) {
			adHidden = !AdConfig.getInstance(context)
                    .getBoolean("ad_switch1", false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * loadJokes : builds the joke list entries;
	 */
	private void loadJokes() {
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < jokeIcons.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", jokeIcons[i]);
			map.put("name", jokeNames[i]);
			// These keys must match the from array given to JokeAdapter below, which binds img,
			// name and hot to their views in joke_item.
			map.put("hot", hotLabels[i]);
			lists.add(map);
		}

		adapter = new JokeAdapter(this,context,lists, R.layout.joke_item,
				new String[] { "img", "name" ,"hot"}, new int[] { R.id.img,
				R.id.name,R.id.hot });
		listView.setAdapter(adapter);
	}

	/**
	 * handle click action;
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(DeviceUtils.isNetworkAvailable(context)){
			Map<String,String>map = new HashMap<String, String>();
			map.put("name", jokeNames[position]);
			MobclickAgent.onEvent(context, "jokeclick", map);
			// With seven URLs, positions 0 to 5 open a site and position 6 opens the more page.
			if(position < jokeUrls.length-1){
				String lastClickBrowser = AppSettings.getString(context, "use_browser","");
				// use_browser holds a package name, used only while that package is still
				// installed; otherwise the recommendation is shown with a listener that opens the
				// page in JokeWebActivity.
				if(!TextUtils.isEmpty(lastClickBrowser)&&AppUtils.isPackageInstalled(context, lastClickBrowser))
					DeviceUtils.openUrl(context, lastClickBrowser, jokeUrls[position]);
				else {
					RecommendAds.showBrowserRecommend(context,new JokeLinkClickListener(this,position));
				}
				// The URL is recorded on both browser paths, including when only the
				// recommendation was shown.
				AppSettings.putString(context, "last_click_joke", jokeUrls[position]);
			}else{
				AdManager.getInstance(context).openMore(context);
			}
		}else{
			Toast.makeText(context, "网络未打开，请先去开启网络，建议开启WiFi网络", Toast.LENGTH_LONG).show();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page view spans resume to pause.
		MobclickAgent.onPageStart("JokeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("JokeFragment");
	}

}
