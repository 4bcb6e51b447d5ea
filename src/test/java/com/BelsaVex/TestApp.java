/*
 * Static helpers that let tests act as the host device on Robolectric's application: placing clock
 * widgets, starting MainActivity as a launcher would, running posted main-looper work, and reading
 * back preferences, scheduled alarms and drawables.
 */
package com.BelsaVex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The host's part for the tests and the start: the home screen places widgets, the launcher
 * starts MainActivity.
 */
class TestApp
{
	static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	static int[] placeWidgets(int count)
	{
		return shadowOf(AppWidgetManager.getInstance(app())).createWidgets(ClockyWidgetProvider.class, R.layout.clock_widget, count);
	}

	static MainActivity launch()
	{
		// The package's launch intent gives the activity what a launcher would send; setup()
		// carries it through create, start and resume, and idle() then runs the work it posted.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup().get();
		idle();
		return activity;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences prefs()
	{
		// Passes null as the name, so it reads the same file only as app code that also asks for a
		// null name.
		return app().getSharedPreferences((String) null, Context.MODE_PRIVATE);
	}

	static ShadowAlarmManager alarms()
	{
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	static Bitmap picture(String name)
	{
		return BitmapFactory.decodeResource(app().getResources(), app().getResources().getIdentifier(name, "drawable", app().getPackageName()));
	}
}
