/*
 * Settings screen that shows whether an account is bound and lets the user bind or unbind it, open
 * feedback, and read server-provided about text. The account counts as bound only when token,
 * token secret and screen name from publicData are all non-empty. showName sets the labels and
 * button text from that check at creation and again on restart, so a binding made in the oauth
 * activity shows on return. aboutThread POSTs for the about text in the background and puts the
 * body into aboutTextView.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbeRex.data.publicData;

import java.net.URI;
import java.util.ArrayList;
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

public class set extends Activity implements View.OnClickListener {
	
	Button sinaButton;
	Button feedbackButton;
	
	TextView screennameTextView;
	TextView sinatitleTextView;
	
	TextView aboutTextView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set);
        
        init();
    }

    private void init(){
    	sinaButton = (Button)findViewById(R.id.set_sina_set_button);
    	feedbackButton = (Button)findViewById(R.id.set_feedback_button);
    	
    	screennameTextView = (TextView)findViewById(R.id.set_sina_name_textView);
    	sinatitleTextView = (TextView)findViewById(R.id.set_sina_title_textView);
    	
    	aboutTextView = (TextView) findViewById(R.id.set_about_textView);
    	
    	showName();
    	
    	new aboutThread().execute("");
    	
        sinaButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }
    /**
     * Coming back from oauth or feedback triggers this, so the labels reflect any binding made
     * there.
     */
    @Override
    protected void onRestart() {
    	showName();
    	super.onRestart();
    }
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == sinaButton.getId()){
			// The same button toggles: when bound it clears the stored token and secret and
			// redraws; when unbound it starts the oauth activity.
			if(haveSetUser()){
				publicData.clearTokenAndTokensecret(this);
				showName();
			}else{
				Intent oauthIntent = new Intent(this, oauth.class);
				oauthIntent.putExtra("activity", "parking_binding_sina");
				startActivity(oauthIntent);
			}
			
		}else if(viewId == feedbackButton.getId()){
			Intent feedbackIntent = new Intent(this, feedback.class);
			startActivity(feedbackIntent);
		}
	}

	/**
	 * True only when all three values are non-null and non-empty. For example, a token and secret
	 * with an empty screen name give false.
	 */
	private boolean haveSetUser(){
    	String token = publicData.getToken(this);
    	String tokensecret = publicData.getTokensecret(this);
    	String name = publicData.getScreenName(this);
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
    /**
     * The button reads off when bound and binding when not, matching the action onClick takes.
     */
    private void showName(){
    	if(haveSetUser()){
    		sinatitleTextView.setText(getResources().getString(R.string.curretn_user));
    		screennameTextView.setText(publicData.getScreenName(this));
    		sinaButton.setText(getResources().getString(R.string.off));
    	}else{
    		sinatitleTextView.setText("");
    		screennameTextView.setText(getResources().getString(R.string.no_binding_sina_weibo));
    		sinaButton.setText(getResources().getString(R.string.binding));
    	}
    }
    
    /**
     * Runs once from init; its result replaces the about text view's content.
     */
    private class aboutThread extends AsyncTask<String, Object, String>{

		@Override
		protected String doInBackground(String... params) {
			String url = "http://api.carsite.example/parkingAssistant/interface.php?act=about";
			String uname = publicData.USERNAME;
	    	String pwd = publicData.PASSWORD;
	    	String result;
			try{
				result = commHTTPPostBlock(url, uname, pwd, null);
			}catch(Exception e){
				// On failure the about text is set to an empty string.
				result = "";
				e.printStackTrace();
			}
			
			return result;
		}
		/**
		 * Same request flow as the list fetch in recommend, except the form and the response body
		 * are both decoded as UTF-8 explicitly.
		 */
		private String commHTTPPostBlock(String URL, String Username, String Password, Hashtable<String, String> Parameters) throws Exception{
			String RETVAL = "";
			
			Credentials loginCredentials = new UsernamePasswordCredentials(Username, Password);  
	        CredentialsProvider selfProvider = new BasicCredentialsProvider();  
	        AuthScope authScope = new AuthScope(URI.create(URL).getHost(), -1);         
	        selfProvider.setCredentials(authScope, loginCredentials);     
	        
	        AbstractHttpClient httpClient = new DefaultHttpClient();
	        httpClient.setCredentialsProvider(selfProvider);
	        
	        HttpPost postMethod = new HttpPost(URL);
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			if (Parameters != null) {
			    for (Enumeration<String> E = Parameters.keys(); E.hasMoreElements();) {
			      String K = E.nextElement();
			      String V = Parameters.get(K);
			      
			      formparams.add(new BasicNameValuePair(K, V));
			    }
			    UrlEncodedFormEntity Entity = new UrlEncodedFormEntity(formparams, "utf-8");
			    postMethod.setEntity(Entity);
			}
			
			HttpResponse response = httpClient.execute(postMethod);  
			RETVAL = EntityUtils.toString(response.getEntity(), "utf-8");            
	        
			return RETVAL;
		}
		protected void onPostExecute(String result) {
			try{
				Log.e("微博分享文案", result);
				// The bytes use the platform default charset, which is UTF-8 on Android, so
				// decoding them as UTF-8 gives back the same text.
				aboutTextView.setText(new String(result.getBytes(),"utf-8"));
			}catch(Exception e){
				e.printStackTrace();
				Log.e("exception", "_______________________");
			}
			super.onPostExecute(result);
		}
	}
}
