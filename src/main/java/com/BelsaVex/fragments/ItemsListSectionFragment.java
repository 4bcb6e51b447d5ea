package com.BelsaVex.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.BelsaVex.ClockyWidgetProvider;
import com.BelsaVex.MainActivity;
import com.BelsaVex.R;
import com.BelsaVex.customComponents.AutoResizeTextView;
import com.BelsaVex.customComponents.GfxUtils;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One pager tab that lists skins, digits or hands for itemKey. Unlocked rows save the selection
 * and refresh the widget; locked rows only show a notice.
 */
public class ItemsListSectionFragment extends Fragment 
{
	public final static String LOG_TAG = "ItemsListSectFrag";
	
	/**
	 * Preference key holding the selected 1-based item; it also decides which drawable names are
	 * built. It must be set before onCreateView.
	 */
	public String itemKey; 			//Nesto slicno onom sto je bilo za skin
	
	SharedPreferences prefs;
	/**
	 * Capped at total_num_of_skins; rows with index below this value are clickable.
	 */
	int numOfUnlockedItems;
	View rootView;
	
	//Native ad
	public boolean shownNativeAd = false;
	public CMSAd nativeAd = null;
	
	/**
	 * 1-based number of the selected item, matching the tags on unlocked rows.
	 */
	int currentItem = 1;
	
	//Scroll
	int scrollY = -1;
	
	//Single drawable koji ce da se koristi za lock
	static BitmapDrawable lockDrawable = null;
	
	/**
	 * Bitmaps are recycled while the rows still exist, before the view hierarchy is released.
	 */
	@Override
	public void onDestroyView() 
	{
		
		//Skidam sliku svima
		recycleBitmaps();
		
		//Nastavljam normalno...
		super.onDestroyView();
	}
	
