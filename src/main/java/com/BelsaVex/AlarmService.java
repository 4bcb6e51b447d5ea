package com.BelsaVex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * Upravljac alarmima.
 */
public class AlarmService
{
	public AlarmManager am;
	public PendingIntent mAlarmSender;
	public Context context;

	/**
	 * Konstruktor za klasu AlarmService.
	 * @param context - activity iz kog alarm saljemo.
	 */
	public AlarmService(Context context)
	{
		this.context = context;
	}

	/**
	 * Startuje alarm.
	 */
	public void startAlarm()
	{
		// Trenutno vreme + 1 minut.
		Calendar c = Calendar.getInstance();
		// The extra minute only affects which hour is read below; the alarm itself is measured
		// from elapsedRealtime, not from this Calendar.
		c.add(Calendar.MINUTE, 1);
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("Clocky");
		// Request code 0 with the same action and target gives an equivalent PendingIntent each
		// time, so a new set() replaces the pending alarm instead of adding a second one.
		mAlarmSender = PendingIntent.getBroadcast(context, 0, intent, 0);
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int timeDiff;
		
		// Da li je sat <10, 10-20 ili >=20?
		if (hour < 10)
			timeDiff = 34;
		else if (hour < 20)
			timeDiff = 24;
		else
			timeDiff = 14;
		
		// Alarm za timeDiff sati od sada.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + DateUtils.HOUR_IN_MILLIS * timeDiff, mAlarmSender);
	}

	/**
	 * Zaustavlja aktivirani alarm.
	 */
	public void stopAlarm()
	{
		// Cancels the alarm that startAlarm sets: the same broadcast, action and request code,
		// so it works on a new instance too. The fields are cleared afterwards.
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class).setAction("Clocky"), 0));
		mAlarmSender = null;
		am = null;
	}
}
