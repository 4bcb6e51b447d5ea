/*
 * Tests MainActivity. A first launch with no widget hands over to the explanation screen and arms
 * the unlock alarm once. Other tests cover the tab count, the saved tab, the title strip size, the
 * help tab's buttons, and the ad callbacks when nothing is served. Every test but the first places
 * a widget, so launching stays on the main screen.
 */
package com.BelsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void firstLaunchWithoutWidgetOpensExplanationAndArmsOneAlarm()
	{
		MainActivity activity = TestApp.launch();
		// With no widget placed, the activity finishes itself and starts the explanation screen.
		assertTrue(activity.isFinishing());
		assertEquals(ExplanationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// getNextScheduledAlarm removes the alarm from the shadow list, so an empty list
		// afterwards means exactly one alarm was armed.
		assertEquals(AlarmReceiver.class.getName(), shadowOf(TestApp.alarms().getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		assertTrue(TestApp.alarms().getScheduledAlarms().isEmpty());

		// A second launch arms nothing new.
		TestApp.launch();
		assertTrue(TestApp.alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void mainScreenOpensOnSavedTabAndClosesWithSetButton()
	{
		TestApp.placeWidgets(1);
		// Built directly instead of through TestApp.launch, so the controller is kept for pause
		// below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TestApp.idle();
		MainActivity activity = controller.get();
		assertEquals(4, activity.mViewPager.getAdapter().getCount());
		// Four tabs; a fresh start opens on tab 1.
		assertEquals(1, activity.mViewPager.getCurrentItem());
		View strip = activity.findViewById(R.id.pager_title_strip);
		float textSize = ((TextView) ((ViewGroup) strip).getChildAt(0)).getTextSize();
		// The strip's title text must be positive and at most a third of the strip's height.
		assertTrue(textSize > 0 && textSize <= strip.getHeight() / 3);

		activity.mViewPager.setCurrentItem(2);
		// Pausing saves the current tab 2, and a new launch opens on it.
		controller.pause();
		assertEquals(2, TestApp.prefs().getInt(activity.getString(R.string.key_CurrentTab), -1));
		assertEquals(2, TestApp.launch().mViewPager.getCurrentItem());

		// The set button closes the main screen.
		activity.findViewById(R.id.setButton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void helpTabOpensExplanationForResultMoreAppsAndGoesLeft()
	{
		TestApp.placeWidgets(1);
		MainActivity activity = TestApp.launch();
		activity.mViewPager.setCurrentItem(3);
		TestApp.idle();
		View help = activity.mSectionsPagerAdapter.helpFragment.getView();

		help.findViewById(R.id.help_button).performClick();
		// The help button starts the explanation for a result with expReqCode. A cancelled result
		// leaves the main screen open.
		ShadowActivity.IntentForResult explanation = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ExplanationActivity.class.getName(), explanation.intent.getComponent().getClassName());
		assertEquals(MainActivity.expReqCode, explanation.requestCode);
		shadowOf(activity).receiveResult(explanation.intent, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isFinishing());

		// More apps opens an ACTION_VIEW intent whose data is the more_apps string.
		help.findViewById(R.id.more_apps_button).performClick();
		Intent moreApps = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
		assertEquals(activity.getString(R.string.more_apps), moreApps.getDataString());

		// Left on the help tab moves to tab 2.
		help.findViewById(R.id.goLeftButton).performClick();
		assertEquals(2, activity.mViewPager.getCurrentItem());
	}

	@Test
	public void screenWorksWhenTheAdServiceServesNothing()
	{
		TestApp.placeWidgets(1);
		MainActivity activity = TestApp.launch();
		// Each ad callback is called directly, as if its ad became available while the ad service
		// serves nothing.
		activity.bannerAvaiableForActionID(activity.getString(R.string.bannerId));
		activity.stickeeAvaiableForActionID(activity.getString(R.string.stickeezId));
		activity.stickeeViewAvaiableForActionID(activity.getString(R.string.stickeezId));
		activity.nativeAvaiableForActionID(activity.getString(R.string.nativeId));
		activity.startInterstitialAvaiableForActionID(activity.getString(R.string.appStartInterstitialId));
		activity.fullScreenADclosedForActionID(activity.getString(R.string.appExitInterstitialId));

		assertFalse(activity.isFinishing());
		// Nothing is added to the banner or sticky holders, no native ad is kept, and its
		// container stays hidden.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bannerR)).getChildCount());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.stickyR)).getChildCount());
		assertNull(activity.mSectionsPagerAdapter.skinListSectionFragment.nativeAd);
		assertEquals(View.GONE, activity.mSectionsPagerAdapter.skinListSectionFragment.getView().findViewById(R.id.nativeAdContainerR).getVisibility());
	}
}
