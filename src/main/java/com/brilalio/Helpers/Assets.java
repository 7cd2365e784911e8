/*
 * Keeps one shared AssetManager and a menu skin field; of its methods only update does any work,
 * by forwarding to the manager's own update.
 */
package com.brilalio.Helpers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Assets
{
	public static AssetManager manager = new AssetManager();
	public static Skin menuSkin;

	public static void queueLoading()
	{


	}

	public static boolean update()
	{
		return manager.update();
	}

	public static void setMenuSkin()
	{

	}
}
