/*
 * Shows a name-and-address bubble for tapped points of interest on a Baidu map view. The bubble
 * view and its two text views are static, so all overlay instances share one bubble: the first
 * constructor call inflates it, and each later constructor moves it onto its own map. Tapping an
 * item fills the bubble from that item's MKPoiInfo, anchors it to the item's point and shows it,
 * while a tap handled by onTap(GeoPoint, MapView) hides it. A constructor must run before any tap,
 * since the static fields are only set there.
 */
package com.elbeRex.MyView;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.PoiOverlay;
import com.elbeRex.ui.R;

public class MyPoiOverlay extends PoiOverlay {
	/**
	 * Kept so that onTap(int) can re-anchor the bubble on this same map.
	 */
	MapView mapView;
	public static View mPopView=null;//罩层
	public static TextView nameTextView;
	public static TextView addressTextView;
	
	public MyPoiOverlay(Activity activity, MapView mapView) {
		super(activity, mapView);
		this.mapView=mapView;
		if(mPopView==null){
			mPopView=activity.getLayoutInflater().inflate(R.layout.park_pop, null);
			nameTextView=(TextView) mPopView.findViewById(R.id.park_pop_name_textView);
			addressTextView=(TextView) mPopView.findViewById(R.id.park_pop_address_textView);
		}
		// Taken off an earlier map, added with wrap-content size and no anchor point, then kept
		// hidden until a point is tapped.
		if (mPopView.getParent() != null) {
			((ViewGroup) mPopView.getParent()).removeView(mPopView);
		}
		mapView.addView(mPopView,new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,null ,
				MapView.LayoutParams.TOP_LEFT));
		mPopView.setVisibility(View.GONE);
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem Item = getItem(index);
		MKPoiInfo info=getPoi(index);
		
		Log.e("myPoiOverlay on tap", Item.getSnippet()+Item.getTitle());
		GeoPoint pt = Item.getPoint();
		
		nameTextView.setText(info.name);
		addressTextView.setText(info.address);
		// Anchors the bubble's bottom centre at the tapped point, offset by -15 in x and -40 in y.
		mapView.updateViewLayout(mPopView,   
        		new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT,pt, -15,-40, MapView.LayoutParams.BOTTOM_CENTER));   
        mPopView.setVisibility(View.VISIBLE);
        
		return true;
	}
	/**
	 * 清除泡
	 */
	public void ClearPop(){
		mPopView.setVisibility(View.GONE);
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		// 在此处理MapView的点击事件
	       mPopView.setVisibility(View.GONE);
	   return super.onTap(pt, mapView);
	}

}
