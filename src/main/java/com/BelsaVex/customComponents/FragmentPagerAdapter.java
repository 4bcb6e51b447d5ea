/*
 * Batches the pager's page changes into one FragmentTransaction. instantiateItem and destroyItem
 * open it lazily and queue attach, add or detach, and finishUpdate commits it and runs it at once.
 * Pages are reused only when getItem returns the same fragment for a position each time.
 */
package com.BelsaVex.customComponents;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over android.app.Fragment pages: each page is the fragment that getItem returns,
 * added to the pager on first use, then detached and attached again as the pager moves.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter
{
	FragmentManager fragmentManager;
	/**
	 * Shared between the pager callbacks of one update; null outside an update.
	 */
	FragmentTransaction transaction;

	public FragmentPagerAdapter(FragmentManager fragmentManager)
	{
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		Fragment fragment = getItem(position);
		if (transaction == null)
			transaction = fragmentManager.beginTransaction();
		// A detached fragment is attached again and a never-added one is added to the container.
		// One already added and attached is left as it is.
		if (fragment.isDetached())
			transaction.attach(fragment);
		else if (!fragment.isAdded())
			transaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if (transaction == null)
			transaction = fragmentManager.beginTransaction();
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container)
	{
		if (transaction != null)
		{
			// commitAllowingStateLoss does not throw when the activity state is already saved.
			// Running the pending transactions right away gives the fragments their views before
			// isViewFromObject compares them.
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return ((Fragment) object).getView() == view;
	}
}
