// Stand-in for a Google Play Games achievement: an id and its state.
package com.google.android.gms.games.achievement;

public class Achievement
{
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	private final String achievementId;
	private final int state;

	Achievement(String achievementId, int state)
	{
		this.achievementId = achievementId;
		this.state = state;
	}

	public String getAchievementId()
	{
		return achievementId;
	}

	public int getState()
	{
		return state;
	}
}
