// Stand-in for the Google Play Games achievements API: unlocks are kept in the GoogleApiClient,
// load reports the game's achievements (those a test defines) and the unlocked ones, the list
// screen is a plain Intent; no network.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Achievements
{
	public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

	public Intent getAchievementsIntent(GoogleApiClient client)
	{
		return new Intent(ACTION_VIEW_ACHIEVEMENTS);
	}

	/**
	 * Returns nothing here; the real unlockImmediate returns a PendingResult of the update.
	 */
	public void unlockImmediate(GoogleApiClient client, String achievementId)
	{
		client.addUnlockedAchievement(achievementId);
	}

	/** The game's achievements; the real service knows them from the Play Console, the stand-in only those a test defines. */
	private static final Set<String> definedIds = new LinkedHashSet<String>();

	/** TEST ONLY: the game has this achievement, so load reports it even while it is locked. */
	public static synchronized void defineForTest(String achievementId)
	{
		definedIds.add(achievementId);
	}

	/** TEST ONLY: the game has no achievements again. */
	public static synchronized void clearForTest()
	{
		definedIds.clear();
	}

	/** Reports each defined or unlocked achievement once, unlocked or else revealed (locked). */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload)
	{
		Set<String> ids;
		synchronized (Achievements.class)
		{
			ids = new LinkedHashSet<String>(definedIds);
		}
		ids.addAll(client.getUnlockedAchievementIds());
		List<Achievement> list = new ArrayList<Achievement>();
		for (String id : ids)
		{
			boolean unlocked = client.getUnlockedAchievementIds().contains(id);
			list.add(new Achievement(id, unlocked ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED));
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
