// Stand-in for Google Play Services Analytics: a tracker that keeps the hits it was sent and its
// screen name in memory; no network.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker
{
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private String screenName;

	Tracker()
	{
	}

	/** Nothing is collected by the stand-in. */
	public void enableAdvertisingIdCollection(boolean enabled)
	{
	}

	public void setScreenName(String screenName)
	{
		this.screenName = screenName;
	}

	/** Keeps a copy of the hit; the current screen name is added under "&cd" when one is set. */
	public void send(Map<String, String> hit)
	{
		Map<String, String> copy = new LinkedHashMap<String, String>(hit);
		if (screenName != null && !copy.containsKey("&cd"))
		{
			copy.put("&cd", screenName);
		}
		hits.add(copy);
	}

	/** Read-back for tests: the hits sent, oldest first. */
	public List<Map<String, String>> getHits()
	{
		return Collections.unmodifiableList(hits);
	}

	/** Read-back for tests. */
	public String getScreenName()
	{
		return screenName;
	}
}
