/*
 * Shows a bottom bar with three tabs, each opening another Activity: parking_vf, timing_vf or
 * set_1_1. init routes all three layouts to this Activity's onClick. onPause and onResume report
 * the screen to StatService.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;

public class Bottom extends Activity implements View.OnClickListener {
	public static boolean openList = false;
	
	LinearLayout mapLayout;
	LinearLayout timingLayout;
	LinearLayout setLayout;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bottom);
        
        init();
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	StatService.onPause(this);
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	StatService.onResume(this);
    }
    private void init(){
    	mapLayout = (LinearLayout) findViewById(R.id.buttom_tab_linearLayout_1);
    	timingLayout = (LinearLayout) findViewById(R.id.buttom_tab_linearLayout_2);
    	setLayout = (LinearLayout) findViewById(R.id.buttom_tab_linearLayout_3);
    	
    	mapLayout.setOnClickListener(this);
    	timingLayout.setOnClickListener(this);
    	setLayout.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		// Matches on view ids; a click from a view with none of the three ids does nothing.
		int viewId = v.getId();
		if(viewId == mapLayout.getId()){
			// Each tab starts a new Activity on top of this one, and Bottom stays in the back
			// stack beneath it.
			Intent mapIntent = new Intent(this, parking_vf.class);
			startActivity(mapIntent);
		}else if(viewId == timingLayout.getId()){
			Intent timingIntent = new Intent(this, timing_vf.class);
			startActivity(timingIntent);
		}else if(viewId == setLayout.getId()){
			Intent setIntent = new Intent(this, set_1_1.class);
			startActivity(setIntent);
		}
	}
}
