/*
 * Broadcast receiver that loads a notification ad through AdController for every intent it
 * receives, but only on API level 7 or later.
 */
package com.norlefen.flygame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pad.android.xappad.AdController;

public class boot extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		   if(Integer.parseInt(android.os.Build.VERSION.SDK)>=7){
               AdController mycontroller = new AdController(context,"YOUR_NOTIFICATION_SECTION_ID" );
               mycontroller.loadNotification();
		  
		   }
	}

}
