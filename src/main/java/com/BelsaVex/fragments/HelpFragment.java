package com.BelsaVex.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BelsaVex.ExplanationActivity;
import com.BelsaVex.MainActivity;
import com.BelsaVex.R;
import com.BelsaVex.customComponents.AutoResizeTextView;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Help tab of the main pager: opens the explanation screen, the more-apps link, a button to the
 * previous tab, and an optional native ad block.
 */
public class HelpFragment extends Fragment 
{
	public final static String LOG_TAG = "HelpFragment";
	
	//Native ad
	public boolean shownNativeAd = false;
	/**
	 * When set before the view is built, onCreateView fills the ad block; otherwise the block and
	 * both divider lines are hidden.
	 */
	public CMSAd nativeAd = null;
	
	View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{	
		// Kept in a field because updateNativeAdLayout looks views up through it, so it must only
		// run after onCreateView.
		rootView = inflater.inflate( R.layout.fragment_help, container, false);

		//Postavljam listener do dugmeceta
		rootView.findViewById( R.id.help_button ).setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				//Pravim intent
				Intent explanation = new Intent( getActivity(), ExplanationActivity.class );
				
				//Pokrecem activity for result
				getActivity().startActivityForResult( explanation, MainActivity.expReqCode);
			}
		});
		
		//Postavljam listener na dugme za jos aplikacija
		rootView.findViewById( R.id.more_apps_button ).setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				//Pravim intent
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        
		        //Postavljam uri za intent
		        intent.setData(Uri.parse(
		                getString(R.string.more_apps)));
		        
		        //Pokrecem activity
		        startActivity(intent);
			}
		});
		
		//go left button listener
		rootView.findViewById( R.id.goLeftButton ).setOnClickListener( new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				moveToLeftTab();
			}
		});
		
		//Native ad
		if ( nativeAd != null )
		{
			// Fills and shows the ad block, including both divider lines.
			updateNativeAdLayout();
		}
		else
		{
			rootView.findViewById( R.id.nativeAdContainerR ).setVisibility( View.GONE );
			rootView.findViewById( R.id.topLineV ).setVisibility( View.GONE );
			rootView.findViewById( R.id.bottomLineV ).setVisibility( View.GONE );
		}
		
		return rootView;
	}
	
	private void moveToLeftTab()
	{
		// Assumes the host is MainActivity; any other host throws ClassCastException.
		ViewPager viewPager = ((MainActivity)getActivity()).mViewPager;
		// Steps back one tab and clamps at 0, so on the first tab the press leaves the pager where
		// it is.
		int currentTab = viewPager.getCurrentItem();
		
		//Moving
		currentTab--;
		
		//Checking bounds
		if ( currentTab < 0 ) currentTab = 0;
		
		//Moving to tab
		viewPager.setCurrentItem( currentTab, true );
	}
	
	/**
	 * Binds nativeAd into the ad container and shows it. Requires rootView and nativeAd to be
	 * non-null, and sets shownNativeAd.
	 */
	public void updateNativeAdLayout()
	{
		//Na pocetku uzimam pointer ka layoutu
		RelativeLayout container = (RelativeLayout) rootView.findViewById( R.id.nativeAdContainerR );
		
		//Na samom pocetku stavljam sliku
		ImageView iconI  = (ImageView) container.findViewById( R.id.nativeAdI );
		// A failed icon load is only logged, so the title, button and click registration still
		// run.
		try
		{
			ImageLoader.getInstance().displayImage( nativeAd.iconLink(), iconI );
		}
		catch ( Exception e )
		{
			Log.i( LOG_TAG, "Greska pri ucitavanju nativa ad slicice!" );
		}
		
		//Postavljam naslov i tekst dugmeta
		AutoResizeTextView adTitle = (AutoResizeTextView) container.findViewById( R.id.nativeTitleT );
		adTitle.setText( nativeAd.getName() );
		AutoResizeTextView buttonAd = (AutoResizeTextView) container.findViewById( R.id.nativeGetT );
		buttonAd.setText( nativeAd.getCallToAction() );
		
		//Sada registrujem container kao klikabilan
		nativeAd.registerViewForInteraction( getActivity(), container );
		
		//I sada dodajem must include view (ako postoji)
		View mustView = nativeAd.mustIncludeView( getActivity() );
		// If this is called again on the same view, another must-include view is added next to the
		// previous one.
		RelativeLayout mustIncludeViewContainer = (RelativeLayout) container.findViewById( R.id.mustIncludeViewContainer1R );
		if ( mustView != null )
		{
			mustIncludeViewContainer.addView( mustView );
		}
		
		//Na kraju postavljam flag da je prikazano
		shownNativeAd = true;
		
		//Show na sve container
		container.setVisibility( View.VISIBLE );
		rootView.findViewById( R.id.topLineV ).setVisibility( View.VISIBLE );
		rootView.findViewById( R.id.bottomLineV ).setVisibility( View.VISIBLE );
	}
}
