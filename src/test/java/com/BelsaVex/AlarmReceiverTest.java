/*
 * Robolectric tests of the unlock alarm. A fired alarm posts a notification showing the next skin,
 * raises the unlocked count and arms again. The last unlock and a boot arm only while skins stay
 * locked. The delay to the next alarm depends on the local hour. State is shared through the app
 * preferences and the shadow alarm manager reached via TestApp. The default time zone is put back
 * after each test because one test changes it.
 */
package com.BelsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.format.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest
{
	static final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone()
	{
		TimeZone.setDefault(zone);
	}

	static void setUnlocked(int count)
	{
		TestApp.prefs().edit().putInt(TestApp.app().getString(R.string.key_NumOfUnlockedSkins), count).apply();
	}

	static int unlocked()
	{
		// -1 means the count was never saved.
		return TestApp.prefs().getInt(TestApp.app().getString(R.string.key_NumOfUnlockedSkins), -1);
	}

	static void broadcast(String action)
	{
		// The explicit component makes the action reach AlarmReceiver only. idle lets the delivery
		// run.
		TestApp.app().sendBroadcast(new Intent(TestApp.app(), AlarmReceiver.class).setAction(action));
		TestApp.idle();
	}

	@Test
	public void firedAlarmShowsTheNextSkinUnlocksItAndArmsTheNext()
	{
		// Launching arms the first alarm. peek leaves it in the shadow list, so the count checked
		// at the end includes the new one.
		TestApp.launch();
		TestApp.alarms().fireAlarm(TestApp.alarms().peekNextScheduledAlarm());
		TestApp.idle();

		Notification notification = shadowOf((NotificationManager) TestApp.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1250);
		assertEquals(TestApp.app().getString(R.string.notification_from_skin_elements), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(TestApp.app().getString(R.string.notification_main_text), notification.extras.getString(Notification.EXTRA_TEXT));
		Bitmap picture = (Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE);
		// One pixel from each layer shows that skin4, its hands and brojke4 are all in the
		// picture.
		assertEquals(TestApp.picture("skin4").getPixel(2, 2), picture.getPixel(2, 2));
		assertEquals(TestApp.picture("skin4_hands").getPixel(80, 40), picture.getPixel(80, 40));
		assertEquals(TestApp.picture("brojke4").getPixel(80, 12), picture.getPixel(80, 12));
		assertEquals(MainActivity.class.getName(), shadowOf(notification.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());

		// The count rises to 4, and the app is set to reopen on tab 1, the skins tab.
		assertEquals(4, unlocked());
		assertEquals(1, TestApp.prefs().getInt(TestApp.app().getString(R.string.key_CurrentTab), -1));
		assertEquals(1, TestApp.alarms().getScheduledAlarms().size());
	}

	@Test
	public void lastUnlockAndBootArmOnlyWhileSkinsAreLocked()
	{
		// Going from 9 to 10 is the last unlock, so nothing new is armed.
		setUnlocked(9);
		broadcast("Clocky");
		assertEquals(10, unlocked());
		assertTrue(TestApp.alarms().getScheduledAlarms().isEmpty());

		// A boot with all 10 unlocked arms nothing; with only 5 unlocked it arms one alarm.
		TestApp.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestApp.idle();
		assertTrue(TestApp.alarms().getScheduledAlarms().isEmpty());

		setUnlocked(5);
		TestApp.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestApp.idle();
		assertEquals(1, TestApp.alarms().getScheduledAlarms().size());
	}

	@Test
	public void alarmIsArmed34Or24Or14HoursAheadByTheHour()
	{
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		int[][] hoursAhead = {{5, 34}, {15, 24}, {22, 14}};
		for (int[] band : hoursAhead)
		{
			// Picks an offset from -11 to +12 that makes the local hour band[0]. With utcHour 20
			// and band 5: -15 % 24 = -15, plus 35 gives 20, 20 % 24 = 20, minus 11 gives +9, and
			// 20 + 9 = 29, which is 5.
			int offset = ((band[0] - utcHour) % 24 + 24 + 11) % 24 - 11;
			// %+03d always prints a sign and two digits, e.g. GMT+09:00 or GMT-05:00.
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
			new AlarmService(TestApp.app()).startAlarm();
			// The trigger is measured on the elapsed-realtime clock. Local hour 5 expects 34 hours
			// ahead, 15 expects 24 and 22 expects 14.
			assertEquals(band[1] * DateUtils.HOUR_IN_MILLIS, TestApp.alarms().getNextScheduledAlarm().triggerAtTime - SystemClock.elapsedRealtime());
		}
	}
}
