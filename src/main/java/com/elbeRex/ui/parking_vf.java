/*
 * Shows a map around the device's location, searches for parking within 500 m, and lets the user
 * drop a single named pin. onCreate builds the map, gesture routing, location overlay, search
 * service and a hidden popup, then looks up the buttons. Searches and reverse geocodes answer
 * asynchronously through the onGet*Result callbacks, which rebuild the map's overlay list from the
 * pin, location, parking and route overlays. A long press near a parking spot requests a driving
 * route to it, a long press elsewhere drops the pin, and a fling searches again around the screen
 * centre. Tapping the pin opens a popup, and tapping the popup flips to a page for renaming or
 * deleting the pin. The static pin overlay, parking overlay, pin name and map manager outlive one
 * instance, so a reopened map rebuilds the pin and parking overlays from them.
 */
package com.elbeRex.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mobstat.StatService;
import com.elbeRex.MyView.MyPoiOverlay;

import java.util.ArrayList;
import java.util.List;

public class parking_vf extends MapActivity implements
		View.OnClickListener, MKSearchListener,
		GestureDetector.OnGestureListener, View.OnTouchListener {
	MapView mapView;
	Button MyLocationbutton, searchButton, listButton;
	ImageView setpointImageView, animationImageView;
	MKLocationManager mLocationManager;
	MapController mapController; // 控制器
	private GestureDetector mGestureDetector;
	RouteOverlay routeOverlay;
	MyLocationOverlay mylocTest;
	static public MyPoiOverlay poioverlay;

	View mPopView = null;
	MKSearch mMKSearch;
	/**
	 * Index of the ViewFlipper child on screen: 0 is the map page and 1 is the pin naming page. It
	 * starts at 0 and is changed only by switchLayoutStateTo.
	 */
	private int mCurrentLayoutState;
	/**
	 * Static, so the map manager, pin overlay, parking overlay and pin name outlive an instance
	 * of this activity; a map opened again rebuilds the pin and parking overlays on its own view.
	 */
	public static BMapManager mBMapMan = null;
	public static OverItemT overItemT = null;

	OverlayItem overlayitem;
	/**
	 * Text shown in the pin popup, set by a reverse geocode, by the rename page, or by the
	 * placeholder in addPin.
	 */
	public static String pointString = "";
	private ViewFlipper mFlipper;
	Button set_point_backButton, set_point_overButton, set_point_deleteButton;
	EditText set_point_nameText;

	/**
	 * setContentView must run first because init, viewinit and setviewinit all look views up in
	 * that layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.parking_vf);
		init();
		viewinit();
		setviewinit();

	}

	/**
	 * 获取相关按钮控件等
	 */
	private void viewinit() {
		MyLocationbutton = (Button) findViewById(R.id.parking_mylocation_button);
		setpointImageView = (ImageView) findViewById(R.id.parking_setpoint_imageView);
		searchButton = (Button) findViewById(R.id.parking_search_button);
		this.mFlipper = (ViewFlipper) findViewById(R.id.parking_flipper);
		animationImageView = (ImageView)findViewById(R.id.parking_pin_imageView1);
		listButton = (Button)findViewById(R.id.parking_list_button);
		
		MyLocationbutton.setOnClickListener(this);
		setpointImageView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
	}

	
	private void setviewinit() {
		// 设置
		set_point_backButton = (Button)findViewById(R.id.set_point_back_button);
		set_point_overButton = (Button)findViewById(R.id.set_point_over_button);
		set_point_deleteButton = (Button)findViewById(R.id.set_point_delete_button);
		set_point_nameText= (EditText)findViewById(R.id.set_point_pointname_editText);
		set_point_backButton.setOnClickListener(new click());
		set_point_overButton.setOnClickListener(new click());
		set_point_deleteButton.setOnClickListener(new click());
		
	}

	public void setLongPressdEnable(boolean enable) {
		this.mGestureDetector.setIsLongpressEnabled(enable);
	}

	/**
	 * The map manager is initialised and handed to initMapActivity before the map view is looked
	 * up and configured, and the search service is bound to the same manager.
	 */
	private void init() {
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		super.initMapActivity(mBMapMan);

		mapView = (MapView) findViewById(R.id.bmapsView);
		// The activity is its own gesture listener, and onTouch feeds every map touch to this
		// detector, so long presses reach onLongPress and flings reach onFling.
		mGestureDetector = new GestureDetector(this);
		mapView.setOnTouchListener(this);
		mapView.setLongClickable(true);

		mGestureDetector.setIsLongpressEnabled(true);

		// 显示控制
		mapController = mapView.getController();
		mapController.setZoom(12);// 设置地图zoom级别

		mLocationManager = mBMapMan.getLocationManager();
		mylocTest = new MyLocationOverlay(this, mapView);
		mylocTest.enableMyLocation();
		mylocTest.enableCompass();
		mapView.getOverlays().add(mylocTest);
		mMKSearch = new MKSearch();
		mMKSearch.init(mBMapMan, this);

		// The popup is inflated once and kept hidden; OverItemT.onTap moves it to the pin and
		// shows it, and OverItemT.clear hides it again.
		mPopView = super.getLayoutInflater().inflate(R.layout.popview, null);
		popTextView = (TextView) mPopView.findViewById(R.id.pop_textView);
		
		popLayout = (RelativeLayout) mPopView
				.findViewById(R.id.pop_relativeLayout);
		popLayout.setOnClickListener(this);

		mapView.addView(mPopView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.LEFT | Gravity.TOP));
		mPopView.setVisibility(View.GONE);

		// 首次定位后移到我的位置并查询附近停车场
		mylocTest.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				mapController.animateTo(mylocTest.getMyLocation());
				mMKSearch.poiSearchNearBy("停车场", mylocTest.getMyLocation(), 500);
				mapController.setZoom(19);
			}
		});

		// Result callbacks clear the overlay list, and onGetPoiResult re-adds the location overlay
		// only when a fix exists, so each location update puts it back if it is missing.
		LocationListener listener = new LocationListener() {

			@Override
			public void onLocationChanged(Location arg0) {
				try {
					if (!mapView.getOverlays().contains(mylocTest))
						mapView.getOverlays().add(mylocTest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mLocationManager.requestLocationUpdates(listener);

		// 恢复之前设置的标记
		if (overItemT != null) {
			if (overItemT.size() > 0) {
				GeoPoint point = overItemT.getCenter();
				overItemT = null;
				mapView.getOverlays().clear();
				addPin(point);
			}
		}
		// The parking overlay is rebuilt on this map by the next search result.
		poioverlay = null;
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onDestroy() {
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
			Log.e("mBMapMan", "...............null............");
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// mBMapMan can be null after onDestroy has nulled the shared manager, hence the checks
		// here and in onResume.
		if (mBMapMan != null) {
			mBMapMan.stop();
			Log.e("mBMapMan", "...............stop............");
		}

		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		if (mBMapMan != null) {
			mBMapMan.start();
			Log.e("mBMapMan", "...............start............");
		}

		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onRestart() {
		// A fresh search service is bound to the current manager, with this activity again as the
		// listener.
		mMKSearch = new MKSearch();
		mMKSearch.init(mBMapMan, this);
		super.onRestart();
	}

	@Override
	public void onClick(View arg0) {
		// The activity listens to four buttons and the popup, so the clicked view is found by
		// comparing ids.
		int tag = arg0.getId();
		if (tag == MyLocationbutton.getId()) {
			try {
				if (mylocTest != null) {
					if (mylocTest.getMyLocation() != null) {
						mapController.animateTo(mylocTest.getMyLocation());

						searchParking(mylocTest.getMyLocation());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (tag == searchButton.getId()) {
			searchParking();
		} else if (tag == setpointImageView.getId()) {
			// With no pin, either never created or emptied by clearPin, a pin is dropped at the
			// screen centre; otherwise the map only pans to the existing pin.
			if (overItemT == null) {
				// The centre comes from the whole display size, e.g. a 480x800 display gives pixel
				// (240, 400), which is passed to the map projection.
				Projection projection = mapView.getProjection();
				DisplayMetrics displaysMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay()
						.getMetrics(displaysMetrics);
				GeoPoint center_geopoint = projection.fromPixels(
						displaysMetrics.widthPixels / 2,
						displaysMetrics.heightPixels / 2);
				addPinAnimation(center_geopoint);
			} else {
				if (overItemT.size() == 0) {

					Projection projection = mapView.getProjection();
					DisplayMetrics displaysMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay()
							.getMetrics(displaysMetrics);
					GeoPoint center_geopoint = projection.fromPixels(
							displaysMetrics.widthPixels / 2,
							displaysMetrics.heightPixels / 2);
					addPinAnimation(center_geopoint);
				} else {
					mapController.animateTo(overItemT.getCenter());
				}
			}
		} else if (tag == popLayout.getId()) {
			// The rename page opens prefilled with the current name.
			set_point_nameText.setText(pointString);
			switchLayoutStateTo(1);
		} else if(tag == listButton.getId()){
			
			
			Intent intent = new Intent(parking_vf.this,parking_list.class);
			// The screen centre is passed in microdegrees, so 39.9 degrees becomes 39900000; when
			// the centre is null, no extras are added.
			GeoPoint geopoint = getScreenCenterGeoPoint();
			if(geopoint !=null){
				int lat = geopoint.getLatitudeE6();
				int lon = geopoint.getLongitudeE6();
				intent.putExtra("lat", lat);
				intent.putExtra("lon", lon);
				
			}
			Bottom.openList = true;
			parking_vf.this.startActivity(intent);
			
		}
	}

	
	/**
	 * Returns null when the projection or display lookup throws, so callers must check for null.
	 */
	private GeoPoint getScreenCenterGeoPoint(){
		
		GeoPoint geopoint = null;
		
		try {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
			Projection projection = mapView.getProjection();
			geopoint = projection.fromPixels(
					displaysMetrics.widthPixels / 2,
					displaysMetrics.heightPixels / 2);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return geopoint;
	}
	
	/**
	 * 停车场查询
	 * 
	 * @param point
	 */
	private void searchParking(GeoPoint point) {

		try {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
			mapView.getProjection();
			mMKSearch.poiSearchNearBy("停车场", point, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停车场查询
	 */
	private void searchParking() {

		try {
			DisplayMetrics displaysMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
			Projection projection = mapView.getProjection();
			mMKSearch.poiSearchNearBy(
					"停车场",
					projection.fromPixels(displaysMetrics.widthPixels / 2,
							displaysMetrics.heightPixels / 2), 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
		/** 设置布局试图状态 */
		public void switchLayoutStateTo(int state) {

			if (mCurrentLayoutState == state) {
				return;
			} else {
				if (mCurrentLayoutState > state) {

					mCurrentLayoutState--;
					// 设置View进入屏幕时候使用的动画
					mFlipper.setOutAnimation(outToRightAnimation());
					mFlipper.setInAnimation(inFromLeftAnimation());
					// 显示mFlipper的上一个View
					mFlipper.showPrevious();
				} else {

					mCurrentLayoutState++;
					// 设置View进入屏幕时候使用的动画
					mFlipper.setInAnimation(inFromRightAnimation());
					mFlipper.setOutAnimation(outToLeftAnimation());
					// 显示mFlipper的下一个View
					mFlipper.showNext();
				}
				switchLayoutStateTo(state);
			}
		}

		/** 设置View进入屏幕时候使用的动画--从右侧进入 */
		protected Animation inFromRightAnimation() {
			// Starts one parent width to the right and ends in place over 200 ms, speeding up as
			// it goes; the other three builders differ only in start and end offsets.
			Animation inFromRight = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, +1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			// 设置动画执行的时间
			inFromRight.setDuration(200);
			AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
			// 设置动画的加速器
			inFromRight.setInterpolator(accelerateInterpolator);
			return inFromRight;
		}

		/** 设置View退出屏幕时候使用的动画--从左侧退出 */
		protected Animation outToLeftAnimation() {
			Animation outtoLeft = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			outtoLeft.setDuration(200);
			AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
			outtoLeft.setInterpolator(accelerateInterpolator);
			return outtoLeft;
		}

		/** 设置View进入屏幕时候使用的动画--从左侧进入 */
		protected Animation inFromLeftAnimation() {
			Animation inFromLeft = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, -1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			inFromLeft.setDuration(200);
			AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
			inFromLeft.setInterpolator(accelerateInterpolator);
			return inFromLeft;
		}

		/** 设置View退出屏幕时候使用的动画--从右侧退出 */
		protected Animation outToRightAnimation() {
			Animation outtoRight = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, +1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			outtoRight.setDuration(200);
			// 设置动画速度
			AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
			outtoRight.setInterpolator(accelerateInterpolator);
			return outtoRight;
		}

		/**
		 * A null result leaves pointString as it was, which may still be the placeholder set in
		 * addPin.
		 */
		@Override
		public void onGetAddrResult(MKAddrInfo res, int arg1) {
			// 返回点分析
			if (res == null)
				return;
			pointString = res.strAddr;
			popTextView.setText(pointString);
		}

		/**
		 * Only the first route of the first plan is drawn. The list is rebuilt as pin (only if it
		 * has an item), location, parking and then the new route, and clearing it drops any
		 * earlier route overlay.
		 */
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
			Log.e("查找路线", "返回...............");
			if (arg0 == null) {

				Log.e("查找路线", "没有找到路线...............");

			} else {
				Log.e("查找路线", " 路线条数..............." + arg0.getNumPlan());
				routeOverlay = new RouteOverlay(this, mapView);
				int dis = arg0.getPlan(0).getDistance();// 距离
				Log.e("Distance", dis + "");
				routeOverlay.setData(arg0.getPlan(0).getRoute(0));
				routeOverlay.animateTo();
				mapView.getOverlays().clear();
				if (overItemT != null) {
					if (overItemT.size() > 0) {
						mapView.getOverlays().add(overItemT);
					}
				}
				mapView.getOverlays().add(mylocTest);
				mapView.getOverlays().add(poioverlay);
				mapView.getOverlays().add(routeOverlay);
			}

		}


		// 停车场
		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

			if (arg0 != null) {
				Log.e("getpoin", "////////////返回搜索的点//////////");
				try {
					if (poioverlay == null) {
						poioverlay = new MyPoiOverlay(this, mapView);
					}
					Log.e("getpoin", "..........." + arg0.getAllPoi().size()
							+ "..................");
					poioverlay.setData(arg0.getAllPoi());
					Log.e("返回点", "111111111111111111");
					mapView.getOverlays().clear();
					mapView.invalidate();
					if (overItemT != null) {
						if (overItemT.size() > 0) {
							mapView.getOverlays().add(overItemT);
						}
					}
					if (mylocTest != null) {
						if (mylocTest.getMyLocation() != null) {
							mapView.getOverlays().add(mylocTest);
						}
					}
					if (poioverlay != null) {
						mapView.getOverlays().add(poioverlay);
					}
					if (routeOverlay != null) {
						if (routeOverlay.size() > 0) {
							mapView.getOverlays().add(routeOverlay);
						}
					}
					mapView.invalidate();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

			Log.e("", "///////////////////onGetTransitRouteResult/////////////");
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
			Log.e("",
					"........................onGetWalkingRouteResult..................");
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		/**
		 * Every fling closes the open parking popup and searches again around the new screen
		 * centre; returning false leaves the gesture to the map view.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.e("地图", "滚动停止");
			if(poioverlay!=null){
				poioverlay.ClearPop();
			}
			searchParking();
			Log.e("查询停车场", "...............滚动.................");
			return false;
		}

		/**
		 * The press position is converted to a geographic point and back, so it is compared in the
		 * same pixel space as each parking spot. A spot within 10 px on both axes asks for a route
		 * from the device location, or from the screen centre when there is no fix. A miss drops
		 * the pin at the pressed point.
		 */
		@Override
		public void onLongPress(MotionEvent e) {
			Projection projection = mapView.getProjection();
			Log.e("x ,y", (int) e.getRawX() + "           " + (int) e.getRawY());

			GeoPoint pressP = projection.fromPixels((int) e.getX(),
					(int) e.getY());
			Point pressMP = projection.toPixels(pressP, null);

			boolean pressPoi = false;

			if (poioverlay != null) {
				for (int i = 0; i < poioverlay.size(); i++) {
					GeoPoint Geopoint = poioverlay.getPoi(i).pt;
					Point MP = projection.toPixels(Geopoint, null);
					// The loop does not stop at the first hit, so every spot within range issues
					// its own route request.
					if (comparePoint(pressMP, MP) < 10) {
						// 判断是不是地图上显示的停车场
						if (mylocTest != null && mylocTest.getMyLocation() != null) {
							showline(mylocTest.getMyLocation(), Geopoint);
						} else {
							
							showline(getScreenCenterGeoPoint(), Geopoint);
						}
						pressPoi = true;
					}
				}
			}
			if (pressPoi) {
				Log.e("on long press", "点击的是停车场");

			} else {

				addPinAnimation(pressP);
			}
		}

		/**
		 * Asks for a driving route with policy 1 between the two points, using the same fixed city
		 * name for both ends; the route is drawn in onGetDrivingRouteResult.
		 */
		private void showline(GeoPoint geoPoint1, GeoPoint geoPoint2) {
			MKPlanNode mkPlanNode1 = new MKPlanNode();
			mkPlanNode1.pt = geoPoint1;

			MKPlanNode mkPlanNode2 = new MKPlanNode();
			mkPlanNode2.pt = geoPoint2;

			mMKSearch.setDrivingPolicy(1);
			mMKSearch.drivingSearch("北京", mkPlanNode1, "北京", mkPlanNode2);

		}

		/** 返回两点横、纵坐标差中较大的一个 */
		private int comparePoint(Point x, Point y) {
			int i1 = x.x - y.x;
			int i2 = x.y - y.y;
			i1 = Math.abs(i1);
			i2 = Math.abs(i2);
			if (i1 < i2) {
				i1 = i2;
			}
			return i1;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		/**
		 * Every map touch goes through the detector; when it returns true, the map view's own
		 * touch handling is skipped.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);

		}

		TextView popTextView;
		RelativeLayout popLayout;

		
		/**
		 * 标记从屏幕上落到指定点
		 * @param point
		 */
		private void addPinAnimation(GeoPoint point){
			
			if(point!=null){
			
				clearPin();
				Projection projection = mapView.getProjection();
				Point desPoint = new Point();
				projection.toPixels(point, desPoint);
				animationImageView.setImageResource(R.drawable.biaoqian);
				TranslateAnimation ta = new TranslateAnimation(0, desPoint.x-25, 0, desPoint.y-animationImageView.getTop()-70);
				ta.setDuration(500);
				ta.setAnimationListener(new animation(point));
				animationImageView.startAnimation(ta);
			}
		}
		
		/**
		 * Carries the target point to the end of the pin-drop animation, where the image is
		 * cleared and addPin places the real pin.
		 */
		class animation implements Animation.AnimationListener{
			
			GeoPoint point;
			public animation(GeoPoint point){
				this.point = point;
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				animationImageView.setImageBitmap(null);
				addPin(point);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
		}
			
		/**
		 * 清除标记
		 */
		private void clearPin(){
			if(overItemT!=null){
				overItemT.clear();
			}
		}
			
		/**
		 * Creates the single pin overlay on first use and otherwise moves the existing pin. Either
		 * way a reverse geocode is started, and its answer arrives in onGetAddrResult, which
		 * replaces pointString and the popup text when an address is found.
		 */
		private void addPin(GeoPoint point) {
			if (overItemT == null) {
				if (point != null) {
					try {
						Drawable redMarker = this.getResources().getDrawable(
								R.drawable.biaoqian);
						overItemT = new OverItemT(redMarker, this, point);
						mapView.getOverlays().add(overItemT);
						mapView.invalidate();
						// The placeholder is used only when no name exists yet, so an earlier name
						// stays shown until the reverse geocode answers.
						if (pointString.equals("")) {
							pointString = "正在查找位置";
						}
						mMKSearch.reverseGeocode(point);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else {
				if (point != null) {
					try {

						overItemT.setPoint(point);
						mMKSearch.reverseGeocode(point);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
		

		/**
		 * Handles the rename page: back returns without saving, the confirm button saves the typed
		 * name into pointString and the popup, and delete empties the pin; all three return to
		 * page 0.
		 */
		class click implements View.OnClickListener {

			@Override
			public void onClick(View arg0) {
				int tag = arg0.getId();
				if (tag == set_point_backButton.getId()) {
					switchLayoutStateTo(0);
				} else if (tag == set_point_overButton.getId()) {
					pointString = set_point_nameText.getText().toString();
					popTextView.setText(pointString);

					switchLayoutStateTo(0);
				} else if (tag == set_point_deleteButton.getId()) {
					overItemT.clear();
					switchLayoutStateTo(0);
				}
			}
		}

		/**
		 * Pin overlay that holds at most one item: the constructor adds one, and setPoint clears
		 * the list before adding one.
		 */
		class OverItemT extends ItemizedOverlay<OverlayItem> {

			private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
			private Context mContext;
			GeoPoint geoPoint;

			public OverItemT(Drawable marker, Context context, GeoPoint point) {
				// boundCenterBottom anchors the marker at its bottom centre, so the tip of the pin
				// image sits on the point.
				super(boundCenterBottom(marker));
				mContext = context;
				// 添加数据
				GeoList.add(new OverlayItem(point, "P1", "point1"));
				// 生成items
				populate();
			}

			public void setPoint(GeoPoint point) {
				GeoList.clear();
				OverlayItem item = new OverlayItem(point, "P1", "point234");
				GeoList.add(item);
				// populate must follow each change to GeoList so that the overlay reads the items
				// again through size and createItem.
				populate();
			}

			/**
			 * Hides the popup as well, because it would otherwise stay over a pin that no longer
			 * exists.
			 */
			public void clear() {
				GeoList.clear();
				mPopView.setVisibility(View.GONE);
				populate();
			}

			@Override
			protected OverlayItem createItem(int i) {
				return GeoList.get(i);
			}

			@Override
			public int size() {
				return GeoList.size();
			}

			/**
			 * Places the popup above the tapped pin at fixed pixel offsets, shows the current
			 * name, and returns true so the tap is consumed.
			 */
			@Override
			protected boolean onTap(int i) {
				setFocus(GeoList.get(i));
				GeoPoint pt = GeoList.get(i).getPoint();
				setFocus(GeoList.get(i));

				popTextView.setText(pointString);
				mapView.updateViewLayout(mPopView, new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
						pt, -17, -70, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

				mPopView.setVisibility(View.VISIBLE);
				return true;
			}

			@Override
			public void draw(Canvas canvas, MapView mapView, boolean shadow) {
				super.draw(canvas, mapView, shadow);
			}

			/**
			 * Any tap on the map first hides the popup and then falls back to the default tap
			 * handling.
			 */
			@Override
			public boolean onTap(GeoPoint arg0, MapView arg1) {
				mPopView.setVisibility(View.GONE);
				return super.onTap(arg0, arg1);
			}
		}

		/**
		 * Bus line results are ignored.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}
		
}
