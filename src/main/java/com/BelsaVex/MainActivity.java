package com.BelsaVex;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.BelsaVex.customComponents.GfxUtils;
import com.BelsaVex.customComponents.SectionsPagerAdapter;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Date;

/**
 * Glavna klasa.
 * Prikazuje glavni prozor (kada je pokrenuto otvaranje aplikacije od strane korisnika).
 */
public class MainActivity extends Activity implements CMSMain.CMSMainInterface
{ 
	public static final String LOG_TAG = "MainActivity";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

	/**
	 * Pomoćna promenljiva, da li korisnik ima bilo kakve vidgete na home screen-u svog uredjaja.
	 */
	boolean areAddedWidgets;
	
	/**
	 * Sadrzi sve kombinacije (tabove) glavnog activity-a.
	 */
    SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * Pager za pregled kombinacija.
	 */
	public ViewPager mViewPager;

    /**
     * Tabovi: setovi, kazaljke, brojke.
     */
    PagerTabStrip tabs;

    /**
     * Da li treba da se zatvori activity posle zatvaranja interstitiala na exit?
     */
    boolean cmsShouldExit = false;

    /**
     * Da li može da bude prikazan APP_START interstitial.
     */
    boolean mayFireAppStartInterstitial = true;

	public static int noWidgetsExpReqCode = 231, expReqCode = 233;
    ImageLoader imageLoader;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Init screen info u GfxUtils-u.
        GfxUtils.init(MainActivity.this);

		// Da li ima dodat neki widget?
		ComponentName thisWidget = new ComponentName(this, ClockyWidgetProvider.class);
		int[] allWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(thisWidget);
		// With no widget placed, the explanation screen starts and this activity finishes. The
		// rest of onCreate still runs, so alarms and ads are set up anyway.
		if (allWidgetIds.length < 1)
        {
            areAddedWidgets = false;
			Intent explanation = new Intent(this, ExplanationActivity.class);
			startActivity(explanation);
		}
        else
            areAddedWidgets = true;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        if (!areAddedWidgets)
        {
            finish();
        }
		
		// Aktiviraj notifikacije.
		activateNotifications();
		
