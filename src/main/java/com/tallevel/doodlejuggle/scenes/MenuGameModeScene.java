/*
 * Offers a game-mode menu with Classic, Time Attack and Survival buttons, and setPlayerMode shows
 * button 0 only when play is single-player.
 */
package com.tallevel.doodlejuggle.scenes;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.R;

public class MenuGameModeScene extends MenuBaseScene {
	/**
	 * Option values are the GameMode ordinals, so a chosen value can index
	 * Common.GameMode.values() directly.
	 */
	public static final int MENU_OPTION_CLASSIC = Common.GameMode.CLASSIC.ordinal();
	public static final int MENU_OPTION_TIMEATTACK = Common.GameMode.TIME_ATTACK.ordinal();
	public static final int MENU_OPTION_SURVIVAL = Common.GameMode.SURVIVAL.ordinal();
		
	public MenuGameModeScene(){
		this(Common.CONTEXT.getString(R.string.game_mode));		
	}

	public MenuGameModeScene(String title) {
		super(title);
		
		addButton("Classic", MENU_OPTION_CLASSIC);
		addButton("Time Attack", MENU_OPTION_TIMEATTACK);
		addButton("Survival", MENU_OPTION_SURVIVAL);
	}
	
	public void setPlayerMode(Common.PlayerMode pPlayerMode) {
		// Button 0 is only offered in single player mode.
		setButtonVisible(0, pPlayerMode == Common.PlayerMode.SINGLE);
	}
}
