// Stand-in for the Facebook SDK app events logger: only remembers whether the app is active;
// no network.
package com.facebook;

import android.content.Context;

public class AppEventsLogger
{
	private static boolean active;

	private AppEventsLogger()
	{
	}

	public static AppEventsLogger newLogger(Context context)
	{
		return new AppEventsLogger();
	}

	public static void activateApp(Context context)
	{
		active = true;
	}

	public static void deactivateApp(Context context)
	{
		active = false;
	}

	/** Read-back for tests. */
	public static boolean isActive()
	{
		return active;
	}
}
