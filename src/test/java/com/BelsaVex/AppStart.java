/*
 * Drives a manual run rather than checking results. Only the image of the first widget is saved.
 * The screen picture is the activity's decor view, with the latest dialog drawn centred over it
 * while one is showing.
 */
package com.BelsaVex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its Android host: places -Dwidgets clock widgets (default 1)
 * as the home screen would, launches MainActivity as the launcher does, follows the activity it
 * starts, prints the screen's texts and saves target/screen.png (and target/widget.png) drawn
 * with native graphics (package-info).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		Application app = TestApp.app();
		// Integer.getInteger reads the system property; 0 or below places no widget.
		int widgets = Integer.getInteger("widgets", 1);
		// Placing the widgets runs the provider's update, which draws them.
		int[] ids = widgets > 0 ? TestApp.placeWidgets(widgets) : new int[0];
		Activity activity = TestApp.launch();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// When MainActivity finishes itself and starts another screen, as a first launch with no
		// widget does, the started intent is built as ExplanationActivity, the screen the user
		// would land on.
		if (activity.isFinishing() && started != null)
			activity = Robolectric.buildActivity(ExplanationActivity.class, started).setup().get();
		TestApp.idle();

		System.out.println("Showing: " + activity.getClass().getSimpleName());
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		screen.draw(canvas);
		printTexts(screen);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			View dialogView = dialog.getWindow().getDecorView();
			System.out.println("Dialog:");
			printTexts(dialogView);
			// Centres the dialog: on a 480x800 screen a 400x300 dialog is shifted by 40 and 250.
			canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		save(picture, "target/screen.png");
		if (ids.length > 0)
		{
			// The shadow's widget view has no size of its own, so it is measured and laid out at a
			// fixed 160 by 160 px before drawing.
			View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(ids[0]);
			widget.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
			widget.layout(0, 0, 160, 160);
			Bitmap widgetPicture = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
			widget.draw(new Canvas(widgetPicture));
			save(widgetPicture, "target/widget.png");
		}
	}

	static void printTexts(View view)
	{
		// Walks the tree depth-first and prints only text views that are shown.
		if (view instanceof TextView && view.isShown())
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}

	static void save(Bitmap picture, String path) throws Exception
	{
		// The stream is closed even if compress throws. The path is relative to the working
		// directory, and target has to exist already.
		try (FileOutputStream out = new FileOutputStream(path))
		{
			// PNG is lossless, so the quality of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + path);
	}
}
