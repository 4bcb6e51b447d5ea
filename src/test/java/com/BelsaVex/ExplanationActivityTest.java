/*
 * Tests the explanation screen, reached as a first launch with no widget reaches it. They cover
 * the page chosen from Build.MANUFACTURER, the title fitted to the screen width, the alert shown
 * on open, and the exit button.
 */
package com.BelsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.BelsaVex.customComponents.GfxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExplanationActivityTest
{
	static ExplanationActivity explanation()
	{
		// The launch finishes MainActivity and starts an intent, which is then built into the
		// activity under test.
		ExplanationActivity activity = Robolectric.buildActivity(ExplanationActivity.class, shadowOf(TestApp.launch()).getNextStartedActivity()).setup().get();
		TestApp.idle();
		return activity;
	}

	@Test
	public void opensOnTheManufacturersPage()
	{
		// The index is the expected page. HTC, Sony and Huawei match the adapter's image order,
		// and Samsung stands for any maker that gets the general page 0.
		String[] manufacturers = {"Samsung", "HTC", "Sony", "Huawei"};
		for (int page = 0; page < manufacturers.length; page++)
		{
			ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturers[page]);
			ExplanationActivity activity = explanation();
			assertEquals(page, activity.mViewPager.getCurrentItem());
			// A non-null drawable shows that the page's view was created and its image was set.
			assertNotNull(((ImageView) activity.getSectionsPagerAdapter().getItem(page).getView()).getDrawable());
		}
	}

	@Test
	public void showsFittedTitleAndAlertAndExits()
	{
		ExplanationActivity activity = explanation();
		TextView title = (TextView) activity.findViewById(R.id.title_explanations);
		// The fitted title must fit within GfxUtils.screenWidth. With a positive text size this
		// can only pass once that width has been read.
		assertTrue(title.getTextSize() > 0 && title.getPaint().measureText(title.getText().toString()) <= GfxUtils.screenWidth);

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(activity.getString(R.string.alert_message_add_widget), shadowOf(alert).getMessage());
		// The positive button dismisses the alert.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		assertFalse(alert.isShowing());

		activity.findViewById(R.id.exit_explanations).performClick();
		assertTrue(activity.isFinishing());
	}
}
