/*
 * Tests findMaxFontSizeToFitWidth on both sides of the width limit, against the height limit, and
 * on empty text.
 */
package com.BelsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Rect;

import com.BelsaVex.customComponents.GfxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GfxUtilsTest
{
	@Test
	public void fittedFontIsTheLargestThatFitsAndStopsAtTheHeight()
	{
		Paint paint = new Paint();
		// A height of 1000 leaves the width as the binding limit. Size + 1 overshooting 200 shows
		// the result is the largest that fits.
		int size = GfxUtils.findMaxFontSizeToFitWidth("ASDKpqgy", 200, 1000, paint);
		paint.setTextSize(size);
		assertTrue(paint.measureText("ASDKpqgy") <= 200);
		paint.setTextSize(size + 1);
		assertTrue(paint.measureText("ASDKpqgy") > 200);

		size = GfxUtils.findMaxFontSizeToFitWidth("ASDKpqgy", 10000, 20, paint);
		Rect bounds = new Rect();
		paint.setTextSize(size);
		paint.getTextBounds("ASDKpqgy", 0, 8, bounds);
		assertTrue(size > 0 && bounds.height() <= 20);

		// Empty text has zero width and empty bounds, so the loop only stops when size reaches the
		// height, 30.
		assertEquals(30, GfxUtils.findMaxFontSizeToFitWidth("", 200, 30, paint));
	}
}
