// Stand-in for the Google Play Games entry point: the achievements and leaderboards stand-ins,
// which keep their data in the GoogleApiClient they are given; no network.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games
{
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();

	private Games()
	{
	}
}
