/*
 * Shows widget-setup instructions in a tabbed pager, opening on a page chosen by device
 * manufacturer, and raises a dialog when no clock widget is placed. onCreate sets the layout, then
 * sizes the title, builds the tabs and checks for widgets, in that order. onResume and onPause
 * pass the lifecycle to CMSMain. The CMSMainInterface callbacks put banner and sticky views into
 * their layout containers when offered, and finish the activity when the exit interstitial closes
 * while cmsShouldExit is set.
 */
package com.BelsaVex;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelsaVex.customComponents.ExplanationsSectionsPagerAdapter;
import com.BelsaVex.customComponents.GfxUtils;
import com.kovacnicaCmsLibrary.CMSMain;

import java.util.Date;

/**
 * Objasnjava korisniku kako treba da uradi kako bi postavio widget na svoj start screen.
 */
public class ExplanationActivity extends Activity implements CMSMain.CMSMainInterface
{
	public static final String LOG_TAG = "ExplanationActivity";

	/**
	 * Returns the adapter made in updateTabs, so it is null until onCreate has run.
	 */
	public ExplanationsSectionsPagerAdapter getSectionsPagerAdapter()
	{
		return mExplanationsSectionsPagerAdapter;
	}
	
	ExplanationsSectionsPagerAdapter mExplanationsSectionsPagerAdapter;
	ViewPager mViewPager;
    boolean cmsShouldExit = false;		// Da li treba exit posle zatvaranja full screen ad-a?
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		

        super.onCreate(savedInstanceState);
        // The layout must be set before the helpers below, because each of them looks up views by
        // id.
        setContentView(R.layout.activity_explanation);
        
        // Relies on GfxUtils.screenWidth and GfxUtils.scale, which GfxUtils.init fills in;
        // MainActivity.onCreate calls it before starting this activity.
        adjustTitleSize();
        
        updateTabs();

        showNoWidgetAlert();
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Passes this activity as the CMSMainInterface whose callbacks below handle banners,
		// stickies and interstitials.
		CMSMain.resume(this, this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		CMSMain.pause(this);
	}
	
	/**
	 * Ako CMS ne obradi back, radi uobicajeno.
	 */
	@Override
	public void onBackPressed()
	{
		// A true result means CMSMain consumed the press, so the activity closes only when it
		// returns false.
		if (!CMSMain.onBackPressed())
		    super.onBackPressed();
	}

    /**
     * Podesava velicinu fonta naslova.
     */
    private void adjustTitleSize()
    {
        TextView titleTv = (TextView)findViewById(R.id.title_explanations);
        String text = titleTv.getText().toString();
        Paint textPaint = titleTv.getPaint();
        // The screen width is passed as both limits. The pixel result is divided by GfxUtils.scale
        // before setTextSize(float), which takes sp units.
        int newFontSize = GfxUtils.findMaxFontSizeToFitWidth(text, GfxUtils.screenWidth, GfxUtils.screenWidth, textPaint);
        titleTv.setTextSize(newFontSize / GfxUtils.scale);
    }

	private void updateTabs()
	{
        mExplanationsSectionsPagerAdapter = new ExplanationsSectionsPagerAdapter(getFragmentManager(), this);
        mViewPager = (ViewPager) findViewById(R.id.pagerExp);
        mViewPager.setAdapter(mExplanationsSectionsPagerAdapter);

        PagerTabStrip tabs = (PagerTabStrip) findViewById(R.id.pager_title_strip_exp);
        tabs.setTabIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
        tabs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tabs.setNonPrimaryAlpha(0.5f);

        // Automatski skroluj do slike odredjenog proizvodjaca.
        if (Build.MANUFACTURER.equalsIgnoreCase("htc"))
            mViewPager.setCurrentItem(1);                                       // HTC, Sony, Huawei.
        else if (Build.MANUFACTURER.equalsIgnoreCase("huawei"))
            mViewPager.setCurrentItem(3);
        else if (Build.MANUFACTURER.equalsIgnoreCase("sony"))
            mViewPager.setCurrentItem(2);
        else
            mViewPager.setCurrentItem(0);                                       // U suprotnom, prvi tab.

        // Setuj listener za default dugme (back):
        findViewById(R.id.exit_explanations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button goes through onBackPressed, so CMSMain still gets the first
                // chance at the press.
                onBackPressed();
            }
        });
	}

    private void showNoWidgetAlert()
    {
        ComponentName thisWidget = new ComponentName(this, ClockyWidgetProvider.class);
        int[] allWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(thisWidget);
        // An empty array means no ClockyWidgetProvider instance is on the home screen, and only
        // then is the dialog shown.
        if (allWidgetIds.length < 1) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.alert_title_notice))
                    .setMessage(getString(R.string.alert_message_add_widget))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {

                        // The listener does nothing. The button still dismisses the dialog, and
                        // with setCancelable(false) it is the only way to close it.
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    })
                    .setCancelable(false)
                    .setIcon(R.drawable.ic_launcher)
                    .show();
        }
    }

    @Override
    public void onCMSReady(boolean ready)
    {

    }

    @Override
    public void bannerAvaiableForActionID(String actionId)
    {
        // The banner is fetched by the bannerId resource, not by the actionId argument.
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
        // GONE rather than INVISIBLE, so the empty container takes no layout space.
        findViewById(R.id.bannerR).setVisibility(View.GONE);
    }

    @Override
    public void fullScreenADdisplayedForActionID(String actionId)
    {

    }

    @Override
    public void fullScreenADclosedForActionID(String actionID)
    {
        // Only the exit interstitial can finish the activity, and only while cmsShouldExit is
        // true; other full-screen ads closing leave it open.
        if (actionID.equalsIgnoreCase(getString(R.string.appExitInterstitialId)) && cmsShouldExit)
        {
            finish();
        }
    }

    @Override
    public void stickeeAvaiableForActionID(String actionId)
    {
        try {
            // A failure is only logged, so a broken sticky call never stops the activity.
            CMSMain.showStickeeForActionID(this, getString(R.string.stickeezId));
        } catch (Exception e) {
            Log.i("Lock", "Pukao poziv za stickeez!");
        }
    }

    @Override
    public void stickeeViewAvaiableForActionID(String actionId)
    {
        RelativeLayout stickyR = (RelativeLayout)findViewById(R.id.stickyR);
        if (stickyR != null) {
            ViewGroup sticky = CMSMain.stickyViewForActionID(this, getString(R.string.stickeezId));
            if (sticky != null) {    // Predpostavljamo da je uvek prosledjen isti id!
                // The sticky is a square one fifth of the shorter screen side, e.g. 1080x1920
                // gives min 1080 / 5 = 216 px.
                int stickySize = Math.min(GfxUtils.screenWidth, GfxUtils.screenHeight) / 5;
                sticky.setLayoutParams(new RelativeLayout.LayoutParams(stickySize, stickySize));
                stickyR.removeAllViews();
                stickyR.addView(sticky);
            }
        }
    }

    /**
     * This and the other empty callbacks only satisfy CMSMainInterface; those events are ignored
     * here.
     */
    @Override
    public void nativeAvaiableForActionID(String actionId)
    {

    }

    @Override
    public void startInterstitialAvaiableForActionID(String actionId)
    {

    }

    @Override
    public void onRewardForVideo()
    {

    }

    @Override
    public void onGetCurrentServerTime(Date currentServerTime)
    {

    }
}
