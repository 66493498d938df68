/*
 * Shows parking lots found by a Baidu nearby POI search around a point passed in the launching
 * Intent, and lets the user order them by distance or by a score fetched over HTTP. init wires the
 * buttons and list to the static viewDataList and Adapter, then a one-second delay task starts the
 * default 500 m search. onGetPoiResult turns each POI into a ParkListOV carrying its distance from
 * the centre and starts getScoreThread, whose result writes scores into those same list objects
 * and sorts again. The sort flag keeps the chosen ordering across every reload and score refresh.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.elbeRex.data.DistanceComparatorUser;
import com.elbeRex.data.FractionComparatorUser;
import com.elbeRex.data.ParkListOV;
import com.elbeRex.data.parklistAdapter;
import com.elbeRex.data.publicData;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class parking_list extends Activity implements View.OnClickListener,
		MKSearchListener, AdapterView.OnItemClickListener {

	Button backButton, distanceButton, fractionButton, refreshButton;
	/**
	 * Both statics are replaced with fresh instances in each init, so the adapter and the list it
	 * shows are always the pair created together.
	 */
	public static parklistAdapter Adapter;
	ListView listView;
	GeoPoint centerGeoPoint;
	MKSearch mMKSearch;
	ProgressDialog pd;
	public static List<Object> viewDataList = new ArrayList<Object>();
	/**
	 * True selects distance ordering and false selects score ordering; it is re-applied after each
	 * search result and after each score refresh.
	 */
	boolean sort = true;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.parking_list);
		init();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.scale_rotate, R.anim.my_alpha_action);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map manager belongs to parking_vf; it is stopped while this screen is hidden and
		// started again in onResume, with a null check in both places.
		if (parking_vf.mBMapMan != null) {
			parking_vf.mBMapMan.stop();
		}
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		if (parking_vf.mBMapMan != null) {
			parking_vf.mBMapMan.start();
		}
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onRestart() {
		// When the activity becomes visible again, an existing list only has its scores refreshed;
		// an empty list triggers a new 500 m search instead.
		if (viewDataList != null && viewDataList.size() > 0) {
            pd.setMessage("刷新评分");
			pd.show();
			new getScoreThread().execute("");
		} else {
			menu500M();
		}
		super.onRestart();
	}

	private void init() {
		backButton = (Button) findViewById(R.id.parking_list_back_button);
		distanceButton = (Button) findViewById(R.id.parking_list_distance_button);
		fractionButton = (Button) findViewById(R.id.parking_list_fraction_button);
		refreshButton = (Button) findViewById(R.id.parking_list_refresh_button);
		mMKSearch = new MKSearch();
		// Passing this as the listener routes search results to the MKSearchListener callbacks
		// below, mainly onGetPoiResult.
		mMKSearch.init(parking_vf.mBMapMan, this);
		listView = (ListView) this.findViewById(R.id.parking_list_listView);
		pd = new ProgressDialog(this);

		// The list must exist before the adapter is built over it, because onGetPoiResult and the
		// sorts mutate this same object and then notify the adapter.
		viewDataList = new ArrayList<Object>();
		Adapter = new parklistAdapter(this, viewDataList, 1);
		listView.setAdapter(Adapter);

		// centerGeoPoint must be set before searchParking runs, since the search and every
		// distance are computed from it.
		getPoint();

        // The first search is not started here; sleepThread waits one second and then calls
        // menu500M from onPostExecute on the UI thread.
        new sleepThread().execute("");

		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		distanceButton.setOnClickListener(this);
		fractionButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	// 获取传入的参数
	private void getPoint() {
		try {
			// The extras hold integer coordinates scaled by 1E6, as get2PointLen divides them
			// back. If the extras are missing, the exception is swallowed and centerGeoPoint stays
			// null.
			int lat = getIntent().getExtras().getInt("lat");
			int lon = getIntent().getExtras().getInt("lon");
			centerGeoPoint = new GeoPoint(lat, lon);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The distance and score buttons swap their focus styles and text colours, set the sort
		// flag and re-sort the current list in place without a new request.
		if (id == backButton.getId()) {//返回
			onBackPressed();
		} else if (id == distanceButton.getId()) {//距离排序
			distanceButton
					.setBackgroundResource(R.drawable.dis_button_focus_style);
			fractionButton
					.setBackgroundResource(R.drawable.fra_button_nofocus_style);
			distanceButton.setTextColor(getResources().getColor(
					R.color.white));
			fractionButton.setTextColor(getResources().getColor(
					R.color.black));
			sort = true;
			DistanceSort();
		} else if (id == fractionButton.getId()) {//评分排序
			distanceButton
					.setBackgroundResource(R.drawable.dis_button_nofocus_style);
			fractionButton
					.setBackgroundResource(R.drawable.fra_button_focus_style);
			distanceButton.setTextColor(getResources().getColor(
					R.color.black));
			fractionButton.setTextColor(getResources().getColor(
					R.color.white));
			sort = false;
			FractionSort();
		} else if (id == refreshButton.getId()) {//刷新
			// Refresh only re-fetches scores when there are results; with an empty list it runs
			// the 500 m search again.
			if (viewDataList != null && viewDataList.size() != 0) {
                pd.setMessage("刷新评分");
				pd.show();
				new getScoreThread().execute("");
			} else
				menu500M();
		}
	}

	/**
	 * 菜单*********************************************************************
	 * *****************************************************
	 */
	// 添加菜单内容
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0, 1 and 2 match the cases in onOptionsItemSelected, selecting a 200, 500 or
		// 1000 metre radius.
		menu.add(0, 0, 0, "200M");
		menu.add(0, 1, 1, "500M");
		menu.add(0, 2, 2, "1000m");
		return super.onCreateOptionsMenu(menu);
	}

	// 菜单事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			menu200M();
			break;
		case 1:
			menu500M();
			break;
		case 2:
			menu1000M();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 查找200M停车场
	private void menu200M() {
		searchParking(200);
	}

	// 查找500M停车场
	private void menu500M() {
		searchParking(500);
	}

	// 查找1KM停车场
	private void menu1000M() {
		searchParking(1000);
	}

	// 查找停车场
	private void searchParking(int meter) {
		Log.e("查找停车场", " " + meter);
        // The dialog opened here is closed either in onGetPoiResult when the result is null or in
        // getScoreThread.onPostExecute after scores arrive.
        pd.setMessage("正在加载");
		pd.show();
		try {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
			// The radius is in metres; the result arrives asynchronously in onGetPoiResult.
			mMKSearch
					.poiSearchNearBy("停车场", centerGeoPoint, meter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * baiduMap下面的部分***************************************************
	 * ************************************************
	 */
	// 获取地址
	@Override
	public void onGetAddrResult(MKAddrInfo result, int type) {

	}

	// 驾车路线
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int arg1) {

	}

	// 搜索停车场
	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
		// With a null result the dialog is dismissed at once; otherwise it stays up until the
		// score request started below finishes.
		if (result == null) {
            pd.dismiss();
			Toast.makeText(this, "没有找到停车场信息", 3000).show();
		} else {
			// Clearing first keeps results from an earlier radius from mixing with this one.
			viewDataList.clear();
			try {
				ArrayList<MKPoiInfo> list = result.getAllPoi();
				for (int i = 0; i < list.size(); i++) {
					MKPoiInfo info = list.get(i);
					Log.e("address", "address:" + info.address + " city:"
							+ info.city + " name:" + info.name + " phoneNum:"
							+ info.phoneNum + " psotCode:" + info.postCode
							+ " uid:" + info.uid);
					ParkListOV ov = new ParkListOV();
					ov.setAddress(info.address);
					ov.setName(info.name);
					ov.setUid(info.uid);
					// Each entry stores its whole-metre distance from the search centre, which the
					// distance sort and the list display can use.
					ov.setDis(get2PointLen(centerGeoPoint, info.pt));

					viewDataList.add(ov);
					Adapter.notifyDataSetChanged();
				}
				// The score request reads the list just built; the list is sorted now by the
				// current mode and sorted again when the scores come back.
				new getScoreThread().execute("");

				if (sort) {
					DistanceSort();
				} else {
					FractionSort();
				}
				Log.e("get poi result :", result.getAllPoi().size() + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 距离排序
	private void DistanceSort() {
		DistanceComparatorUser comparator = new DistanceComparatorUser();
		Collections.sort(viewDataList, comparator);

		Adapter.notifyDataSetChanged();
	}

	// 评分排序
	private void FractionSort() {
		FractionComparatorUser comparator = new FractionComparatorUser();
		Collections.sort(viewDataList, comparator);

		Adapter.notifyDataSetChanged();
	}

	// 计算球面两点间的距离
	private int get2PointLen(GeoPoint point1, GeoPoint point2) {

		// Applies the spherical law of cosines with an Earth radius in metres. For example, two
		// points on one meridian 0.01 degrees apart give an angle of 0.01 * pi / 180, about
		// 0.0001745 rad, times 6371004, which is about 1112 m.
		double R = 6371004;
		double pi = 3.1415926;
		// 转换成弧度
		double startLat = point1.getLatitudeE6() / 1E6 * pi / 180;
		double startLon = point1.getLongitudeE6() / 1E6 * pi / 180;
		double endLat = point2.getLatitudeE6() / 1E6 * pi / 180;
		double endLon = point2.getLongitudeE6() / 1E6 * pi / 180;
		double dis = R
				* Math.acos(Math.cos(startLat) * Math.cos(endLat)
						* Math.cos(startLon - endLon)
						+ Math.sin(startLat) * Math.sin(endLat));
		
		Log.e("dis", dis+"");
		// The cast truncates toward zero, so 1111.9 m becomes 1111.
		return (int) dis;
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

	}

	/**
	 * 点击选项***********************************************************
	 * *********************************************
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		Intent detailedIntent = new Intent(this, parking_detailed.class);
		// position indexes viewDataList directly because the adapter shows that list; putExtra
		// requires ParkListOV to be Serializable or Parcelable.
		ParkListOV ov = (ParkListOV) viewDataList.get(position);
		detailedIntent.putExtra("park", ov);
		startActivity(detailedIntent);
	}

	private class sleepThread extends AsyncTask<String, Object, String> {

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// The delay runs off the UI thread; only onPostExecute, on the UI thread, starts
				// the search.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			menu500M();
			super.onPostExecute(result);
		}
	}

	/**
	 * 获取评分****************************************************
	 */
	private class getScoreThread extends AsyncTask<String, Object, String> {

		@Override
		protected String doInBackground(String... arg0) {
			try {
				String url = "http://api.parking.example/parkingAssistant/interface.php?act=getmorescore&p_id=";
				// The uids are joined with commas and no trailing comma, so uids a and b give
				// p_id=a,b; an empty list leaves p_id= with nothing after it.
				for (int i = 0; i < viewDataList.size(); i++) {
					ParkListOV ov = (ParkListOV) viewDataList.get(i);
					url += ov.getUid();
					if (i != viewDataList.size() - 1)
						url += ",";
				}
				// Spaces in uids are percent-encoded so the URL stays valid for the request.
				url = url.replaceAll(" ", "%20");
				Log.e("获取评分地址", url);
				String uname = publicData.USERNAME;
				String pwd = publicData.PASSWORD;
				return commHTTPPostBlock(url, uname, pwd, null);
			} catch (Exception e) {
                Log.e("反馈异常", "........................................");
				pd.dismiss();
				e.printStackTrace();
			}
			// An empty string reaches onPostExecute, where JSON parsing fails and the send-failure
			// toast is shown.
			return "";
		}

		// post发送
		private String commHTTPPostBlock(String url, String uname, String pwd,
				Hashtable<String, String> params) throws Exception {
			Credentials loginCredentials = new UsernamePasswordCredentials(
					uname, pwd);
			CredentialsProvider credsProvider = new BasicCredentialsProvider();
			// The credentials are registered for the URL's host, with port -1 matching any port.
			AuthScope authScope = new AuthScope(URI.create(url).getHost(), -1);
			credsProvider.setCredentials(authScope, loginCredentials);
			AbstractHttpClient httpClient = new DefaultHttpClient();
			httpClient.setCredentialsProvider(credsProvider);
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity entity;
			// Every call here passes null params, so the POST carries no form body and all data
			// travels in the query string.
			if (params != null) {
				Enumeration<String> keys = params.keys();
				while (keys.hasMoreElements()) {
					String k = keys.nextElement();
					String v = params.get(k);
					formparams.add(new BasicNameValuePair(k, v)); // 放入参数
				}
				entity = new UrlEncodedFormEntity(formparams, "UTF-8");
				postMethod.setEntity(entity);
			}
			HttpResponse response = httpClient.execute(postMethod); // 执行POST方法
			return EntityUtils.toString(response.getEntity());
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			try {
				Log.e("获取评分返回结果", result);
				// The reply is expected to hold a numeric code, a score array of objects with id
				// and score, and a message shown in the log on failure.
				JSONObject jb = new JSONObject(result);
				String code = jb.getString("code");
				// A code that is not a number maps to -1 through String2Int and so takes the
				// failure branch.
				if (String2Int(code) > 0) {
					JSONArray scoreArray = jb.getJSONArray("score");
					for (int i = 0; i < scoreArray.length(); i++) {
						JSONObject score = scoreArray.getJSONObject(i);
						String id = score.getString("id");
						String scoreNum = score.getString("score");
						// The array index i is passed as a guess at the entry's position in the
						// list; changeAdapter falls back to matching by uid.
						changeAdapter(id, String2Float(scoreNum), i);
					}

					// Scores may change the order, so the current sort mode is applied again once
					// all scores are written.
					if (sort) {
						DistanceSort();
					} else {
						FractionSort();
					}
				} else {
					Toast.makeText(parking_list.this, "获取评分失败！",
							3000).show();
					Log.e("message", jb.getString("message"));
				}
			} catch (Exception e) {
				pd.dismiss();
				Toast.makeText(parking_list.this,
						"获取评分发送失败！", 3000).show();
				e.printStackTrace();
				Log.e("exception", "_______________________");
			}
			super.onPostExecute(result);
		}

		private void changeAdapter(String id, float score, int i) {
			Log.e("socre", "id :" + id + " score:" + score);
			ParkListOV OV = (ParkListOV) viewDataList.get(i);
			// When the entry at index i already has this uid it is updated directly; otherwise
			// every entry whose uid matches receives the score, and a uid that matches nothing
			// changes no entry.
			if (OV.getUid().equals(id)) {
				OV.setFraction(score);
				viewDataList.set(i, OV);
				Adapter.notifyDataSetChanged();
			} else {
				for (int j = 0; j < viewDataList.size(); j++) {
					ParkListOV OV1 = (ParkListOV) viewDataList.get(j);
					if (OV1.getUid().equals(id)) {
						OV1.setFraction(score);
						viewDataList.set(j, OV1);
						Adapter.notifyDataSetChanged();
					}
				}
			}

		}

	}

	private int String2Int(String num) {
		// -1 is returned for any unparseable text, which callers treat as failure because only
		// values above zero count as success.
		int i = -1;
		try {
			i = Integer.parseInt(num);
		} catch (Exception e) {
		}
		return i;
	}

	private float String2Float(String num) {
		// 5.8f is returned whenever the score text does not parse as a float.
		float f = 5.8f;
		try {
			f = Float.parseFloat(num);
		} catch (Exception e) {
		}
		return f;
	}
}
