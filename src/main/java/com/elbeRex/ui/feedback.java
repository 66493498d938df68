/*
 * Feedback screen: the user types a message and a mail address, and submit posts both as a UTF-8
 * form to the server's feedback action on a background AsyncTask. The JSON reply's code field
 * decides the outcome. A positive number thanks the user and closes the screen; anything else
 * shows a failure toast. doInBackground turns every exception into an empty result, and new
 * JSONObject("") throws, so network errors end in the catch-branch toast.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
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
import org.json.JSONObject;

public class feedback extends Activity implements View.OnClickListener {
	Button backButton;
	Button submitButton;
	
	EditText messageEditText;
	EditText mailEditText;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback);
        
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
    	backButton = (Button)findViewById(R.id.feedback_back_button);
    	submitButton = (Button)findViewById(R.id.feedback_submit_button);
    	messageEditText = (EditText)findViewById(R.id.feedback_message_editText);
    	mailEditText = (EditText)findViewById(R.id.feedback_mail_editText);
    	
    	backButton.setOnClickListener(this);
    	submitButton.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == backButton.getId()){
			onBackPressed();
		}else if(viewId == submitButton.getId()){
			String message = messageEditText.getText().toString();
			String mail = mailEditText.getText().toString();
			// Only the message is required; an empty mail is sent as an empty string. Text made
			// only of spaces passes this check.
			if(message.equals("")){
				Toast.makeText(this, getResources().getString(R.string.please_input), 3000).show();
			}else{
				// execute hands the two strings to doInBackground as params[0] and params[1], in
				// that order.
				new feedbackThread().execute(message, mail);
			}
		}
	}
	/**
	 * Returns -1 for null or non-numeric input, so a missing or malformed code counts as failure.
	 * For example, "1" gives 1 and "ok" gives -1.
	 */
	private int String2Int(String num){
        int number = -1;
        try{
            number = Integer.parseInt(num);
        }catch (Exception e){}
        return number;
    }
	private class feedbackThread extends AsyncTask<String, Object, String>{

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; whatever string is returned goes to onPostExecute on the
			// main thread.
			String result;
			try{
				String url = "http://api.carsite.example/parkingAssistant/interface.php?act=feedback";
				Hashtable<String, String> parameters = new Hashtable<String, String>();
				parameters.put("message", params[0]);
				parameters.put("mail", params[1]);
				String uname = publicData.USERNAME;
		    	String pwd = publicData.PASSWORD;
				result = commHTTPPostBlock(url, uname, pwd, parameters);
			}catch(Exception e){
				Log.e("反馈异常", "........................................");
				e.printStackTrace();
				result = "";
			}
			
			return result;
		}
		/**
		 * Builds a new DefaultHttpClient on every call, with credentials offered for the URL's
		 * host on any port (-1). It POSTs the parameters as a UTF-8 url-encoded form and returns
		 * the response body as text. With null Parameters the POST has no body.
		 */
		private String commHTTPPostBlock(String URL, String Username, String Password, Hashtable<String, String> Parameters) throws Exception{
			String RETVAL = null;
			
			Credentials loginCredentials = new UsernamePasswordCredentials(Username, Password);  
	        CredentialsProvider selfProvider = new BasicCredentialsProvider();  
	        AuthScope authScope = new AuthScope(URI.create(URL).getHost(), -1);         
	        selfProvider.setCredentials(authScope, loginCredentials);     
	        
	        AbstractHttpClient httpClient = new DefaultHttpClient();
	        httpClient.setCredentialsProvider(selfProvider);
	        
	        HttpPost postMethod = new HttpPost(URL);
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			if (Parameters != null) {
			    // Hashtable enumeration order is unspecified, so the form fields may be sent in
			    // any order.
			    for (Enumeration<String> E = Parameters.keys(); E.hasMoreElements();) {
			      String K = E.nextElement();
			      String V = Parameters.get(K);
			      
			      formparams.add(new BasicNameValuePair(K, V));
			    }
			    UrlEncodedFormEntity Entity = new UrlEncodedFormEntity(formparams, "UTF-8");
			    postMethod.setEntity(Entity);
			}
			
			HttpResponse response = httpClient.execute(postMethod);  
			RETVAL = EntityUtils.toString(response.getEntity());            
	        
			return RETVAL;
		}
		protected void onPostExecute(String result) {
			try{
				Log.e("反馈结果", result);
				JSONObject jb = new JSONObject(result);
				String code = jb.getString("code");
				// A code of 1 or more counts as success. Zero, negative or non-numeric codes fall
				// to the failure branch, which logs the server's message field.
				if(String2Int(code) > 0){
					Toast.makeText(feedback.this, getResources().getString(R.string.feedback_thank), 3000).show();
					finish();
				}else{
					Toast.makeText(feedback.this, "反馈失败！", 3000).show();
					Log.e("message", jb.getString("message"));
				}
			}catch(Exception e){
				Toast.makeText(feedback.this, "反馈发送失败！", 3000).show();
				e.printStackTrace();
				Log.e("exception", "_______________________");
			}
			super.onPostExecute(result);
		}
	}
}
