package com.tallevel.doodlejuggle.scenes;

import com.tallevel.doodlejuggle.Common;
import com.tallevel.doodlejuggle.entities.UI.AnimatedButton;

import java.util.ArrayList;

/**
 * Una escena que muestra varias opciones con botones
 * Usar addButton para la creación de los botones.
 */
public abstract class MenuBaseScene extends BaseScene implements IOnMenuOptionSelectedListener {
	/**
	 * Means nothing is chosen; it is set again on every onShow.
	 */
	protected static final int NO_SELECTED_OPTION = -1;
	
	protected ArrayList<AnimatedButton> mButtons = new ArrayList<AnimatedButton>();
	protected int mSelectedOption = NO_SELECTED_OPTION;
	protected boolean autoSetTopAndBottom = false;
	protected float mTop;
	protected float mBottom;
	
	public MenuBaseScene(String title, boolean confirmToGoBack){
		super(title, confirmToGoBack, true);
		
		mTop = 100;
		// Buttons end above the back button when it shows, or else at the bottom of the playfield.
		mBottom = mBackButton != null && mBackButtonVisible ? mBackButton.getY() : Common.PLAYFIELD_HEIGHT;
	}
	
	public MenuBaseScene(String title, boolean confirmToGoBack, float top, float bottom){
		super(title, confirmToGoBack, true);
		
		mTop = top;
		mBottom = bottom;
	}
	
	public MenuBaseScene(String title){
		this(title, false);
	}
	
	
	/**
	 * Establece el borde superior donde se dibujan los botones
	 * @param top
	 */
	public void setTop(float top){
		mTop = top;
	}
	
	/**
	 * Establece el borde inferior donde se dibujan los botones
	 * @param bottom
	 */
	public void setBottom(float bottom){
		mBottom = bottom;
	}
	
	@Override
	public void onShow(){
		super.onShow();
		
		mSelectedOption = NO_SELECTED_OPTION;
	}
	
	/**
	 * Does nothing, and does not pass the call on to BaseScene.
	 */
	@Override
	public void onHide(){
		
	}
	
	/**
	 * Se llamará cuando se seleccione la opción de menú option
	 * @param option
	 */
	@Override
	public void onMenuOptionSelectedEvent(int option) {
		// By default, any option moves to the next scene.
		gotoNextScene();
	}
	
	/**
	 * Añade una opción al menú
	 * @param text El texto del botón
	 * @param value El valor que regresará getSelectedOption
	 */
	public void addButton(String text, final int value){
		AnimatedButton button = new AnimatedButton(0, 0, text);
		button.setOnClick(new Runnable() {
			@Override
			public void run() {
				// Stored before the event so handlers can read getSelectedOption().
				mSelectedOption = value;
				onMenuOptionSelectedEvent( value );
			}});
		
		attachChild(button, true, true);
		mButtons.add( button );
		
		// Laid out again after every add, so the spacing covers all buttons added so far.
		distributeButtons();
	}
	
	/**
	 * Añade un botón invisible para poder colocar el resto de botones de forma correcta.
	 */
	public void addFakeButton(){
		// A null entry takes a slot in the layout but is never placed or drawn.
		mButtons.add( null );
		
		distributeButtons();
	}
	
	public void setButtonVisible(int index, boolean visible){
		// Indices out of range and fake slots are ignored.
		if (index >= 0 && index < mButtons.size() && mButtons.get(index) != null){
			mButtons.get(index).setVisible(visible);
			
			distributeButtons();
		}
	}
	
	/**
	 * Regresa el valor de la opción seleccionada por el usuario
	 * @return
	 */
	public int getSelectedOption(){
		return mSelectedOption;
	}
	
	protected void distributeButtons(){
		ArrayList<AnimatedButton> visibleButtons = new ArrayList<AnimatedButton>();
		
		//Generar un array que sólo contenga los botones visibles
		int nButtons = mButtons.size();
		for (int i=0; i < nButtons; i++){
			// Fake slots always count, so they keep their gap; hidden buttons give up their slot.
			if (mButtons.get(i) == null || mButtons.get(i).isVisible()){
				visibleButtons.add( mButtons.get(i) );
			}
		}
		
		//Distribuir entre top y bottom los botones visibles
		int nVisibleButtons = visibleButtons.size();
		if (nVisibleButtons > 0){
			for (int i=0; i < nVisibleButtons; i++){
				if (visibleButtons.get(i) != null){
					// Only y is set; x stays as it is.
					visibleButtons.get(i).setPosition( visibleButtons.get(i).getX(), getButtonPositionY(i, nVisibleButtons) );
				}
			}
		}
	}
	
	protected float getButtonPositionY(int buttonIndex, int nButtons){
		// Equal gaps: the free height is split into n + 1 gaps. For top 100, bottom 700 and 3
		// buttons 100 high, the gap is 75 and y is 175, 350, 525. If the buttons are taller than
		// the space, the gap is negative and they overlap.
		float separacion = (mBottom - mTop - (nButtons * AnimatedButton.getBigButtonHeight())) / (nButtons + 1);
		 
		return mTop + ((buttonIndex + 1)  * (separacion)) + (buttonIndex * AnimatedButton.getBigButtonHeight());
	}
}
