/*
 * Builds one clock picture from three drawables chosen by saved picks, pushes it to every placed
 * instance of this widget, then asks for a broadcast back to itself at the next whole minute. Any
 * broadcast reaching onReceive goes through onUpdate. onUpdate ignores the ids passed in and looks
 * up all ids itself, so the null from onReceive does no harm. Picks come from the private
 * preferences opened with a null name, through item, and decode turns a built name into a
 * drawable.
 */
package com.BelsaVex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import java.util.Calendar;

/**
 * Widget sata: crta izabrani skin, kazaljke i brojke u trenutnom vremenu, svakog minuta.
 */
public class ClockyWidgetProvider extends AppWidgetProvider
{
	// Every broadcast (placement, a pick in the app, the minute refresh) redraws all widgets.
	@Override
	public void onReceive(Context context, Intent intent)
	{
		onUpdate(context, AppWidgetManager.getInstance(context), null);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// With no widget placed it returns before drawing or arming, so the minute refresh chain
		// stops once the last widget is gone.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, ClockyWidgetProvider.class));
		if (allWidgetIds.length < 1)
			return;

		SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
		// Names are built from the pick number, e.g. a hands pick of 3 loads skin3_hands and a
		// digits pick of 1 loads brojke1.
		Bitmap skin = decode(context, "skin" + item(context, prefs, R.string.key_CurrentSkin));
		Bitmap hands = decode(context, "skin" + item(context, prefs, R.string.key_CurrentHands) + "_hands");
		Bitmap digits = decode(context, "brojke" + item(context, prefs, R.string.key_CurrentDigits));

		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.MINUTE);
		// Both hands are drawn at the origin and turned about the skin's centre, so a rotation of
		// 0 leaves the image as stored, which is the minute-0 position.
		float centerX = skin.getWidth() / 2f, centerY = skin.getHeight() / 2f;

		// Layers as in AlarmReceiver: the skin, the hands (minute, then the shorter hour hand),
		// the digits on top.
		Bitmap clock = Bitmap.createBitmap(skin.getWidth(), skin.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(clock);
		canvas.drawBitmap(skin, 0, 0, null);
		// save and restore undo each hand's rotation and scale, so the next layer starts
		// unrotated.
		canvas.save();
		// Six degrees per minute, clockwise on screen: minute 15 turns the hand 90 degrees.
		canvas.rotate(minute * 6, centerX, centerY);
		canvas.drawBitmap(hands, 0, 0, null);
		canvas.restore();
		canvas.save();
		// Calendar.HOUR runs 0 to 11, at 30 degrees an hour plus half a degree a minute; at 3:20
		// this gives 90 + 10 = 100 degrees.
		canvas.rotate(now.get(Calendar.HOUR) * 30 + minute / 2f, centerX, centerY);
		// Scaling by 0.6 about the centre turns the same hands image into the shorter hour hand.
		canvas.scale(0.6f, 0.6f, centerX, centerY);
		canvas.drawBitmap(hands, 0, 0, null);
		canvas.restore();
		canvas.drawBitmap(digits, 0, 0, null);
		// Only the three sources are recycled; clock is handed to the RemoteViews below.
		skin.recycle();
		hands.recycle();
		digits.recycle();

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.clock_widget);
		views.setImageViewBitmap(R.id.clock, clock);
		appWidgetManager.updateAppWidget(allWidgetIds, views);

		// Sledece crtanje na pocetku sledeceg minuta.
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		long nextMinute = now.getTimeInMillis() + DateUtils.MINUTE_IN_MILLIS;
		// The intent and request code are the same each time, so the PendingIntent matches the
		// earlier one and the new alarm replaces it instead of adding a second one.
		PendingIntent refresh = PendingIntent.getBroadcast(context, 0, new Intent(context, ClockyWidgetProvider.class), 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// From KitKat on, set may be deferred or batched, so setExact keeps the redraw on the
		// minute. RTC does not wake the device.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			am.setExact(AlarmManager.RTC, nextMinute, refresh);
		else
			am.set(AlarmManager.RTC, nextMinute, refresh);
	}

	// A saved item beyond the list draws as item 1, as when none is saved.
	private static int item(Context context, SharedPreferences prefs, int key)
	{
		int item = prefs.getInt(context.getString(key), 1);
		// Only the upper bound is checked against total_num_of_skins. A saved 11 draws item 1 when
		// fewer skins exist.
		return item > context.getResources().getInteger(R.integer.total_num_of_skins) ? 1 : item;
	}

	private static Bitmap decode(Context context, String name)
	{
		// The drawable is found by name at runtime, so any name built above has to exist as a
		// drawable in this package.
		return BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
	}
}
