/*
 * Tests the three picker tabs from SectionsPagerAdapter. They cover rows, locks, highlight, saving
 * a pick with its widget redraw, capping of saved values, scrolling to the saved choice, row
 * images, drawing after paging away, and the left and right buttons. Each test places a widget
 * first, so launching opens the main screen instead of the explanation.
 */
package com.BelsaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BelsaVex.fragments.ItemsListSectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemsListSectionFragmentTest
{
	static List<View> rows(ItemsListSectionFragment fragment)
	{
		// items_list also holds children that are not rows, such as the ad slot, so only children
		// with id item are kept.
		ViewGroup list = (ViewGroup) fragment.getView().findViewById(R.id.items_list);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).getId() == R.id.item)
				rows.add(list.getChildAt(i));
		return rows;
	}

	static int centrePixel(View row)
	{
		// The row picture is the background of itemImage; its centre pixel is sampled.
		return ((BitmapDrawable) row.findViewById(R.id.itemImage).getBackground()).getBitmap().getPixel(80, 80);
	}

	static int highlight(View row)
	{
		// The highlight is the row's plain colour background.
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	@Test
	public void skinsTabListsLockedRowsAndSavesAnUnlockedPick()
	{
		TestApp.placeWidgets(1);
		TestApp.prefs().edit().putInt(TestApp.app().getString(R.string.key_CurrentSkin), 2).apply();
		MainActivity activity = TestApp.launch();
		ItemsListSectionFragment skins = activity.mSectionsPagerAdapter.skinListSectionFragment;
		List<View> rows = rows(skins);
		// Ten rows. Child 3 of the list is not a row and stays hidden while no native ad is
		// served.
		assertEquals(10, rows.size());
		View adRow = ((ViewGroup) skins.getView().findViewById(R.id.items_list)).getChildAt(3);
		assertNotEquals(R.id.item, adRow.getId());
		assertEquals(View.GONE, adRow.findViewById(R.id.nativeAdContainerR).getVisibility());
		for (int i = 0; i < 10; i++)
		{
			// The three unlocked rows carry tags 1 to 3 and no foreground image. Locked rows carry
			// a null tag and show an image.
			assertEquals(i < 3 ? (Object) (i + 1) : null, rows.get(i).getTag());
			assertEquals(i < 3, ((ImageView) rows.get(i).findViewById(R.id.itemImage)).getDrawable() == null);
		}
		int selected = activity.getResources().getColor(R.color.selected_skin_color);
		// The saved skin 2 is row index 1, which is highlighted.
		assertEquals(selected, highlight(rows.get(1)));
		assertNotEquals(selected, highlight(rows.get(0)));

		// Picking row 0 saves 1, moves the highlight and sends one explicit broadcast to the
		// widget provider.
		rows.get(0).performClick();
		assertEquals(1, TestApp.prefs().getInt(activity.getString(R.string.key_CurrentSkin), -1));
		assertEquals(selected, highlight(rows.get(0)));
		assertNotEquals(selected, highlight(rows.get(1)));
		Intent redraw = shadowOf(TestApp.app()).getBroadcastIntents().get(0);
		assertEquals(ClockyWidgetProvider.class.getName(), redraw.getComponent().getClassName());

		// Row 5 is locked, so it shows an alert and the saved pick stays 1.
		rows.get(5).performClick();
		assertEquals(activity.getString(R.string.alert_message_background_locked), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(1, TestApp.prefs().getInt(activity.getString(R.string.key_CurrentSkin), -1));
	}

	@Test
	public void unlockedCountIsCappedAndSavedChoiceIsScrolledTo()
	{
		TestApp.placeWidgets(1);
		// Twelve unlocked is capped to the ten rows, so the last hands row is tagged 10. Hands 9
		// scrolls the tab down, while digits 11, past the list, leaves it unscrolled.
		TestApp.prefs().edit().putInt(TestApp.app().getString(R.string.key_NumOfUnlockedSkins), 12).putInt(TestApp.app().getString(R.string.key_CurrentHands), 9).putInt(TestApp.app().getString(R.string.key_CurrentDigits), 11).apply();
		MainActivity activity = TestApp.launch();
		List<View> hands = rows(activity.mSectionsPagerAdapter.handsListSectionFragment);
		assertEquals(10, hands.size());
		assertEquals(10, hands.get(9).getTag());
		assertTrue(activity.mSectionsPagerAdapter.handsListSectionFragment.getView().findViewById(R.id.tab).getScrollY() > 0);
		assertEquals(0, activity.mSectionsPagerAdapter.digitsListSectionFragment.getView().findViewById(R.id.tab).getScrollY());
	}

	@Test
	public void rowsOfATabPagedAwayStillDraw()
	{
		TestApp.placeWidgets(1);
		MainActivity activity = TestApp.launch();
		View row = rows(activity.mSectionsPagerAdapter.handsListSectionFragment).get(0);
		// Paging to the help tab detaches the hands tab, so its view is null. A row kept from
		// before must still draw without throwing.
		activity.mViewPager.setCurrentItem(3, false);
		TestApp.idle();
		assertEquals(null, activity.mSectionsPagerAdapter.handsListSectionFragment.getView());
		row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void transparentSkinRowShowsItsIconOnSkinsAndDigitsOnly()
	{
		TestApp.placeWidgets(1);
		MainActivity activity = TestApp.launch();
		// Row 4 is item 5. The skins and digits tabs show skin5icon, the hands tab shows
		// skin5_hands, and skins row 3 shows skin4 itself.
		int icon = TestApp.picture("skin5icon").getPixel(80, 80);
		assertEquals(icon, centrePixel(rows(activity.mSectionsPagerAdapter.skinListSectionFragment).get(4)));
		assertEquals(icon, centrePixel(rows(activity.mSectionsPagerAdapter.digitsListSectionFragment).get(4)));
		assertEquals(TestApp.picture("skin5_hands").getPixel(80, 80), centrePixel(rows(activity.mSectionsPagerAdapter.handsListSectionFragment).get(4)));
		assertEquals(TestApp.picture("skin4").getPixel(80, 80), centrePixel(rows(activity.mSectionsPagerAdapter.skinListSectionFragment).get(3)));
	}

	@Test
	public void leftAndRightButtonsMoveOneTabAndStopAtTheEnds()
	{
		TestApp.placeWidgets(1);
		MainActivity activity = TestApp.launch();
		View hands = activity.mSectionsPagerAdapter.handsListSectionFragment.getView();
		View digits = activity.mSectionsPagerAdapter.digitsListSectionFragment.getView();
		// Left on the first tab stays at 0; right moves to tab 1.
		hands.findViewById(R.id.goLeftButton).performClick();
		assertEquals(0, activity.mViewPager.getCurrentItem());
		hands.findViewById(R.id.goLeftButton).performClick();
		assertEquals(0, activity.mViewPager.getCurrentItem());
		hands.findViewById(R.id.goRightButton).performClick();
		assertEquals(1, activity.mViewPager.getCurrentItem());
		// On the last tab, right leaves the pager at 3.
		activity.mViewPager.setCurrentItem(3);
		TestApp.idle();
		digits.findViewById(R.id.goRightButton).performClick();
		assertEquals(3, activity.mViewPager.getCurrentItem());
	}
}
