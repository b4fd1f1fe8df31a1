/*
 * Button entity drawn from one of two shared textures, which must be supplied through setTextures
 * before construction, with an optional AlignedText label and an optional icon attached as
 * children. Touches are handled only while X() holds and the button is enabled. Some events select
 * it and others deselect it; the j() event deselects it, runs the click action and calls g() on
 * the shared ball sprite. select and deselect switch n1 between 0 and 1 and move the children
 * between two fixed offset pairs.
 */
package ui.widget;

import com.tallevel.doodlejuggle.DoodleJuggleActivity;

import app.game.ColorPalette;
import app.game.GameSprites;

public class AnimatedButton extends b0.a_2{

	private static z0.e_2 bigTexture;
	private static z0.e_2 smallTexture;

	private Runnable clickAction;
	private String label;
	private b0.d_2 icon;
	private AlignedText labelText;
	private ButtonSize size;

	private boolean enabled;

	public static void setTextures(z0.e_2 bigTexture, z0.e_2 smallTexture){
		AnimatedButton.bigTexture = bigTexture;
		AnimatedButton.smallTexture = smallTexture;
	}

	public static float getBigWidth(){
		return bigTexture.p(0);
	}
	
	public static float getSmallWidth(){
		return smallTexture.q(0);
	}

	public AnimatedButton(float x, float y, String label){
		this(x,y,label,ButtonSize.BIG);
	}

	public AnimatedButton(float x, float y, b0.d_2 icon, ButtonSize size){
		// Built with an empty label so that no text child is created, and then the icon is
		// attached.
		this(x,y, "" , size);
		ColorPalette.addBrightTarget(icon);
		setIcon(icon);
	}

	public AnimatedButton(float x, float y, String text, ButtonSize size){
		super(
			x, 
			y, 
			(size == ButtonSize.SMALL) ? smallTexture.d() : bigTexture.d(),
			DoodleJuggleActivity.getInstance().r()
		);
		
		if(bigTexture == null || smallTexture == null)
			throw new IllegalStateException("AnimatedButton class not initialized");

		this.size = size;
		L0(true);
		setButtonEnabled(true);
		setLabel(text);
		ColorPalette.addBrightTarget(this);
	}

	@Override
	public boolean o(k0.a_2 event, float touchX, float touchY) {
		// Events are consumed here only when X() holds and the button is enabled; all other events
		// go to the superclass.
		if(X() && enabled){
			if(event.g() || event.h()){
				select();
				return true;
			} else if(event.i() || event.f()){
				deselect();
				return true;
			}else if(event.j()){
				deselect();

				if(this.clickAction != null)
					this.clickAction.run();

				GameSprites.ballSprite.g();
				return true;
			}
		}

		return super.o(event, touchX, touchY);
	}
	
	public void setButtonEnabled(boolean enabled){
		this.enabled = enabled;
		// A receives 1 or 0.4, and the label and icon then copy o0() so they follow the button.
		A(enabled ? 1f : 0.4f);
		
		if(icon != null)
			icon.A(o0());
		
		if(labelText != null)
			labelText.A(o0());
	}

	public void setIcon(b0.d_2 icon){
		// Any current icon is detached first. The new one goes to (27, 15), the same offset
		// deselect uses.
		if(this.icon != null)
			m0(this.icon);

		if(icon != null){
			this.icon = icon;
			icon.L0(true);
			g0(this.icon);
			this.icon.I(27,15);
		}
	}

	public void setClickAction(Runnable action){
		this.clickAction = action;
	}

	public void setLabel(String label){
		this.label = label;

		// The label child is created on the first non-empty text at (151, 10), centred, with room
		// for 15 characters, and later texts reuse it. Null or empty text blanks the existing
		// label rather than removing it.
		if (label != null && !label.isEmpty()){
			if(labelText == null){
				labelText = new AlignedText(
					151, 
					10,
					this.label,
					f1.b_2.CENTER,
					15
				);
				
				labelText.L0(true);
				labelText.A(o0());
				
				g0(labelText);
				
			}else{
				labelText.q1(this.label);
			}
			
			labelText.setBaseY(10);
		}else if(labelText != null){
			labelText.q1("");
		}
	}

	public void select(){
		// The j1() guard makes repeated calls do nothing. The pressed offsets move the label from
		// (151, 10) to (142, 18) and the icon from (27, 15) to (20, 22).
		if(j1() != 1){
			n1(1);
			
			if(labelText != null)
				labelText.I(142, 18);
			
			if(icon != null){
				icon.I(20,22);
			}
		}
	}

	public void deselect(){
		// Restores the offsets that setLabel and setIcon use.
		if(j1() != 0){
			n1(0);
			
			if(labelText != null)
				labelText.I(151, 10);
			
			if(icon != null)
				icon.I(27,15);
		}
	}

	public enum ButtonSize {
		BIG,
		SMALL
	}
}
