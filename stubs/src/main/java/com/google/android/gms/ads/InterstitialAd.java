// Stand-in for the Google Mobile Ads interstitial: loadAd makes it loaded at once (reported through
// the listener), show() counts the show and closes it at once through the listener; no network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private AdListener listener;
	private boolean loaded;
	private int showCount;

	public InterstitialAd(Context context)
	{
	}

	/** No ad is fetched, so the unit id is not needed. */
	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
		if (listener != null)
		{
			listener.onAdLoaded();
		}
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	/** Shows only a loaded ad; it is then no longer loaded and is closed at once. */
	public void show()
	{
		if (!loaded)
		{
			return;
		}
		loaded = false;
		showCount++;
		if (listener != null)
		{
			listener.onAdClosed();
		}
	}

	/** Read-back for tests: how many times an ad was shown. */
	public int getShowCount()
	{
		return showCount;
	}
}
