// Stand-in for Google Play Services Analytics: one instance per process that hands out trackers
// and remembers them; no network.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ignores xmlResId, which the real method reads tracker settings from.
 */
public class GoogleAnalytics
{
	private static GoogleAnalytics instance;

	private final List<Tracker> trackers = new ArrayList<Tracker>();

	private GoogleAnalytics()
	{
	}

	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker newTracker(int xmlResId)
	{
		Tracker tracker = new Tracker();
		trackers.add(tracker);
		return tracker;
	}

	/** Read-back for tests: the trackers created so far, oldest first. */
	public List<Tracker> getTrackers()
	{
		return Collections.unmodifiableList(trackers);
	}
}
