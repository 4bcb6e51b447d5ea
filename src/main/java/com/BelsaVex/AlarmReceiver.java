package com.BelsaVex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.app.NotificationCompat;

/**
 * Prima broadcast, te salje notifikaciju sa sledecim otkljucanim skinom.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	// Bitmap koji sadrzi celu kombinaciju casovnika (pozadina, kazaljke, brojcanik...).
	public Bitmap pozadina;

	// Ova metoda se izvrsava kada se javi broadcast koji smo specificirali u IntentFilter-u, uz neke od uslova.
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Every class here uses getSharedPreferences(null, MODE_PRIVATE), so the unlocked-skin
		// count, current tab and first-run flag all live in the same file; a different name would
		// split them.
		SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        int numOfUnlockedSkins = prefs.getInt(context.getString(R.string.key_NumOfUnlockedSkins), context.getResources().getInteger(R.integer.start_num_of_unlocked_skins));

		// Ako je broadcast vezan za akciju ponovnog paljenja uredjaja, ponovo pokreni alarm.
		
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED))
		{
			// Neka se pokreće samo ako ima i neotkljucanih skinova...
			if (numOfUnlockedSkins < context.getResources().getInteger(R.integer.total_num_of_skins))
			{
				// On boot any earlier alarm is gone, so a new one is set, but only while locked
				// skins remain.
				AlarmService alarm = new AlarmService(context);
				// stopAlarm cancels any pending "Clocky" alarm before the new one is set.
				alarm.stopAlarm();
				alarm.startAlarm();
			}

		}

		// U suprotnom, pošalji notifikaciju:
		else if (intent.getAction().equalsIgnoreCase("Clocky"))
		{
			Intent resultIntent = new Intent(context, MainActivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					context,
					0,
					resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManager mNM;

			mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String notificationText = context.getString(R.string.notification_from_skin_elements);

			// The next skin to show is numOfUnlockedSkins + 1, e.g. with 3 unlocked it loads
			// skin4, skin4_hands and brojke4. Each name must exist as a drawable, or getIdentifier
			// returns 0 and decoding yields no bitmap.
			int skinResource = context.getResources().getIdentifier("skin" + (numOfUnlockedSkins + 1), "drawable", context.getPackageName());
            int skinHandsResource = context.getResources().getIdentifier("skin" + (numOfUnlockedSkins + 1) + "_hands", "drawable", context.getPackageName());
            int skinBrojkeResource = context.getResources().getIdentifier("brojke" + (numOfUnlockedSkins + 1), "drawable", context.getPackageName());

            Bitmap skinBitmap, skinHandsBitmap, skinBrojkeBitmap;

            // Skin celi, sa satom i minutnom:
            skinBitmap = BitmapFactory.decodeResource(context.getResources(), skinResource);
            // Kazaljke i brojke:
            skinHandsBitmap = BitmapFactory.decodeResource(context.getResources(), skinHandsResource);
            skinBrojkeBitmap = BitmapFactory.decodeResource(context.getResources(), skinBrojkeResource);

            // Nacrtaj ovo lepo u novom bitmap-u koji ce da se vidi u notifikaciji:
            pozadina = Bitmap.createBitmap(skinBitmap.getWidth(), skinBitmap.getHeight(), skinBitmap.getConfig());
            Canvas canvas = new Canvas(pozadina);
            // Drawing order sets the layering: the skin first, then the hands, then the digits on
            // top.
            canvas.drawBitmap(skinBitmap, 0, 0, null);
            canvas.drawBitmap(skinHandsBitmap, 0, 0, null);
            canvas.drawBitmap(skinBrojkeBitmap, 0, 0, null);

            // The three source bitmaps are recycled right after they are drawn, so they must not
            // be used past this point; only pozadina goes into the notification.
            skinBitmap.recycle();
            skinHandsBitmap.recycle();
            skinBrojkeBitmap.recycle();

			NotificationCompat.Builder mBuilder;
			mBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(notificationText)
					.setContentText(context.getString(R.string.notification_main_text))
					.setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_ALL)
					.setStyle(new NotificationCompat.BigPictureStyle()
							.bigPicture(pozadina));
			mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.notification_icon_text), resultPendingIntent);

			// A fixed id of 1250 means each new unlock notification replaces the previous one
			// instead of stacking.
			mNM.notify(1250, mBuilder.build());

			// Startuj sledeci alarm, ukoliko je broj otkljucanih skinova < ukupnog broja skinova.
			AlarmService alarm = new AlarmService(context);

            // The count is raised before the check, so no new alarm is set once the skin just
            // shown was the last one, e.g. total 10 and 9 unlocked gives 10.
            ++numOfUnlockedSkins;

            if (numOfUnlockedSkins < context.getResources().getInteger(R.integer.total_num_of_skins))
            {
                alarm.stopAlarm();
                alarm.startAlarm();
            }

            // Otljucaj skin u prefs:
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(context.getString(R.string.key_NumOfUnlockedSkins), numOfUnlockedSkins);
            // Tab 1 is saved so that MainActivity, when resumed, opens on the skins tab where the
            // new skin appears.
            editor.putInt(context.getString(R.string.key_CurrentTab), 1);
            editor.apply();
		}
	}
}
