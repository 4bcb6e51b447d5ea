/*
 * Fixed picker tabs. Positions 0 to 2 are list fragments for hands, skins and digits, each given
 * in itemKey the preference key it writes. Any later position gets the help fragment. The
 * fragments are public fields made with the adapter, so callers reach a tab's fragment directly.
 * The page count follows the tab_titles array, not the number of fragments.
 */
package com.BelsaVex.customComponents;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import com.BelsaVex.R;
import com.BelsaVex.fragments.HelpFragment;
import com.BelsaVex.fragments.ItemsListSectionFragment;

/**
 * Tabovi glavnog activity-a: kazaljke, skinovi, brojke i pomoc.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter
{
	public ItemsListSectionFragment handsListSectionFragment = new ItemsListSectionFragment();
	public ItemsListSectionFragment skinListSectionFragment = new ItemsListSectionFragment();
	public ItemsListSectionFragment digitsListSectionFragment = new ItemsListSectionFragment();
	public HelpFragment helpFragment = new HelpFragment();
	String[] titles;

	public SectionsPagerAdapter(FragmentManager fragmentManager, Context context)
	{
		super(fragmentManager);
		// itemKey is set here, before the pager first attaches these fragments.
		handsListSectionFragment.itemKey = context.getString(R.string.key_CurrentHands);
		skinListSectionFragment.itemKey = context.getString(R.string.key_CurrentSkin);
		digitsListSectionFragment.itemKey = context.getString(R.string.key_CurrentDigits);
		titles = context.getResources().getStringArray(R.array.tab_titles);
	}

	@Override
	public Fragment getItem(int position)
	{
		// Every position past 2 returns the one help fragment.
		switch (position)
		{
			case 0:
				return handsListSectionFragment;
			case 1:
				return skinListSectionFragment;
			case 2:
				return digitsListSectionFragment;
			default:
				return helpFragment;
		}
	}

	@Override
	public int getCount()
	{
		// The tests expect four titles.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return titles[position];
	}
}
