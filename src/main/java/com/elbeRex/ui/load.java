/*
 * Launch step with no layout: records the current time as the last-use time, starts
 * remindUserService, opens the Bottom tab screen and finishes itself, so back does not return
 * here.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elbeRex.data.publicData;
import com.elbeRex.service.remindUserService;

public class load extends Activity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        init();
    }
    private void init(){
    	publicData.setLastUserTime(this, new publicData().getSystemDataTime());
    	
    	Intent remindIntent = new Intent(this, remindUserService.class);
    	startService(remindIntent);
    	
    	Intent bottomIntent = new Intent(this, Bottom.class);
    	startActivity(bottomIntent);
    	finish();
    }
}
