// Stand-in for the maker's ad service (CMS): a native ad; the stand-in never hands one out.
package com.kovacnicaCmsLibrary.models;

import android.app.Activity;
import android.view.View;

public class CMSAd
{
	public String iconLink()
	{
		return null;
	}

	public String getName()
	{
		return null;
	}

	public String getCallToAction()
	{
		return null;
	}

	public void registerViewForInteraction(Activity activity, View view)
	{
	}

	public View mustIncludeView(Activity activity)
	{
		return null;
	}
}
