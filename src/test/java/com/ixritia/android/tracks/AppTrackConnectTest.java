/*
 * Checks AppTrackConnect in three cases. With the active network disconnected it starts nothing.
 * Once connected, it opens a view intent for its tracking page with the trimmed id as adid. A
 * repeat with the same id starts nothing more. After a delay it starts the calling activity again
 * with clear-top and single-top flags.
 */
package com.ixritia.android.tracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppTrackConnectTest {

	@Test
	public void opensTrackingUrlOnceWhenOnlineThenReturnsToApp() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity started = shadowOf(app);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// When disconnected, nothing is started.
		new AppTrackConnect(app, "42");
		assertNull(started.getNextStartedActivity());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The spaces around the id must be trimmed in the adid query value.
		new AppTrackConnect(app, " 42 ");
		Intent view = started.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://advcvr.example/sp_ad_action/Receive2.html?adid=42", view.getDataString());
		// A repeat with the same id starts no second page.
		new AppTrackConnect(app, "42");
		assertNull(started.getNextStartedActivity());

		// After its delay (5 s) it brings the calling activity back.
		Intent back = null;
		// Polls up to 80 times at 100 ms, about 8 s, which covers the 5 s delay.
		for (int i = 0; i < 80 && back == null; i++) {
			Thread.sleep(100);
			back = started.getNextStartedActivity();
		}
		assertEquals(Activity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
	}
}
