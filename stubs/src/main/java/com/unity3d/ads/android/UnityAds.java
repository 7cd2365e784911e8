// Stand-in for Unity Ads 1.x: init reports a fetched video at once; show() plays the current
// reward item through the listener (shown, started, completed not skipped, hidden), on the
// caller's thread; no network.
package com.unity3d.ads.android;

import android.app.Activity;

public final class UnityAds
{
	private static IUnityAdsListener listener;
	private static boolean initialised;
	private static String zone;
	private static String rewardItemKey;

	private UnityAds()
	{
	}

	public static void init(Activity activity, String gameId, IUnityAdsListener adsListener)
	{
		listener = adsListener;
		initialised = true;
		zone = null;
		rewardItemKey = null;
		listener.onFetchCompleted();
	}

	/** The stand-in has no debug output. */
	public static void setDebugMode(boolean debugMode)
	{
	}

	/** The stand-in never shows real ads. */
	public static void setTestMode(boolean testMode)
	{
	}

	/** Nothing is drawn, so the activity is not needed. */
	public static void changeActivity(Activity activity)
	{
	}

	public static boolean canShow()
	{
		return initialised;
	}

	public static boolean canShowAds()
	{
		return initialised;
	}

	public static void setZone(String zoneId)
	{
		zone = zoneId;
	}

	public static void setRewardItemKey(String itemKey)
	{
		rewardItemKey = itemKey;
	}

	/**
	 * Always reports the video completed and not skipped, for any zone set.
	 */
	public static boolean show()
	{
		if (!initialised)
		{
			return false;
		}
		listener.onShow();
		listener.onVideoStarted();
		listener.onVideoCompleted(rewardItemKey, false);
		listener.onHide();
		return true;
	}

	/** Read-back for tests. */
	public static String getZone()
	{
		return zone;
	}
}
