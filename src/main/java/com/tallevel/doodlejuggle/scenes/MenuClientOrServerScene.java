/*
 * Builds the two-player menu that asks whether to create or join a game; create is listed first
 * and reports MENU_OPTION_SERVER, while join reports MENU_OPTION_CLIENT.
 */
package com.tallevel.doodlejuggle.scenes;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.R;

public class MenuClientOrServerScene extends MenuBaseScene {
	public static final int MENU_OPTION_CLIENT = 0;
	public static final int MENU_OPTION_SERVER = 1;

	public MenuClientOrServerScene() {
		super(Common.CONTEXT.getString(R.string.create_game_or_join));
		
		addButton(Common.CONTEXT.getString(R.string.create_game), MENU_OPTION_SERVER);
		addButton(Common.CONTEXT.getString(R.string.join_game), MENU_OPTION_CLIENT);		
	}
}
