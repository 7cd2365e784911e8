// Stand-in for the Google Play Games achievements API: unlocks are kept in the GoogleApiClient,
// load reports the unlocked ones, the list screen is a plain Intent; no network.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class Achievements
{
	public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

	public Intent getAchievementsIntent(GoogleApiClient client)
	{
		return new Intent(ACTION_VIEW_ACHIEVEMENTS);
	}

	public void unlockImmediate(GoogleApiClient client, String achievementId)
	{
		client.addUnlockedAchievement(achievementId);
	}

	/** Reports each unlocked achievement once, in the order first unlocked. */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload)
	{
		List<Achievement> list = new ArrayList<Achievement>();
		for (String id : new LinkedHashSet<String>(client.getUnlockedAchievementIds()))
		{
			list.add(new Achievement(id, Achievement.STATE_UNLOCKED));
		}
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(list));
	}

	public static class LoadAchievementsResult
	{
		private final List<Achievement> achievements;

		LoadAchievementsResult(List<Achievement> achievements)
		{
			this.achievements = achievements;
		}

		public Iterable<Achievement> getAchievements()
		{
			return achievements;
		}
	}
}
