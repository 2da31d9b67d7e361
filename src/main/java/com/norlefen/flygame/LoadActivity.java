/*
 * Main menu activity that builds a six-row list from the startlist string array and sends each
 * tapped row to play, an ad wall, a store page or the exit flow. createAD sets up the ad SDKs
 * once, and the airpush field it fills is used later by the menu and the exit dialog. The Back key
 * and the last row share one exit flow. The first time, the "first" preference is empty, so a
 * rating prompt shows and the preference is set; after that, the dialog built by initEndDialog
 * shows.
 */
package com.norlefen.flygame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.fhUWK.qZoCI112189.Airpush;
import com.pad.android.listener.AdOptinListener;
import com.pad.android.xappad.AdController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadActivity extends Activity {

	

	private ListView startListView;
	private Dialog endDialog;
	private Airpush airpush;
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);
		MobclickAgent.updateOnlineConfig(this);
		createAD();
		startListView = (ListView) findViewById(R.id.startListView);
		// The text array needs at least six entries: row 0 uses the app icon, rows 1 to 4 use
		// icons, and row 5 uses the exit icon.
		List<Map<String, Object>> startList = new ArrayList<Map<String, Object>>();
		String[] text = getResources().getStringArray(R.array.startlist);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("txt", text[0]);
		map.put("img", R.drawable.icon);
		startList.add(map);
		for (int i = 0; i < 4; i++) {
			map = new HashMap<String, Object>();
			map.put("txt", text[i + 1]);
			// R.drawable.icon01 + i relies on the four row icons having consecutive resource ids.
			map.put("img", R.drawable.icon01+i);
			startList.add(map);
		}
		map = new HashMap<String, Object>();
		map.put("txt", text[5]);
		map.put("img",R.drawable.exit);
		startList.add(map);

		StartAdapter startAdapter = new StartAdapter(this, startList);
		startListView.setAdapter(startAdapter);
		startListView.setOnItemClickListener(new OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				Uri uri;
				// Positions match the rows built above: 0 play, 1 smart wall ad, 2 app wall page,
				// 3 publisher search, 4 this app's store page, 5 exit flow.
				switch(position)
				{
				case 0:
					
					 intent=new Intent(LoadActivity.this,PlayActivity.class);
						LoadActivity.this.startActivity(intent);
					break;
				case 1:
					airpush.startSmartWallAd();
					break;
				case 2:
				
						 intent = new Intent(
								"android.intent.action.VIEW",
								Uri.parse("http://ad.leadboltads.net/show_app_wall?section_id=YOUR_APP_WALL_SECTION_ID"));

						// The stock browser is tried first.
						intent.setClassName("com.android.browser",
								"com.android.browser.BrowserActivity");

					try {
				    LoadActivity.this.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// Without the stock browser, any browser opens the app wall.
						intent.setComponent(null);
						LoadActivity.this.startActivity(intent);
					}
					break;
				case 3:
					// "pub" comes from Umeng online config; when it is empty no store search
					// opens, but the dialog ad still starts.
					String publisher=MobclickAgent.getConfigParams(LoadActivity.this, "pub");
					if(!TextUtils.isEmpty(publisher))
					{
				    uri = Uri.parse("market://search?q=pub:" + publisher);
					 intent = new Intent(Intent.ACTION_VIEW, uri);

					LoadActivity.this.startActivity(intent);
					}
					
					airpush.startDialogAd();
					break;
				case 4:
					uri = Uri.parse("market://details?id="
							+ LoadActivity.this.getPackageName());
					intent = new Intent(Intent.ACTION_VIEW, uri);
					LoadActivity.this.startActivity(intent);
					break;
				case 5:
					final String state = PreferenceManager
							.getDefaultSharedPreferences(LoadActivity.this)
							.getString("first", "");
					// The empty default means the key has never been written, which marks the
					// first exit; onKeyDown uses the same logic.
					if ("".equals(state)) {
						PreferenceManager
								.getDefaultSharedPreferences(
										LoadActivity.this).edit()
								.putString("first", "yes").commit();
						showVoteDialog();
					} else {
						endDialog.show();
					}
					break;

				}
			}
		});
		// endDialog must exist before any exit tap or Back press tries to show it.
		initEndDialog();
	}

	private void createAD() {
		// Build.VERSION.SDK holds the API level as a string, so it is parsed before the
		// comparison.
		if (Integer.parseInt(android.os.Build.VERSION.SDK)>3) {
			airpush=new Airpush(getApplicationContext());
			airpush.startPushNotification(false);
			airpush.startIconAd();
			airpush.startSmartWallAd();
		}
		String leadbolt=MobclickAgent.getConfigParams(this, "leadbolt");
		// Leadbolt ads run when the "leadbolt" online parameter is unset or "yes"; any other value
		// turns them off, and they also need API level 7 or later.
		if((TextUtils.isEmpty(leadbolt))||leadbolt.equals("yes")){
			if(Integer.parseInt(android.os.Build.VERSION.SDK)>=7){
			AdController optinController = new AdController(getApplicationContext(),"YOUR_OPTIN_SECTION_ID");
			optinController.loadOptin(this, "YOUR_OPTIN_SECTION_ID", new AdOptinListener() {
				
				@Override
				public void onAdOptin() {
					// optinController is captured by the anonymous class, which requires it to be
					// effectively final.
					optinController.loadNotification();
					AdController myController = new AdController(
							getApplicationContext(), "YOUR_ICON_SECTION_ID");
					myController.loadIcon();
				}
			});
			}
		}
	}

	/**
	 * The positive button only dismisses the dialog; the negative button, labelled Ok, opens this
	 * app's store page.
	 */
	private void showVoteDialog() {
		AlertDialog.Builder locBuilder = new AlertDialog.Builder(LoadActivity.this);
		locBuilder
				.setTitle("Tip")
				.setMessage("If you like this game,please vote 5 stars")
				.setPositiveButton("Cancle", null)
				.setNegativeButton("Ok",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Uri uri = Uri.parse("market://details?id="
										+ LoadActivity.this.getPackageName());
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								LoadActivity.this.startActivity(it);
							}
						}).show();
	}

	private void initEndDialog() {
		DialogInterface.OnClickListener ocListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The negative button has no case, so it only dismisses the dialog.
				switch (which) {
				case Dialog.BUTTON_POSITIVE:// more game
					String publisher=MobclickAgent.getConfigParams(LoadActivity.this, "pub");
					if(!TextUtils.isEmpty(publisher))
					{
				    Uri	uri = Uri.parse("market://search?q=pub:" + publisher);
	    Intent 	it = new Intent(Intent.ACTION_VIEW, uri);

					LoadActivity.this.startActivity(it);
					}
					break;
				case Dialog.BUTTON_NEUTRAL:// confirm
					// Confirm shows the app wall and then finishes the activity.
					airpush.startAppWall();
					finish();
					break;
				}
			}
		};

		endDialog = new AlertDialog.Builder(this).setTitle("Exit")
				.setPositiveButton("More game", ocListener)
				.setNeutralButton("Confirm", ocListener)
				.setNegativeButton("Cancle", ocListener).create();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first event of a Back press (repeat count 0) is handled here, and returning
		// true consumes it so Back does not close the activity directly; other keys get the
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			final String state = PreferenceManager.getDefaultSharedPreferences(
					this).getString("first", "");
			if ("".equals(state)) {
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putString("first", "yes").commit();
				showVoteDialog();
			} else {
				endDialog.show();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
