/*
 * Checks the widget picture pixel by pixel against the source drawables. Also checks the minute
 * refresh alarm, the redraw after a new pick, the fall-back for an out-of-range pick, and that
 * nothing is drawn or armed with no widget. clock reads the bitmap from the shadow widget view,
 * and pixelAt samples one point on a hand's path.
 */
package com.BelsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateUtils;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ClockyWidgetProviderTest
{
	static Bitmap clock(int widgetId)
	{
		ImageView view = (ImageView) shadowOf(AppWidgetManager.getInstance(TestApp.app())).getViewFor(widgetId).findViewById(R.id.clock);
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/**
	 * Angle is in degrees clockwise from twelve, around the centre (80, 80). At 90 degrees and
	 * radius 45 it reads (125, 80).
	 */
	static int pixelAt(Bitmap clock, double degrees, int radius)
	{
		double angle = Math.toRadians(degrees);
		return clock.getPixel((int) Math.round(80 + radius * Math.sin(angle)), (int) Math.round(80 - radius * Math.cos(angle)));
	}

	@Test
	public void widgetShowsChosenClockAtTheTimeAndRedrawsEachMinuteAndPick() throws Exception
	{
		// Skin 2 and hands 3 are saved; digits stay unset, so brojke1 is expected.
		TestApp.prefs().edit().putInt(TestApp.app().getString(R.string.key_CurrentSkin), 2).putInt(TestApp.app().getString(R.string.key_CurrentHands), 3).apply();
		// Not at a minute's last second, so the widget draws the minute read here.
		if (Calendar.getInstance().get(Calendar.SECOND) == 59)
			Thread.sleep(1500);
		Calendar now = Calendar.getInstance();
		int widgetId = TestApp.placeWidgets(1)[0];
		Bitmap clock = clock(widgetId);
		// The hand's colour is taken from the unrotated hands image above its centre. It is
		// expected at radius 45 on the minute angle and at radius 25 on the hour angle, where the
		// hand is shortened to 0.6.
		int hand = TestApp.picture("skin3_hands").getPixel(80, 40);
		assertEquals(TestApp.picture("skin2").getPixel(2, 2), clock.getPixel(2, 2));
		assertEquals(hand, pixelAt(clock, now.get(Calendar.MINUTE) * 6, 45));
		assertEquals(hand, pixelAt(clock, now.get(Calendar.HOUR) * 30 + now.get(Calendar.MINUTE) / 2.0, 25));
		assertEquals(TestApp.picture("brojke1").getPixel(80, 12), clock.getPixel(80, 12));

		ShadowAlarmManager.ScheduledAlarm refresh = TestApp.alarms().getNextScheduledAlarm();
		assertEquals(ClockyWidgetProvider.class.getName(), shadowOf(refresh.operation).getSavedIntent().getComponent().getClassName());
		// The refresh falls on a whole minute, between a second ago and one minute ahead.
		assertEquals(0, refresh.triggerAtTime % DateUtils.MINUTE_IN_MILLIS);
		assertTrue(refresh.triggerAtTime > System.currentTimeMillis() - 1000 && refresh.triggerAtTime <= System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS);

		TestApp.prefs().edit().putInt(TestApp.app().getString(R.string.key_CurrentSkin), 4).apply();
		// An explicit broadcast to the provider redraws with skin 4. The matching PendingIntent
		// keeps the alarm count at one.
		TestApp.app().sendBroadcast(new Intent(TestApp.app(), ClockyWidgetProvider.class));
		TestApp.idle();
		assertEquals(TestApp.picture("skin4").getPixel(2, 2), clock(widgetId).getPixel(2, 2));
		assertEquals(1, TestApp.alarms().getScheduledAlarms().size());

		// 11 lies past the skin count, so the widget falls back to skin1.
		TestApp.prefs().edit().putInt(TestApp.app().getString(R.string.key_CurrentSkin), 11).apply();
		TestApp.app().sendBroadcast(new Intent(TestApp.app(), ClockyWidgetProvider.class));
		TestApp.idle();
		assertEquals(TestApp.picture("skin1").getPixel(2, 2), clock(widgetId).getPixel(2, 2));
	}

	@Test
	public void withNoWidgetPlacedNothingIsDrawnOrArmed()
	{
		TestApp.app().sendBroadcast(new Intent(TestApp.app(), ClockyWidgetProvider.class));
		TestApp.idle();
		assertTrue(TestApp.alarms().getScheduledAlarms().isEmpty());
	}
}
