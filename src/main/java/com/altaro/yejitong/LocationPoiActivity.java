package com.altaro.yejitong;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 门店地址：显示本机位置和附近的地点。
 * 地图是渲染器，不在本项目中：布局里的bmapView是地图的替身（普通TextView），只显示坐标；
 * 附近地点由系统的Geocoder按坐标查出。
 */
public class LocationPoiActivity extends BaseActivity {
	private ActionBar actionBar;
	private LocationManager lm;
	private TextView tvMap; // 地图替身
	private ListView lstPlace;
	private List<Map<String, String>> places = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_poi);
		actionBar = getActionBar();
		actionBar.setTitle("门店地址");
		actionBar.setIcon(R.drawable.setting);

		tvMap = (TextView) findView(R.id.bmapView);
		lstPlace = (ListView) findView(R.id.listView_place);
		adapter = new SimpleAdapter(this, places, R.layout.item_location,
				new String[] { "name", "snippet" }, new int[] { R.id.tv_name, R.id.tv_snippet });
		lstPlace.setAdapter(adapter);

		// GPS和网络定位，哪个可用用哪个；先显示最近一次的位置
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		boolean hasProvider = false;
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			if (lm.isProviderEnabled(provider)) {
				hasProvider = true;
				lm.requestLocationUpdates(provider, 10000, 10, listener);
				Location loc = lm.getLastKnownLocation(provider);
				if (loc != null && (last == null || loc.getTime() > last.getTime())) {
					last = loc;
				}
			}
		}
		if (!hasProvider) {
			tvMap.setText("无法定位，请打开GPS或网络定位");
		} else if (last == null) {
			tvMap.setText("正在定位...");
		} else {
			showLocation(last);
		}
	}

	private LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			showLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	// 显示坐标并查找附近地点
	private void showLocation(Location location) {
		final double lat = location.getLatitude();
		final double lng = location.getLongitude();
		tvMap.setText("经度：" + lng + "\n纬度：" + lat);
		if (!Geocoder.isPresent()) {
			return;
		}
		// 地点查询可能要联网，放到线程中
		new Thread() {
			@Override
			public void run() {
				final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				try {
					List<Address> addrs = new Geocoder(LocationPoiActivity.this, Locale.getDefault())
							.getFromLocation(lat, lng, 10);
					for (Address addr : addrs) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
							sb.append(addr.getAddressLine(i));
						}
						Map<String, String> row = new HashMap<String, String>();
						row.put("name", addr.getFeatureName() != null ? addr.getFeatureName() : sb.toString());
						row.put("snippet", sb.toString());
						rows.add(row);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						places.clear();
						places.addAll(rows);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		lm.removeUpdates(listener);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.location_poi, menu);
		return true;
	}

}
