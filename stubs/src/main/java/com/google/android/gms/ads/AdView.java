// Stand-in for the Google Mobile Ads banner: an empty View that records whether it was loaded,
// paused or destroyed; no network, nothing drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
	private boolean loaded;
	private boolean paused;
	private boolean destroyed;

	public AdView(Context context)
	{
		super(context);
	}

	/** Nothing is drawn, so the size is not needed. */
	public void setAdSize(AdSize adSize)
	{
	}

	/** No ad is fetched, so the unit id is not needed. */
	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		paused = false;
	}

	public void destroy()
	{
		destroyed = true;
	}

	/** Read-back for tests. */
	public boolean isLoaded()
	{
		return loaded;
	}

	/** Read-back for tests. */
	public boolean isPaused()
	{
		return paused;
	}

	/** Read-back for tests. */
	public boolean isDestroyed()
	{
		return destroyed;
	}
}
