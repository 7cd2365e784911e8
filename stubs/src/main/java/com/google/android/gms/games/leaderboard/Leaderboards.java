// Stand-in for the Google Play Games leaderboards API: submitted scores are kept in the
// GoogleApiClient, the leaderboards screen is a plain Intent; no network.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Leaderboards
{
	public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";

	public Intent getAllLeaderboardsIntent(GoogleApiClient client)
	{
		return new Intent(ACTION_VIEW_LEADERBOARDS);
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score)
	{
		client.addSubmittedScore(leaderboardId, score);
	}
}
