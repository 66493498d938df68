/*
 * Share settings screen whose checkbox mirrors whether an account is bound. showSina checks it
 * only when the stored token, token secret and screen name are all non-empty. The state refreshes
 * in init and again in onRestart, so coming back from another screen shows the current binding. A
 * tap on the box re-reads that state and opens the set screen.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.baidu.mobstat.StatService;
import com.elbeRex.data.publicData;

public class share_set extends Activity implements View.OnClickListener {
	Button backButton;
	CheckBox sinaBox;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shareset);
        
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
    @Override
    protected void onRestart() {
    	showSina();
    	super.onRestart();
    }
    private void init(){
    	backButton = (Button)findViewById(R.id.share_set_back_button);
    	sinaBox = (CheckBox)findViewById(R.id.shareset_sina_checkBox);
    	
    	showSina();
    	
    	backButton.setOnClickListener(this);
    	sinaBox.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == backButton.getId()){
			onBackPressed();
		}else if(viewId == sinaBox.getId()){
			// showSina overwrites the state the tap just toggled, so the box keeps showing the
			// stored binding rather than the tap.
			showSina();
			Intent setIntent = new Intent(this, set.class);
			startActivity(setIntent);
		}
	}
	private boolean haveSetUser(){
    	String token = publicData.getToken(this);
    	String tokensecret = publicData.getTokensecret(this);
    	String name = publicData.getScreenName(this);
    	// publicData returns "" rather than null for a missing key, so in practice the
    	// empty-string test below is what decides.
    	if(token != null && tokensecret != null && name != null){
    		if(!token.equals("") && !tokensecret.equals("") && !name.equals("")){
    			return true;
    		}else{
    			return false;
    		}
    		
    	}else{
    		return false;
    	}
    }
	private void showSina(){
		sinaBox.setChecked(haveSetUser());
	}
}
