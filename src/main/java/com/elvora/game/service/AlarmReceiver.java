/*
 * Shows a long-duration toast with a fixed text in the receiving context whenever a broadcast is
 * delivered, and keeps no state between deliveries.
 */
package com.elvora.game.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver
{
	private NotificationManager mNotifyMgr;
	private Notification mNotify;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Toast.makeText(context, "aaaaaaaaaaaaa", Toast.LENGTH_LONG).show();
	}
}
