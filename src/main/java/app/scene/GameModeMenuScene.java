/*
 * Builds a menu listing the three game modes, where each button passes its mode's enum ordinal to
 * onItemSelected for a subclass to handle; the no-argument constructor uses the localized
 * game-mode string as the title.
 */
package app.scene;

import com.tallevel.doodlejuggle.GameConfig;
import com.tallevel.doodlejuggle.free.R;

public abstract class GameModeMenuScene extends MenuScene{

	public static final int classicMode = GameConfig.GameMode.CLASSIC.ordinal();
	public static final int timeAttackMode = GameConfig.GameMode.TIME_ATTACK.ordinal();
	public static final int survivalMode = GameConfig.GameMode.SURVIVAL.ordinal();

	public GameModeMenuScene(){
		this(GameConfig.context.getString(R.string.game_mode));
	}

	public GameModeMenuScene(String title) {
		super(title);

		addItem("Classic", classicMode);
		addItem("Time Attack", timeAttackMode);
		addItem("Survival", survivalMode);
	}
}
