// Stand-in for the Google Play Services API client: holds the signed-in player's games data in
// memory (achievements unlocked, scores submitted); no connection, no network.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Concrete here; the real GoogleApiClient is abstract and made through its Builder.
 */
public class GoogleApiClient
{
	private final List<String> unlockedAchievementIds = new ArrayList<String>();
	private final List<SubmittedScore> submittedScores = new ArrayList<SubmittedScore>();

	/** One entry per unlock call, in call order (an id unlocked twice appears twice). */
	public List<String> getUnlockedAchievementIds()
	{
		return Collections.unmodifiableList(unlockedAchievementIds);
	}

	/** One entry per submitted score, in call order. */
	public List<SubmittedScore> getSubmittedScores()
	{
		return Collections.unmodifiableList(submittedScores);
	}

	/** Used by the games stand-in (Games.Achievements). */
	public void addUnlockedAchievement(String achievementId)
	{
		unlockedAchievementIds.add(achievementId);
	}

	/** Used by the games stand-in (Games.Leaderboards). */
	public void addSubmittedScore(String leaderboardId, long score)
	{
		submittedScores.add(new SubmittedScore(leaderboardId, score));
	}

	public static final class SubmittedScore
	{
		public final String leaderboardId;
		public final long score;

		SubmittedScore(String leaderboardId, long score)
		{
			this.leaderboardId = leaderboardId;
			this.score = score;
		}

		@Override
		public String toString()
		{
			return leaderboardId + "=" + score;
		}
	}
}
