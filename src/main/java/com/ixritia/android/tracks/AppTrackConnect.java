package com.ixritia.android.tracks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

public class AppTrackConnect {
	String url = "http://advcvr.example/sp_ad_action/Receive2.html?adid=";
	Context ctx;
	String adid;
	int time = 5000;
	final String SDK_TAG = "AdVision_SDK";
	public AppTrackConnect(Context context, String advision_adid) {
		ctx = context;
		// Trimming turns a whitespace-only id into "", which execute rejects.
		adid = advision_adid == null ? null : advision_adid.trim();
		execute();
	}


	private void execute() {
		if (!"".equals(adid) && adid != null ) {
			SharedPreferences mSharedPreferences = PreferenceManager
			.getDefaultSharedPreferences(ctx);
			// Once a launch stores isruning=1, every later call returns here. Only a successful
			// launch writes it, so calls without an id or network can retry.
			int isRuning = mSharedPreferences.getInt("isruning", 0);
			if (isRuning > 0) {
				return;
			}
			if (networkIsConnected()) {
				Intent mIntent = new Intent();
				mIntent.setAction(Intent.ACTION_VIEW);
				mIntent.setData(Uri.parse(url + adid));
				ctx.startActivity(mIntent);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putInt("isruning", 1);
				editor.commit();
				// After the delay, bring the calling activity back to the front
				new Thread(){
					public void run() {
						try {
							// An interrupt ends the wait early; the app is still brought back.
							Thread.sleep(time);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Restarts the caller's own class; this only returns to the app when ctx
						// is an Activity. CLEAR_TOP|SINGLE_TOP reuses the running instance instead
						// of stacking a copy.
						Intent mIntent = new Intent(ctx,ctx.getClass());
				        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						ctx.startActivity(mIntent);
					}
				}.start();
			} else {
				Log.w(SDK_TAG, "NetWork is not connected!");
			}
		} else {
			Log.w(SDK_TAG, "Advision_ADID is not setted！ Please check it!");
		}
	}

	private boolean networkIsConnected() {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			return cm.getActiveNetworkInfo().isConnected();
		}
		return false;
	}
}
