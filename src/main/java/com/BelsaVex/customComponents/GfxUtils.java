package com.BelsaVex.customComponents;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Podaci o ekranu i racunanje velicine fonta.
 */
public class GfxUtils
{
	/**
	 * Set only by init; zero until an activity calls it.
	 */
	public static int screenWidth, screenHeight;
	public static float scale;
	public static boolean isSmallScreen;

	/**
	 * Cita velicinu i gustinu ekrana activity-a.
	 */
	public static void init(Activity activity)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		scale = metrics.density;
		// True only for the small size bucket, not for normal or larger.
		isSmallScreen = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	/**
	 * Najveca velicina fonta (u pikselima) pri kojoj text staje u width i height. Velicina ne
	 * prelazi height, pa se pretraga zavrsava i kada merenje ne raste sa velicinom.
	 */
	public static int findMaxFontSizeToFitWidth(String text, int width, int height, Paint paint)
	{
		Rect bounds = new Rect();
		int size = 0;
		// Each pass tries size + 1 and keeps it only if it fits, so the result is never above
		// height and is 0 when even 1 px does not fit.
		while (size < height)
		{
			paint.setTextSize(size + 1);
			paint.getTextBounds(text, 0, text.length(), bounds);
			// Width is checked by advance width, height by the drawn glyph bounds.
			if (paint.measureText(text) > width || bounds.height() > height)
				break;
			size++;
		}
		return size;
	}
}
