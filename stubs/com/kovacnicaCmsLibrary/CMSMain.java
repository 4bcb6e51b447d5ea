// Stand-in for the maker's ad service (CMS): it serves no ads, so every screen runs without them.
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.kovacnicaCmsLibrary.models.CMSAd;

import java.util.ArrayList;
import java.util.Date;

public class CMSMain
{
	public interface CMSMainInterface
	{
		void onCMSReady(boolean ready);
		void bannerAvaiableForActionID(String actionId);
		void bannerUnavaibleForActionID(String actionId);
		void fullScreenADdisplayedForActionID(String actionId);
		void fullScreenADclosedForActionID(String actionId);
		void stickeeAvaiableForActionID(String actionId);
		void stickeeViewAvaiableForActionID(String actionId);
		void nativeAvaiableForActionID(String actionId);
		void startInterstitialAvaiableForActionID(String actionId);
		void onRewardForVideo();
		void onGetCurrentServerTime(Date currentServerTime);
	}

	public static void startCMS(boolean fromServer)
	{
	}

	public static void resume(Activity activity, CMSMainInterface listener)
	{
	}

	public static void pause(Activity activity)
	{
	}

	public static boolean onBackPressed()
	{
		return false;
	}

	public static boolean showInterstitialForActionID(Activity activity, String actionId)
	{
		return false;
	}

	public static void showStartInterstitialForActionID(Activity activity, String actionId)
	{
	}

	public static void showStickeeForActionID(Activity activity, String actionId)
	{
	}

	public static ViewGroup bannerViewForActionID(Activity activity, String actionId)
	{
		return null;
	}

	public static ViewGroup stickyViewForActionID(Activity activity, String actionId)
	{
		return null;
	}

	public static ArrayList<CMSAd> getNativeAdsForActionID(Activity activity, String actionId)
	{
		return new ArrayList<CMSAd>();
	}
}
