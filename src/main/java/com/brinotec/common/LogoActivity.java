/*
 * Shows a full-screen splash that promotes another game, then opens PlayActivity. onCreate picks
 * one of three remote config keys at random, reads a game name from Umeng's online parameters and
 * looks for a cached image with that name. If no name is set, it moves on at once. If no image is
 * cached, it starts a background GetImageTask download and moves on at once, so the image can only
 * appear on a later launch. If the image is cached, it becomes the background behind a close
 * button and a store download button, and a Handler runnable moves on after five seconds. download
 * fetches imgUrl plus the file name into ImageUtil.SCARD_IMAGE_PATH and refuses names that resolve
 * outside that folder.
 */
package com.brinotec.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlefen.flygame.PlayActivity;
import com.norlefen.flygame.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.HttpConnectionParams;

public class LogoActivity  extends Activity  {
	private LinearLayout layout;
	  /**
	   * Base URL; download appends the image file name, such as gameName + ".jpg", to it.
	   */
	  private  String imgUrl="http://www.games.example/newgames/";
	private SharedPreferences prefs;
	/**
	 * The timer, the close button and onDestroy all remove this same runnable, so a pending timer
	 * cannot fire after the activity has already moved on or been destroyed.
	 */
	Handler handler=new Handler();
	Runnable runnable=new Runnable(){    
	    @Override    
	    public void run() {    
	    	handler.removeCallbacks(runnable);
	        newActivity();
	    }    
	         
	}; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		MobclickAgent.updateOnlineConfig(this);
		 layout=new LinearLayout(this);
		 layout.setOrientation(LinearLayout.VERTICAL);
		// nextInt(3) yields 0 to 2, so num is 1 to 3 and the key is one of gmgame_name1,
		// gmgame_name2 or gmgame_name3.
		int num=new Random().nextInt(3)+1;
		// The same value serves as the cached image name (gameName + ".jpg") and as the package id
		// behind the download button.
		final String gameName=MobclickAgent.getConfigParams(this, "gmgame_name"+num);
		// A blank value means no promotion is configured, so the splash is skipped entirely.
		if(gameName.trim()==null||gameName.trim().length()<=0)
		{
			Log.e("LogoActivity","not set params");
			newActivity();
			
		}
		else
		{
			
		// A null result means no image has been downloaded for this game yet.
		Drawable drawable=ImageUtil.getLocalImage(gameName.trim()+".jpg");
		if(drawable==null)
		{
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean first = prefs.getBoolean("firsttime", true);
			Log.e("LogoActivity","not image, start to download");
			GetImageTask task=new GetImageTask();
			// The download runs off the UI thread and newActivity below finishes this activity
			// without waiting, so this launch shows no promotion and the file serves a later one.
			task.execute(gameName.trim()+".jpg");
			// The flag is written as soon as a download is started, whether or not that download
			// succeeds.
			prefs.edit().putBoolean("firsttime", false).commit();
			newActivity();
			
		}
		else
		{
			Log.e("LogoActivity","aleardy has image");
			LinearLayout.LayoutParams logoParams=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
		 LinearLayout closeLayout =	new LinearLayout(this);
		ImageView logo=new ImageView(this);
		logo.setBackgroundResource(R.drawable.newgame_close);
		logo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.removeCallbacks(runnable);
				newActivity();
			}
		});
		closeLayout.setGravity(Gravity.TOP|Gravity.RIGHT);
		closeLayout.addView(logo,logoParams);
		closeLayoutParams.gravity=Gravity.TOP|Gravity.RIGHT;
		layout.addView(closeLayout, closeLayoutParams);
		
		LinearLayout downLayout =new LinearLayout(this);
		downLayout.setOrientation(LinearLayout.HORIZONTAL);
		ImageView downLogo=new ImageView(this);
		downLogo.setBackgroundResource(R.drawable.newgame_download);
		downLogo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = "market://details?id="+gameName.trim();
				Intent localIntent = new Intent(android.content.Intent.ACTION_VIEW);
				localIntent.setData(Uri.parse(str));
			    startActivity(localIntent);
			}
		});
		// logoParams is reused from the close button, now with bottom-left gravity for the
		// download button.
		logoParams.gravity=Gravity.BOTTOM|Gravity.LEFT;
		downLayout.addView(downLogo,logoParams);
		LinearLayout.LayoutParams downLayoutParams=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		downLayoutParams.gravity=Gravity.CENTER_VERTICAL|Gravity.BOTTOM;
		layout.addView(downLayout,downLayoutParams);
		
		// The cached image fills the background behind both buttons.
		layout.setBackgroundDrawable(drawable);
		setContentView(layout);

		
		// After five seconds the runnable opens PlayActivity unless a tap on the close button has
		// already done so. That tap, and destroying this activity, cancel this post.
		handler.postDelayed(runnable, 5000);
			
		}
		}
		setContentView(layout);
		
		
		
	}
	 
	
	/**
	 * Finishing after the start keeps Back in the game from returning to the splash.
	 */
	public void newActivity()
	{
		Intent intent=new Intent(this,PlayActivity.class);
		 startActivity(intent);
		 finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause called as a pair.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops the timer from starting PlayActivity after the
		// splash is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	/**
	 * Fetches url + s with HTTP GET and writes the body to SCARD_IMAGE_PATH + s. It returns the
	 * file length on a 200 or 206 response that has a body, and 0 on any other response or on
	 * error. It is synchronized on the activity, so concurrent calls do not write at the same
	 * time.
	 */
	public synchronized long download( String url,String s) {  
	    String urlString = null;  
	    // Only http: URLs produce a request URL; any other scheme leaves urlString null.
	    if( url.startsWith("http:") ) {  
	        urlString = url + s;  
	    }  
	    HttpResponse httpResp = null;  
	    InputStream is=null;
	    OutputStream bos=null;
	    DefaultHttpClient httpClient = null;  
	    try {  
	        File fp = new File( ImageUtil.SCARD_IMAGE_PATH + s );  
	        // s comes from remote config through onCreate, so a name like "../x.jpg" would land
	        // outside the image folder; such names are rejected before anything is fetched or
	        // written.
	        if( !isInsideFolder( new File( ImageUtil.SCARD_IMAGE_PATH ), fp ) ) {  
	            Log.e("LogoActivity","image name outside image folder");  
	            return 0;  
	        }  
	        httpClient = new DefaultHttpClient();  
	        // Retry handler is created but not installed on the client
	        HttpRequestRetryHandler handler;  
	        handler = new DefaultHttpRequestRetryHandler(5, false);  
	        // The socket read timeout is 50000 ms.
	        httpClient.getParams().setIntParameter( HttpConnectionParams.SO_TIMEOUT, 50000 );  
  
	        HttpGet httpGet = new HttpGet(urlString);  
	        httpGet.setHeader("User-Agent","Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");  
	        httpGet.addHeader("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");  
   
	        httpResp = httpClient.execute(httpGet);  
  
	        int responseCode = httpResp.getStatusLine().getStatusCode();  
	        if( responseCode == HttpStatus.SC_OK || responseCode == HttpStatus.SC_PARTIAL_CONTENT) {  
	            HttpEntity entity = httpResp.getEntity();  
	            if(entity!=null) {  
	            	 byte[] buffer = new byte[4096];  
	                  
	                 int readCount = 0;  
	                  
	                 ImageUtil.makeSupDir(ImageUtil.SCARD_IMAGE_PATH + s);  
	                  bos = new FileOutputStream( fp );  
	        		 is = entity.getContent();  
	                  
	                 // read returns -1 at end of stream, so the loop copies the body in chunks of
	                 // at most 4096 bytes.
	                 while( (readCount = is.read(buffer)) > 0 ) {  
	                     bos.write(buffer, 0, readCount);  
	                 }  
	                  
	                 // The finally block still closes both streams and shuts down the client after
	                 // this return.
	                 return fp.length();  
	                  
	            }  
	        }  
	    } catch (ClientProtocolException e) {  
	        e.printStackTrace();  
	    } catch (IllegalStateException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	        // A download cut off midway leaves a partial image, which a later launch would show.
	        if(bos!=null)
	        {
	        new File( ImageUtil.SCARD_IMAGE_PATH + s ).delete();
	        }
	    }  
	    finally {  
	        // Close input and output stream  
	        try {  
	        	if(is!=null)
	        	{
	        	is.close();
	        	}
	        } catch( IOException e ) {  
	            e.printStackTrace();  
	        }  
	          
	        try {  
	        	if(bos!=null)
	        	{
	        	bos.close();
	        	}
	        } catch( IOException e ) {  
	            e.printStackTrace();  
	        }  
	        if(httpClient!=null)
	        {
	        // This runs once the client exists, on the success path and on the error path alike.
	        httpClient.getConnectionManager().shutdown();
	        }
	    }  
  
	    return 0;  
	}  
	
	/**
	 * Canonical paths resolve ".." and symbolic links. For example, base /sdcard/img and file
	 * /sdcard/img/../x.jpg give /sdcard/img/ and /sdcard/x.jpg, which fails the prefix test.
	 * Appending the separator keeps a sibling such as /sdcard/imgs/x.jpg from matching
	 * /sdcard/img.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return filePath.startsWith(basePath);
	}
	
	/**
	 * Runs download on a background thread with the file name passed to execute; its result is not
	 * used.
	 */
	class GetImageTask extends AsyncTask<String, String, Integer> {

		@Override
	protected Integer doInBackground(String... params) {
			download(imgUrl,params[0]);
		
			return null;
	
	}

}  	

}
