/*
 * Detail screen for one car park. It reads the ParkListOV passed as the "park" serializable extra,
 * fills in the name, address, distance and score, then fetches that park's comments by uid on a
 * background AsyncTask. A reply with a positive code carries a message array whose items become
 * CommentOV rows in viewDataList. A non-positive code reveals the no-comment layout, and any error
 * shows a failure toast.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elbeRex.data.CommandlistAdapter;
import com.elbeRex.data.CommentOV;
import com.elbeRex.data.ParkListOV;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class parking_detailed extends Activity implements View.OnClickListener {
	Button backButton;
	TextView nameTextView, addressTextView, distanceTextView, fractionTextView;
	ListView listView;
	LinearLayout nocommentLayout;
	
	ParkListOV park;
	/**
	 * Given to the adapter at construction; onPostExecute appends to this same list object and
	 * then calls notifyDataSetChanged.
	 */
	List<Object> viewDataList = new ArrayList<Object>();
	CommandlistAdapter adapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.parking_detailed);
        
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
    	backButton = (Button)findViewById(R.id.parking_detailed_back_button);
    	nameTextView = (TextView)findViewById(R.id.parking_detailed_name_textView);
    	addressTextView = (TextView)findViewById(R.id.parking_detailed_address_textView);
    	distanceTextView = (TextView)findViewById(R.id.parking_detailed_distance_textView);
    	fractionTextView = (TextView)findViewById(R.id.parking_detailed_fraction_textView);
    	listView = (ListView)findViewById(R.id.parking_detailed_comment_listView);
    	nocommentLayout = (LinearLayout)findViewById(R.id.parking_detailed_nocomment_linearLayout);
    	
    	// The caller must put a ParkListOV under the key "park"; without it park is null and the
    	// next line throws.
    	park = (ParkListOV) getIntent().getSerializableExtra("park");
    	nameTextView.setText(park.getName());
    	addressTextView.setText(park.getAddress());
    	// A dis of 350 shows as 350米; the score goes through float-to-string, so a score of 4
    	// shows as 4.0.
    	distanceTextView.setText(park.getDis()+"米");
    	fractionTextView.setText(park.getFraction()+"");
    	
    	// The adapter is attached with the still-empty list before the request starts, so
    	// onPostExecute only has to add rows and notify.
    	adapter = new CommandlistAdapter(this, viewDataList, 1);
    	listView.setAdapter(adapter);
    	new getCommentThread().execute(park.getUid());
    	
    	backButton.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == backButton.getId()){
			onBackPressed();
		}
	}
	/**
	 * Same as in feedback: -1 for unparsable input, so only a numeric code above zero counts as
	 * comments found.
	 */
	private int String2Int(String num){
        int number = -1;
        try{
            number = Integer.parseInt(num);
        }catch (Exception e){}
        return number;
    }
	private class getCommentThread extends AsyncTask<String, Object, String>{

		@Override
		protected String doInBackground(String... params) {
			String result;
			try{
				// The uid is appended unencoded, and only spaces are replaced next: a uid "ab cd"
				// becomes p_id=ab%20cd. If URI.create later rejects another character, the catch
				// turns that into an empty result.
				String url = "http://api.carsite.example/parkingAssistant/interface.php?act=getcomment&p_id=" + params[0];
				url = url.replaceAll(" ", "%20");
				Log.e("获取评论地址:", url);
				String uname = publicData.USERNAME;
		    	String pwd = publicData.PASSWORD;
				// With null parameters the POST has no form body, so the uid reaches the server
				// only through the URL.
				result = commHTTPPostBlock(url, uname, pwd, null);
			}catch(Exception e){
				Log.e("反馈异常", "........................................");
				e.printStackTrace();
				result = "";
			}
			
			return result;
		}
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
				Log.e("获取评论结果", result);
				JSONObject jb = new JSONObject(result);
				String code = jb.getString("code");
				// A positive code means message is an array; otherwise the list stays empty and
				// the no-comment layout is shown.
				if(String2Int(code) > 0){
					JSONArray message = jb.getJSONArray("message");
					// getString throws when an item lacks comment or dt. Rows added before that
					// stay in the list, but notifyDataSetChanged is skipped and the failure toast
					// appears.
					for(int i = 0; i < message.length(); i++){
						JSONObject comment = message.getJSONObject(i);
						CommentOV commentOV = new CommentOV();
						commentOV.setComment(comment.getString("comment"));
						commentOV.setDt(comment.getString("dt"));
						viewDataList.add(commentOV);
					}
					adapter.notifyDataSetChanged();
				}else{
					nocommentLayout.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
				Toast.makeText(parking_detailed.this, "获取评论失败！", 3000).show();
				e.printStackTrace();
				Log.e("exception", "_______________________");
			}
			super.onPostExecute(result);
		}
	}
}
