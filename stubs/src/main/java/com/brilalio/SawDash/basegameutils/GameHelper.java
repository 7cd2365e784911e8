// Stand-in for the BaseGameUtils GameHelper (Google Play Games sign-in): signed out at first; a
// user-initiated sign-in succeeds at once through the listener; sign-out signs out. There is no
// automatic sign-in at start. No connection, no network.
package com.brilalio.SawDash.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper
{
	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient apiClient = new GoogleApiClient();
	private GameHelperListener listener;
	private boolean signedIn;

	public GameHelper(Activity activity, int clientsToUse)
	{
	}

	/** The stand-in has no debug output. */
	public void enableDebugLog(boolean enabled)
	{
	}

	public void setup(GameHelperListener listener)
	{
		this.listener = listener;
	}

	public boolean isSignedIn()
	{
		return signedIn;
	}

	public GoogleApiClient getApiClient()
	{
		return apiClient;
	}

	public void beginUserInitiatedSignIn()
	{
		signedIn = true;
		if (listener != null)
		{
			listener.onSignInSucceeded();
		}
	}

	public void signOut()
	{
		signedIn = false;
	}

	private int lastActivityRequestCode = -1;

	/** No sign-in screen is ever started, so there is no result to handle; the request code is kept. */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		lastActivityRequestCode = requestCode;
	}

	/** TEST ONLY: the request code of the last activity result handed in, or -1. */
	public int getLastActivityRequestCodeForTest()
	{
		return lastActivityRequestCode;
	}

	/** No automatic sign-in: the player stays as they were. */
	public void onStart(Activity activity)
	{
	}

	public void onStop()
	{
	}
}