		// Podesi pagere (tab-ove).
        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager(), this);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        
        mViewPager.setAdapter(mSectionsPagerAdapter);

        tabs = (PagerTabStrip) findViewById(R.id.pager_title_strip);

        tabs.setTabIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
        // Sami calculate-ujemo velicinu fonta, ovdje.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                // The font is measured only after layout, when the strip has a real width and
                // height. The sample text holds both tall letters and letters that drop below the
                // line, so both fit.
                int textSize = GfxUtils.findMaxFontSizeToFitWidth("ASDKpqgy", tabs.getWidth(), tabs.getHeight(), new Paint());
                // A third of the fitted height leaves room for the tab indicator.
                tabs.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 3);
            }
        });
        tabs.setNonPrimaryAlpha(0.5f);

        // Podesi CMS servis:
        try
        {
            // The CMS is started only when the CMSfromServer resource is "YES"; failures are
            // logged so the activity still opens.
            CMSMain.startCMS(getString(R.string.CMSfromServer).equalsIgnoreCase("YES"));
        }
        catch (Exception e)
        {
            Log.i(LOG_TAG, "Pukao pri startCMS()!");
        }


        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache());
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config.build());

    }
    
    @Override
    protected void onResume()
    {
        super.onResume();

        // Da li ima dodat neki widget?
        // Ovde, za slucaj da ga je korisnik odma obrisao (posle explanation-a).
        ComponentName thisWidget = new ComponentName(this, ClockyWidgetProvider.class);
        int[] allWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(thisWidget);
        // This check is repeated because the user may have removed the widget while on the
        // explanation screen.
        if (allWidgetIds.length < 1)
        {
            finish();
        }

        CMSMain.resume(this, this);

        // Dohvati i postavi aktivni tab:
        prefs = getSharedPreferences((String) null, MODE_PRIVATE);
        // The default of 1 opens on the skins tab the first time, before onPause has saved any
        // tab.
        mViewPager.setCurrentItem(prefs.getInt(getString(R.string.key_CurrentTab), 1));
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();

        // Upamti aktivni tab:
        prefs = getSharedPreferences((String) null, MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(getString(R.string.key_CurrentTab), mViewPager.getCurrentItem());
        editor.apply();

        // Da bi se startni interstitial prikazao samo pri pokretanju.
        mayFireAppStartInterstitial = false;

        CMSMain.pause(this);
    }

	/**
	 * Metoda koja reaguje na klik dugmeta za setovanje vrednosti.
	 * @param v - view na koji je kliknuto
	 */
	public void setAll(View v)
	{
		onBackPressed();
	}
	
	/**
	 * Override-uje back press: prikazuje exit interstitial ili zatvara activity.
	 */
	@Override
	public void onBackPressed()
	{
	    // Ako CMS obradi back, izadji samo ako je exit vec trazen; inace pokusaj exit interstitial.
	    if (CMSMain.onBackPressed())
        {
            if (cmsShouldExit)
                finish();
        }
	    else
        {
			cmsShouldExit = true;
            if (!CMSMain.showInterstitialForActionID(this, getString(R.string.appExitInterstitialId)))
                finish();
        }
	}

    /**
     * Metoda koja poziva {@link AlarmService} servis za rukovanje alarmima, kako bi isti podesio daljne vremenske intervale
     * za otključavanje novih setova/skinova.<br />
     * Neophodno je i deklarisati {@link AlarmReceiver} u manifestu.
     */
    private void activateNotifications()
    {
        // Notifikacije aktiviraj samo ako se radi o prvom pokretanju ove aplikacije.
        String key_FirstTimeRun = getString(R.string.key_FirstTimeRun);
        prefs = getSharedPreferences((String) null, MODE_PRIVATE);
        // Runs only on the first launch. Later alarms chain from AlarmReceiver and are set again
        // after boot.
        if (prefs.getBoolean(key_FirstTimeRun, true))
        {
            AlarmService alarm = new AlarmService(this);
            alarm.startAlarm();
            editor = prefs.edit();
            editor.putBoolean(key_FirstTimeRun, false);
            editor.apply();
        }
    }

    // Po povratku iz explanation-a prikazuje exit interstitial.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == expReqCode)
        {
            CMSMain.showInterstitialForActionID(this, getString(R.string.appExitInterstitialId));
        }
    }

    @Override
    public void onCMSReady(boolean ready)
    {

    }

    @Override
    public void bannerAvaiableForActionID(String actionId)
    {
        ViewGroup banner = CMSMain.bannerViewForActionID(this, getString(R.string.bannerId));
        if (banner != null)
        {
            RelativeLayout bannerR = (RelativeLayout)findViewById(R.id.bannerR);
            bannerR.removeAllViews();
            bannerR.addView(banner);
            bannerR.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bannerUnavaibleForActionID(String actionId)
    {
        findViewById(R.id.bannerR).setVisibility(View.GONE);
    }

    @Override
    public void fullScreenADdisplayedForActionID(String actionID)
    {

    }

    @Override
    public void fullScreenADclosedForActionID(String actionID)
    {
        if (actionID.equalsIgnoreCase(getString(R.string.appExitInterstitialId)) && cmsShouldExit)
            finish();
    }

    @Override
    public void stickeeAvaiableForActionID(String actionId)
    {
        try {
            CMSMain.showStickeeForActionID(this, getString(R.string.stickeezId));
        } catch (Exception e) {
            Log.i(LOG_TAG, "Pukao poziv za stickeez!");
        }
    }

    @Override
    public void stickeeViewAvaiableForActionID(String actionId)
    {
        RelativeLayout stickyR = (RelativeLayout)findViewById(R.id.stickyR);
        if (stickyR != null) {
            ViewGroup sticky = CMSMain.stickyViewForActionID(this, getString(R.string.stickeezId));
            if (sticky != null) {    // Predpostavljamo da je uvek prosledjen isti id!
                int stickySize = Math.min(GfxUtils.screenWidth, GfxUtils.screenHeight) / 5;
                sticky.setLayoutParams(new RelativeLayout.LayoutParams(stickySize, stickySize));
                stickyR.removeAllViews();
                stickyR.addView(sticky);
            }
        }
    }

    @Override
    public void nativeAvaiableForActionID(String actionId)
    {
        ArrayList<CMSAd> nativeAds = CMSMain.getNativeAdsForActionID(this, getString(R.string.nativeId));
        if (nativeAds != null && nativeAds.size() != 0)
        {
            // Ads are handed out in order to the enabled pages: skins, hands, digits, then help.
            // The method returns as soon as the list runs out, so a later page may get none.
            int adCounter = 0;
            if ("YES".equalsIgnoreCase(getString(R.string.bg_settings_native_ads_enabled)))
            {
                mSectionsPagerAdapter.skinListSectionFragment.nativeAd = nativeAds.get(adCounter);
                // If a fragment's view does not exist yet, it only keeps the ad; its layout is
                // updated when it is shown, which is tracked by shownNativeAd.
                if (mSectionsPagerAdapter.skinListSectionFragment.getView() != null && !mSectionsPagerAdapter.skinListSectionFragment.shownNativeAd)
                    mSectionsPagerAdapter.skinListSectionFragment.updateNativeAdLayout();

                if (++adCounter >= nativeAds.size())
                    return;
            }
            if ("YES".equalsIgnoreCase(getString(R.string.hands_settings_native_ads_enabled)))
            {
                mSectionsPagerAdapter.handsListSectionFragment.nativeAd = nativeAds.get(adCounter);
                if (mSectionsPagerAdapter.handsListSectionFragment.getView() != null && !mSectionsPagerAdapter.handsListSectionFragment.shownNativeAd)
                    mSectionsPagerAdapter.handsListSectionFragment.updateNativeAdLayout();

                if (++adCounter >= nativeAds.size())
                    return;
            }
            if ("YES".equalsIgnoreCase(getString(R.string.digits_settings_native_ads_enabled)))
            {
                mSectionsPagerAdapter.digitsListSectionFragment.nativeAd = nativeAds.get(adCounter);
                if (mSectionsPagerAdapter.digitsListSectionFragment.getView() != null && !mSectionsPagerAdapter.digitsListSectionFragment.shownNativeAd)
                    mSectionsPagerAdapter.digitsListSectionFragment.updateNativeAdLayout();

                if (++adCounter >= nativeAds.size())
                    return;
            }
            if ("YES".equalsIgnoreCase(getString(R.string.help_settings_native_ads_enabled)))
            {
                mSectionsPagerAdapter.helpFragment.nativeAd = nativeAds.get(adCounter);
                if (mSectionsPagerAdapter.helpFragment.getView() != null && !mSectionsPagerAdapter.helpFragment.shownNativeAd)
                    mSectionsPagerAdapter.helpFragment.updateNativeAdLayout();
            }
        }
    }

    @Override
    public void onRewardForVideo()
    {

    }

    @Override
    public void onGetCurrentServerTime(Date currentServerTime)
    {

    }

    @Override
    public void startInterstitialAvaiableForActionID(String actionId)
    {
        if (mayFireAppStartInterstitial)
            CMSMain.showStartInterstitialForActionID(this, getString(R.string.appStartInterstitialId));
    }
}
