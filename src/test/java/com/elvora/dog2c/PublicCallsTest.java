/*
 * Checks public calls on the activity that Launcher.start brings up under Robolectric, reading the
 * results from shadow services: the notification and vibration, the dialog with id 1 and its two
 * buttons, the alarm scheduled at start and its toast, and HConnection.haveNet against the active
 * network. Each test starts the activity afresh and idles the main looper by hand, so that posted
 * work has run before anything is asserted.
 */
package com.elvora.dog2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;

import com.elvora.game.service.HConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** DogMain's public calls: notification, vibration, the buy-or-quit dialog, the alarm, haveNet. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	@Test
	public void notifyAndVibrate() throws Throwable {
		DogMain a = Launcher.start();
		a.showNofity();
		assertNotNull(shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(99999));
		a.vibrate();
		// getMilliseconds gives the length of the last vibrate request, so vibrate must ask for
		// 100 ms.
		assertEquals(100, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void buyOpensStoreListingAndQuitFinishes() {
		DogMain a = Launcher.start();
		// Drains the intents started during start-up, so the next one read is the one the positive
		// button starts.
		while (shadowOf(a).getNextStartedActivity() != null)
			;
		a.showDialog(1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Button clicks post their handling, so the looper is idled before the started intent or
		// the finishing state is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://market.android.com/details?id=com.elvora.dog2c", store.getDataString());
		// The positive button opens the listing but leaves the activity running; only the negative
		// button finishes it.
		assertFalse(a.isFinishing());
		a.showDialog(1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void alarmShowsToast() throws Exception {
		DogMain a = Launcher.start();
		// Fires the scheduled alarm's pending intent directly instead of advancing the clock by 20
		// s.
		shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("aaaaaaaaaaaaa", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmIsDueTwentySecondsFromNow() {
		DogMain a = Launcher.start();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// RTC types count from the wall clock and the others from elapsed time since boot, so the
		// matching clock is subtracted; the window of 19000 to 20000 ms leaves room for the time
		// that start itself took.
		boolean wall = alarm.type == AlarmManager.RTC_WAKEUP || alarm.type == AlarmManager.RTC;
		long due = alarm.triggerAtTime - (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime());
		assertTrue("due in " + due + " ms", due > 19000 && due <= 20000);
	}

	@Test
	public void haveNetFollowsTheNetwork() {
		DogMain a = Launcher.start();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network info makes haveNet true, and clearing the active network to
		// null makes it false.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(new HConnection().haveNet(a));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(new HConnection().haveNet(a));
	}
}
