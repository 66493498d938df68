/*
 * Shows a list of apps fetched from a server and opens a published app's link when its row is
 * tapped. init creates an empty list that the adapter shares, shows a progress dialog and starts
 * getAppThread. That task POSTs with basic credentials off the UI thread and returns the response
 * body, or "" on failure. Its onPostExecute parses the JSON, appends one AppOV per entry to
 * viewDataList and starts a getAppIconThread for each. Each icon task then writes its bitmap back
 * into the list entry with the same id, and row taps read the same list by position.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elbeRex.data.AppOV;
import com.elbeRex.data.applistAdapter;
import com.elbeRex.data.publicData;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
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

public class recommend  extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	ListView listView;
	Button backButton;
	
	/**
	 * Positions in this list match the ListView rows, which onItemClick relies on. init replaces
	 * it with a fresh list on each creation, so entries from an earlier screen are dropped.
	 */
	public static List<Object> viewDataList = new ArrayList<Object>();
	applistAdapter adapter;
	ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recommend);
        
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
    	backButton = (Button)findViewById(R.id.recommend_back_button);
    	listView = (ListView)findViewById(R.id.recommend_listView);
    	    	
    	pd = new ProgressDialog(recommend.this);
    	
    	// The new list is built before the adapter so that the adapter and every later add or set
    	// share one instance.
    	viewDataList = new ArrayList<Object>();
		adapter = new applistAdapter(this, viewDataList, 1);
		listView.setAdapter(adapter);
		pd.setMessage("加载中");
		pd.show();
    	// The string argument is ignored by doInBackground, and the dialog shown just above is
    	// dismissed in onPostExecute.
    	new getAppThread().execute("");
        
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }
    @Override
    public void onClick(View v) {
    	int viewId = v.getId();
		if(viewId == backButton.getId()){
			onBackPressed();
		}
    }
    /**
     * Returns -1 when the text is null or not a whole number. For example "3" gives 3 and "abc"
     * gives -1, so with the check in onPostExecute a bad code counts as failure.
     */
    private int String2Int(String num){
        int number = -1;
        try{
            number = Integer.parseInt(num);
        }catch (Exception e){}
        return number;
    }
    /**
     * arg2 is the tapped row, used directly as an index into viewDataList. For a published app the
     * edition string is opened as a URI with ACTION_VIEW. If no activity can start, a toast is
     * shown instead, and unpublished apps only get a toast.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		AppOV avo = (AppOV) viewDataList.get(arg2);
		Log.e(avo.getName(), avo.getEdition());
		if(avo.getIspublish()){
			try{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(avo.getEdition());
				intent.setData(content_url);
				startActivity(intent);
			}catch(Exception e){
				Toast.makeText(recommend.this, "下载失败", 3000).show();
			}
			
		}else{
			Toast.makeText(recommend.this, "敬请期待", 3000).show();
		}
	}
    /**
     * Fetches the app list once. It needs pd and adapter to be set up already, which init does
     * before executing it.
     */
    private class getAppThread extends AsyncTask<String, Object, String>{

		@Override
		protected String doInBackground(String... params) {
			String result;
			try{
				String url = "http://api.carsite.example/parkingAssistant/interface.php?act=getapply&type=Android";
				// Only spaces are encoded; other characters pass through unchanged.
				url = url.replaceAll(" ", "%20");
				Log.e("获取应用列表地址:", url);
				String uname = publicData.USERNAME;
		    	String pwd = publicData.PASSWORD;
				result = commHTTPPostBlock(url, uname, pwd, null);
			}catch(Exception e){
				Log.e("反馈异常", "........................................");
				pd.dismiss();
				e.printStackTrace();
				result = "";
			}
			
			return result;
		}
		/**
		 * Builds a new client per call and registers the credentials for the URL's host only. A
		 * form body is attached only when Parameters is non-null; with null, as both callers here
		 * pass, the POST has no body. Network or HTTP errors propagate to the caller, and the body
		 * is read with EntityUtils' default charset.
		 */
		private String commHTTPPostBlock(String URL, String Username, String Password, Hashtable<String, String> Parameters) throws Exception{
			String RETVAL = null;
			
			Credentials loginCredentials = new UsernamePasswordCredentials(Username, Password);  
	        CredentialsProvider selfProvider = new BasicCredentialsProvider();  
	        // Port -1 matches any port on that host.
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
		/**
		 * Runs on the UI thread, so it is where the shared list and adapter are changed.
		 */
		protected void onPostExecute(String result) {
			pd.dismiss();
			try{
				Log.e("获取应用列表结果", result);
				JSONObject jb = new JSONObject(result);
				String code = jb.getString("code");
				// A code of "1" or higher proceeds; "0", a negative number or non-numeric text
				// shows the failure toast and logs the message field.
				if(String2Int(code) > 0){
					JSONArray message = jb.getJSONArray("message");
					for(int i = 0; i < message.length(); i++){
						JSONObject app = message.getJSONObject(i);
						AppOV appOV = new AppOV();
						appOV.setId(app.getString("id"));
						appOV.setName(app.getString("name"));
						appOV.setFullname(app.getString("fullname"));
						appOV.setEdition(app.getString("edition"));
						appOV.setIcon(app.getString("icon"));
						appOV.setDt(app.getString("dt"));
						// Only the value 1 marks an app as published; any other integer counts as
						// unpublished.
						if(app.getInt("ispublish") == 1){
							appOV.setIspublish(true);
						}else{
							appOV.setIspublish(false);
						}
						appOV.setSort(app.getInt("sort"));
						appOV.logmessage();
						viewDataList.add(appOV);
						// Notifying after each add makes rows appear one by one as the loop runs.
						adapter.notifyDataSetChanged();
						
						// One icon task per app, each carrying its own AppOV, so icons arrive
						// independently and in any order.
						new getAppIconThread().execute(appOV);
					}
				}else{
					Toast.makeText(recommend.this, "获取应用列表失败！", 3000).show();
					Log.e("message", jb.getString("message"));
				}
				
			}catch(Exception e){
				pd.dismiss();
				Toast.makeText(recommend.this, "获取应用列表失败！", 3000).show();
				e.printStackTrace();
				Log.e("exception", "_______________________");
			}
			super.onPostExecute(result);
		}
	}
    
    private class getAppIconThread extends AsyncTask<AppOV, Object, Bitmap>{
    	/**
    	 * Set in doInBackground and read in onPostExecute, linking the downloaded bitmap to its
    	 * app.
    	 */
    	AppOV appOV;
		@Override
		protected Bitmap doInBackground(AppOV... params) {
			Bitmap image;
			try{
				appOV = params[0];
				
				String url = params[0].getIcon();
				url = url.replaceAll(" ", "%20");
				Log.e("获取应用ICON地址:", url);
				image = getImage(url);
			}catch(Exception e){
				Log.e("反馈异常", "........................................");
				pd.dismiss();
				e.printStackTrace();
				image = null;
			}
			
			return image;
		}
		/**
		 * Starts from the app_no_icon bitmap as the default. A malformed URL leaves imageUrl null,
		 * so openConnection throws and the catch also returns the default.
		 * BitmapFactory.decodeStream returns null for data it cannot decode, so the result can be
		 * null.
		 */
		private Bitmap getImage(String iconurl){
			
			URL imageUrl = null;
			Bitmap bitmap = null;
			
			Drawable d = getResources().getDrawable(R.drawable.app_no_icon);
			bitmap = ((BitmapDrawable)d).getBitmap();

			try {
				imageUrl = new URL(iconurl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				bitmap = BitmapFactory.decodeStream(bis);
				bis.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				
				BitmapDrawable bmpDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.app_no_icon);
				bitmap = bmpDraw.getBitmap();
			}

			return bitmap;
		}
		
		/**
		 * Stores the bitmap on the AppOV and replaces every list entry whose id matches it. With
		 * duplicate ids, each matching row gets the same object.
		 */
		protected void onPostExecute(Bitmap result) {
			pd.dismiss();
			try{
				appOV.setIconBitmap(result);
				
				/*更新APPOV数据*/
				for(int i = 0; i < viewDataList.size(); i ++){
					AppOV item = (AppOV)viewDataList.get(i);
					
					if(item.getId().equals(appOV.getId())){
						viewDataList.set(i, appOV);
						adapter.notifyDataSetChanged();
					}
				}
			}catch(Exception e){
				pd.dismiss();
				Toast.makeText(recommend.this, "获取应用icon失败！", 3000).show();
				e.printStackTrace();
				Log.e("exception", "_______________________");
			}
			super.onPostExecute(result);
		}
    }
}