	/**
	 * Recycles the bitmap behind each row's image background. The shared lockDrawable is the
	 * foreground image, so it is not recycled here.
	 */
	private void recycleBitmaps()
	{
        ViewGroup itemsList = (ViewGroup) rootView.findViewById( R.id.items_list );
        for (int i=0; i < itemsList.getChildCount(); i++)
        {
        	// The native ad row has no itemImage, so iv can be null and is skipped.
        	ImageView iv = (ImageView) itemsList.getChildAt( i ).findViewById( R.id.itemImage );
        	if ( iv != null )
        	{
	        	Drawable drawable = iv.getBackground();
	        	if ( drawable instanceof BitmapDrawable )
	        	{
	        		((BitmapDrawable) drawable).getBitmap().recycle();
	        		iv.setBackgroundDrawable(null);
	        		iv.setImageBitmap(null);
	        	}
        	}
        }
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		rootView = inflater.inflate( R.layout.fragment_items_list, container, false);

		//Postavljam listener za dugme
		View goLeftButton = rootView.findViewById( R.id.goLeftButton );
		if ( goLeftButton != null )
		{
			goLeftButton.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					moveToNeighbourTab( false );
				}
			});
		}
		
		//Postavljam listener za dugme
		View goRightButton = rootView.findViewById( R.id.goRightButton );
		if ( goRightButton != null )
		{
			goRightButton.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					moveToNeighbourTab( true );
				}
			});
		}
		
		//Postavljam da expanduje na 3/5 sirine ekrana
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( GfxUtils.screenWidth*3/5, GfxUtils.screenHeight );
		params.addRule( RelativeLayout.CENTER_IN_PARENT );
		rootView.findViewById( R.id.tab ).setLayoutParams( params );
		
		//Prvo uzimam trenutno selektovani skin
		prefs = getActivity().getSharedPreferences((String) null, Context.MODE_PRIVATE);
		// Defaults to item 1 when nothing has been saved yet.
		currentItem = prefs.getInt(itemKey, 1);
	
		//Takodje ovde ucitavam koliko treba biti na listi
		int totalNumOfSkins = getResources().getInteger( R.integer.total_num_of_skins );
		int startNumOfUnlockedSkins = getResources().getInteger( R.integer.start_num_of_unlocked_skins );
		numOfUnlockedItems = prefs.getInt( getString(R.string.key_NumOfUnlockedSkins), startNumOfUnlockedSkins );
			
		//Ne moze biti vise otkljucanih nego ukupno
		if ( numOfUnlockedItems > totalNumOfSkins ) numOfUnlockedItems = totalNumOfSkins;
        
		//Selektovani item, za scroll na sredinu
        View selectedItem = null;
		
		//Punim listu skinovima
        LinearLayout itemsList = (LinearLayout) rootView.findViewById( R.id.items_list );
        
        //Pravim onclick listenere
        View.OnClickListener unlockedOnClickListener = new View.OnClickListener() 
        {
			@Override
			public void onClick(View v)
			{
				selectItem( v );
			}
		};
		
		View.OnClickListener lockedOnClickListener = new View.OnClickListener() 
        {
			@Override
			public void onClick(View v)
			{
				showAlertLocked(v.getContext());
			}
		};
		
		//Na malim ekranima ucitavam slike u pola rezolucije
		BitmapFactory.Options bmpOptions = null;
		if ( GfxUtils.isSmallScreen )
		{
			bmpOptions = new BitmapFactory.Options();
			// Decodes at half width and height, a quarter of the pixels, on small screens.
			bmpOptions.inSampleSize = 2;
			bmpOptions.inJustDecodeBounds = false;
		}
        
        // The native ad row goes in before row startNumOfUnlockedSkins, so it sits between the
        // starting free items and the rest, and shifts the child indexes after it.
        for (int i = 0; i < totalNumOfSkins; i++)
        {
        	//Da li je vreme da stavim native ad?
        	if ( i == startNumOfUnlockedSkins )
        	{
        		//Stavljam native ad na kraj user unlocked itema
        		itemsList.addView( inflater.inflate( R.layout.layout_native_ads, itemsList, false) );
        	}
        	
        	//Slika u kojoj je skin
			String resName = "skin5icon";	//Ovaj isti za transparentni skin i brojke

        	//Ime slike zavisi od vrste itema
        	if ( itemKey.equalsIgnoreCase( getString( R.string.key_CurrentSkin ) ) )
        	{
        		// transparent_background_order_num is 1-based, so with 5 the row with i == 4 uses
        		// the shared skin5icon image.
        		if ( i == getResources().getInteger( R.integer.transparent_background_order_num ) - 1 )
            	{
        			resName = "skin5icon";
            	}
        		else
        			resName = "skin" + (i+1); 
        	}
        	else 	if ( itemKey.equalsIgnoreCase( getString( R.string.key_CurrentDigits ) ) )
        	{
                if ( i == getResources().getInteger( R.integer.transparent_background_order_num ) - 1 )
            	{
            		resName = "skin5icon";
            	}
            	else
            		resName = "brojke" + (i+1);
        	}
        	else if ( itemKey.equalsIgnoreCase( getString( R.string.key_CurrentHands ) ) )
        	{
	        	//Za sada ne postoji transparent skin za hands!
        		resName = "skin" + (i+1) + "_hands";
        	}
        	// Returns 0 if no drawable has this name. The decode then yields null and the row
        	// image is left empty.
        	int imageResId  = this.getResources().getIdentifier( resName, "drawable", this.getActivity().getPackageName() );

        	//Pravim prostor za skin
        	View item = inflater.inflate( R.layout.layout_item_row, itemsList, false );
        	
        	//Setujem sve
    		RelativeLayout.LayoutParams paramsIv = new RelativeLayout.LayoutParams( GfxUtils.screenWidth*3/5, GfxUtils.screenWidth*3/5 );
    		paramsIv.addRule( RelativeLayout.CENTER_IN_PARENT );
    		item.findViewById( R.id.itemImage ).setLayoutParams( paramsIv );
    		item.findViewById( R.id.itemImage ).setBackgroundDrawable( new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), imageResId, bmpOptions)) );
        	
    		if ( i < numOfUnlockedItems )
    		{
    			// The tag is the 1-based item number that selectItem saves. Locked rows have no
    			// tag.
    			item.setTag( i+1 );
	        	item.setOnClickListener( unlockedOnClickListener );
    		}
    		else
    		{
    			//Potrebno je da promenim sliku prvo
    			if ( lockDrawable == null )
    			{
    				// One lock drawable is shared across all fragments; it is static and decoded
    				// only once.
    				lockDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.zakljucana_bg, bmpOptions));
    			}
    			((ImageView)item.findViewById( R.id.itemImage )).setImageDrawable( lockDrawable );
    			
    			item.setOnClickListener( lockedOnClickListener );
    		}
    		
    		//Dodajem na listu
    		itemsList.addView( item );
    		
    		// If the saved item is out of range, selectedItem stays null.
    		if ( i == currentItem - 1 )
    		{
    			selectedItem = item;
    		}
        }
			    
		//Native ad
		if ( nativeAd != null )
		{
			updateNativeAdLayout();
		}
		else
		{
			rootView.findViewById( R.id.nativeAdContainerR ).setVisibility( View.GONE );
			rootView.findViewById( R.id.topLineV ).setVisibility( View.GONE );
			rootView.findViewById( R.id.bottomLineV ).setVisibility( View.GONE );
		}
		
		//Scrollujem na sredinu na izabrani
		scrollToSelectedItem( selectedItem );
		
		//Scroll na prethodno snimljeni poslednji poziciju
		scrollToLastSavedPosition();
		
		//Update listu
    	updateListSelection();
		
		return rootView;
	}
	
	public void updateNativeAdLayout()
	{
		//Na pocetku uzimam pointer ka layoutu
		RelativeLayout container = (RelativeLayout) rootView.findViewById( R.id.nativeAdContainerR );
		
		//Na samom pocetku stavljam sliku
		ImageView iconI  = (ImageView) container.findViewById( R.id.nativeAdI );
		try
		{
			ImageLoader.getInstance().displayImage( nativeAd.iconLink(), iconI );
		}
		catch ( Exception e )
		{
			Log.i( LOG_TAG, "Greska pri ucitavanju nativa ad slike!" );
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
	
	/**
	 * Shows an interstitial, saves the clicked item under itemKey, re-highlights the rows, then
	 * broadcasts to the widget provider so it redraws.
	 */
	private void selectItem( View v )
	{
		//Let CMS do its thang
		CMSMain.showInterstitialForActionID(
				getActivity(),
				getString( R.string.innerInterstitialId ));

		//Na pocetku uzimam preferences
		prefs = getActivity().getSharedPreferences((String) null, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		//Uzimam broj izabranog itema
		currentItem = (Integer)v.getTag();
			
		//Snimam skinie
		editor.putInt( itemKey, currentItem );
		
		//Cuvam promenu
		editor.apply();
		
		//Update listu
    	updateListSelection();
		
		//I na kraju radim update widgeta preko broadcasta
        Intent updateIntent = new Intent(getActivity(), ClockyWidgetProvider.class);
        getActivity().sendBroadcast(updateIntent);
	}

	private void moveToNeighbourTab( boolean next )
	{
		ViewPager viewPager = ((MainActivity)getActivity()).mViewPager;
		int currentTab = viewPager.getCurrentItem();
		
		//Moving
		if ( next ) currentTab++;
		else  currentTab--;
		
		//Checking bounds
		if ( currentTab >= viewPager.getAdapter().getCount() ) currentTab = viewPager.getAdapter().getCount() - 1;
		else if ( currentTab < 0 ) currentTab = 0;
		
		//Moving to tab
		viewPager.setCurrentItem( currentTab, true );
	}
	
	private void updateListSelection()
	{
        LinearLayout itemsList = (LinearLayout) rootView.findViewById( R.id.items_list );
        //Idem kroz sve child views
        int numOfChildren = itemsList.getChildCount();
        for ( int i = 0; i < numOfChildren; i++ )
        {
        	View child = itemsList.getChildAt( i );
        	
        	//Ako taj view nije item view, moram da ga preskocim
        	if ( child.getId() != R.id.item )
        		continue;
        	
        	//Ako je tag isti kao currentItem, item je selektovan
        	if ( child.getTag() == (Integer) currentItem )
        	{
        		child.setBackgroundResource( R.color.selected_skin_color );
        	}
        	else
        	{
        		//Za sada ne radim nista za outline!
        		child.setBackgroundResource( R.color.transparent_color );
        	}
        }
	}
	
	@Override
	public void onPause() 
	{
		//Pamtim trenutnu scroll poziciju taba
		rootView.findViewById( R.id.tab ).post(new Runnable() 
        {
            // Runs after pause, so the position is stored once the current layout pass has
            // finished.
            public void run() 
            {
            	//View je mozda vec unisten
                if (rootView != null )
                    scrollY = rootView.findViewById( R.id.tab ).getScrollY();
            }
        });
		
		super.onPause();
	}
	
	private void scrollToSelectedItem( final View selectedView )
	{
        //Centriram izabrani item
        rootView.findViewById( R.id.tab ).post(new Runnable() 
        {
            public void run() 
            {
                // No row is selected when the saved item is out of range.
                if ( selectedView == null ) return;
                // Centres the row inside the tab: for a 1000 px tab, a 300 px row and a row top of
                // 1200, the target is 1200 - (1000-300)/2 = 850.
                int newTargetY = selectedView.getTop() - (rootView.findViewById( R.id.tab ).getBottom()-rootView.findViewById( R.id.tab ).getTop() - (selectedView.getBottom()-selectedView.getTop()))/2;

                //Ne scrollujem iznad vrha
                if ( newTargetY < 0 ) newTargetY = 0;
                rootView.findViewById( R.id.tab ).scrollTo( selectedView.getLeft(), newTargetY );
            }
        });
	}
	
	/**
	 * -1 means no position has been saved; only a value saved by onPause is restored.
	 */
	private void scrollToLastSavedPosition()
	{
		//No scrolling
		if ( scrollY < 0 ) return;
		
		//Scrollujem
		rootView.findViewById( R.id.tab ).post(new Runnable() 
        {
            public void run() 
            {
            	rootView.findViewById( R.id.tab ).scrollTo( rootView.findViewById( R.id.tab ).getScrollX(), scrollY );
            }
        });
	}
	
	private void showAlertLocked( final Context context )
	{
		//Pravim alertdialog da obavestim da je item zakljucan
		new AlertDialog.Builder(context)
				.setTitle(context.getString( R.string.alert_title_notice ))
				.setMessage(context.getString( R.string.alert_message_background_locked ))
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

					}

				})

				// Set dialog icon
				.setCancelable(false).setIcon(R.drawable.ic_launcher)

				// Prikazi dijalog
				.show();
	}
}
