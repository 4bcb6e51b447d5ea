/*
 * A page showing one image. Its drawable id travels in the arguments bundle, so the page can be
 * rebuilt from its arguments alone.
 */
package com.BelsaVex.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BelsaVex.R;

/**
 * Jedna strana objasnjenja: slika kako se dodaje widget.
 */
public class ExplanationFragment extends Fragment
{
	static final String KEY_IMAGE = "image";

	/**
	 * Pages are meant to be made here, not with the plain constructor, because onCreateView reads
	 * this argument.
	 */
	public static ExplanationFragment newInstance(int imageResId)
	{
		ExplanationFragment fragment = new ExplanationFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_IMAGE, imageResId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the pager adds the view. The layout's root has to be an
		// ImageView.
		ImageView image = (ImageView) inflater.inflate(R.layout.fragment_explanation, container, false);
		image.setImageResource(getArguments().getInt(KEY_IMAGE));
		return image;
	}
}
