/*
 * Makes one ExplanationFragment per instruction drawable, all in the constructor, and keeps them
 * for the adapter's life. The pager title for a page is read by position from the
 * explanation_titles array.
 */
package com.BelsaVex.customComponents;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import com.BelsaVex.R;
import com.BelsaVex.fragments.ExplanationFragment;

/**
 * Slike koje objasnjavaju dodavanje widgeta: opsta, HTC, Sony i Huawei.
 */
public class ExplanationsSectionsPagerAdapter extends FragmentPagerAdapter
{
	/**
	 * This order fixes the page indexes. explanation_titles must follow the same order and have an
	 * entry for each image.
	 */
	static final int[] images = {R.drawable.explanation_general, R.drawable.explanation_htc, R.drawable.explanation_sony, R.drawable.explanation_huawei};
	Fragment[] pages = new Fragment[images.length];
	String[] titles;

	public ExplanationsSectionsPagerAdapter(FragmentManager fragmentManager, Context context)
	{
		super(fragmentManager);
		for (int i = 0; i < images.length; i++)
			pages[i] = ExplanationFragment.newInstance(images[i]);
		titles = context.getResources().getStringArray(R.array.explanation_titles);
	}

	@Override
	public Fragment getItem(int position)
	{
		// Returns the same fragment each time, so the base class attaches it again instead of
		// adding a new one.
		return pages[position];
	}

	@Override
	public int getCount()
	{
		return pages.length;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return titles[position];
	}
}
