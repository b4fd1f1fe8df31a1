/*
 * Base for menu screens that stack buttons vertically. Each added item becomes a button whose
 * click stores its value in selectedIndex and passes it to onItemSelected. Every addition lays the
 * list out again, and null entries act as spacers. Layout uses itemOffset as the top and
 * layoutHeight as the bottom, so both must be set before items are added to take effect.
 */
package app.scene;

import com.tallevel.doodlejuggle.GameConfig;
import java.util.ArrayList;
import ui.widget.AnimatedButton;

public abstract class MenuScene extends BaseScene{
	protected ArrayList items = new ArrayList();
	/**
	 * Holds the value of the last clicked item, not a list position; it is reset to -1 whenever
	 * the scene is shown.
	 */
	protected int selectedIndex = -1;
	protected boolean spacingEnabled = false;

	protected float layoutHeight;
	protected float itemOffset = 100f;

	//Configuration methods
	public void setLayoutHeight(float layoutHeight){
		this.layoutHeight = layoutHeight;
	}

	public void setItemOffset(float itemOffset){
		this.itemOffset = itemOffset;
	}

	//Abstract methods
	public abstract void onItemSelected(int value);

	//Overriden methods
	@Override
	public void onShow(){
		super.onShow();

		selectedIndex = -1;
	}

	@Override
	public void onHide(){
		//Override in inherit classes
	}

	//Item methods
	public void addItem(String text, final int value){
		//Create button
		AnimatedButton button = new AnimatedButton(0, 0, text);
		button.setClickAction(new Runnable(){
			@Override
			public void run() {
				onItemSelected(selectedIndex = value);
			}
		});
		attachSpriteAligned(button, true, true);

		//Add to list and layout
		items.add(button);

		layoutItems();
	}

	public void addSpacer(){
		items.add(null);

		layoutItems();
	}

	protected void layoutItems(){
		//Get visible items
		ArrayList visibleItems = new ArrayList();

		int l = items.size();
		for(int i=0; i<l; i++){
			// Spacers count as slots, while disabled buttons are dropped so the remaining ones
			// close up.
			if(items.get(i)==null || ((AnimatedButton)items.get(i)).isEnabled()){
				visibleItems.add(items.get(i));
			}
		}

		int count = visibleItems.size();

		if(count > 0){
			for(int i=0; i<count; i++){
				//Layout visible items
				if(visibleItems.get(i)!=null){
					((AnimatedButton)visibleItems.get(i)).setPosition(
						((AnimatedButton)visibleItems.get(i)).getX(),
						computeItemY(i, count)
					);
				}
			}
		}
	}

	protected float computeItemY(int index, int itemsCount){
		// Splits the free height into itemsCount+1 equal gaps, using getBigWidth as each item's
		// size. For example, height 700, offset 100 and 3 items of size 100 give vspace =
		// (700-100-300)/4 = 75, so index 1 lands at 100 + 2*75 + 100 = 350.
		float vspace = (layoutHeight-itemOffset-( ((float)itemsCount) * AnimatedButton.getBigWidth()) )/(float)(itemsCount+1);

		return itemOffset + ((index+1)*vspace ) + ((float)index*AnimatedButton.getBigWidth());
	}

	//Constructor
	public MenuScene(String title){
		this(title, false);
	}

	public MenuScene(String title, boolean showBClearScores){
		super(title, showBClearScores, true);
		// The bottom of the layout is the back button's y when it is shown, otherwise
		// GameConfig.offsetY.
		layoutHeight = (backButton!=null && hasBackButton)?backButton.getY():GameConfig.offsetY;
	}
}
