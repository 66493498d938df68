/*
 * Settings menu whose three rows open the feedback, share_set and recommend screens, and whose two
 * check boxes mirror the sound and shock flags stored through publicData. init loads the stored
 * flags into the boxes before attaching listeners, then each toggle is written back at once.
 * StatService is told of every pause and resume.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.elbeRex.data.publicData;

public class set_1_1 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	RelativeLayout recommendLayout;
	RelativeLayout feedbackLayout;
	LinearLayout sharesetLayout;
	
	CheckBox soundBox;
    CheckBox shockBox;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_1_1);
        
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
    	feedbackLayout = (RelativeLayout) findViewById(R.id.set_1_1_feedback_relativeLayout);
    	sharesetLayout = (LinearLayout) findViewById(R.id.set_1_1_share_set_linearLayout);
    	recommendLayout = (RelativeLayout) findViewById(R.id.set_1_1_recommend_relativeLayout);

    	soundBox = (CheckBox) findViewById(R.id.set_1_1_sound_checkBox);
        shockBox = (CheckBox)findViewById(R.id.set_1_1_shock_checkBox);
        
        // This must run before the listeners are attached, otherwise loading the stored values
        // would fire onCheckedChanged and write them straight back.
        showSet();
        
        feedbackLayout.setOnClickListener(this);
        sharesetLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        soundBox.setOnCheckedChangeListener(this);
        shockBox.setOnCheckedChangeListener(this);
    }
    private void showSet(){
    	soundBox.setChecked(publicData.getSound(this));
        shockBox.setChecked(publicData.getShock(this));
    }
    /**
     * Each row is matched by view id; clicks on any other view do nothing.
     */
    public void onClick(View v) {
    	int viewId = v.getId();
    	if(viewId == feedbackLayout.getId()){
    		Intent feedbackIntent = new Intent(this, feedback.class);
			startActivity(feedbackIntent);
    	}else if(viewId == sharesetLayout.getId()){
    		Intent shareSetIntent = new Intent(this, share_set.class);
			startActivity(shareSetIntent);
    	}else if(viewId == recommendLayout.getId()){
    		Intent shareSetIntent = new Intent(this, recommend.class);
			startActivity(shareSetIntent);
    	}
	}
	/**
	 * Saves each toggle immediately, so no separate save step exists.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int box_id = buttonView.getId();
		if(box_id == soundBox.getId()){
			publicData.setSound(this, isChecked);
		}else if(box_id == shockBox.getId()){
			publicData.setShock(this, isChecked);
		}
	}

}
