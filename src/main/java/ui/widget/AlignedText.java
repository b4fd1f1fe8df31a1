/*
 * Text entity that keeps an anchor point (baseX, baseY) and places its drawn position left of,
 * centred on, or ending at that anchor, depending on g1(). The placement is recomputed whenever
 * the text or the anchor changes. Fonts are shared by all instances and must be set through
 * setFonts before any instance is built. Each instance registers with ColorPalette as a bright
 * target.
 */
package ui.widget;

import com.tallevel.doodlejuggle.DoodleJuggleActivity;

import app.game.ColorPalette;

public class AlignedText extends d0.b_2 {
	private static m0.a_2 bigFont;
	private static m0.a_2 smallFont;
	
	protected float baseX;
	protected float baseY;

	
	public static void setFonts(m0.a_2 bigFont, m0.a_2 smallFont){
		AlignedText.bigFont = bigFont;
		AlignedText.smallFont = smallFont;
	}
	
	public static m0.a_2 getFont(TextSize size){
		return (size == TextSize.BIG) ? AlignedText.bigFont : AlignedText.smallFont;
	}
	
	public static int getTextLength(String text){
		return text.length();		
	}
	
	/**
	 * Defaults to the big font.
	 */
	public AlignedText(float x, float y, String text, f1.b_2 align, int maxChars){
		this(x,y,TextSize.BIG,text,align,maxChars);
	}
	

	public AlignedText(float x, float y, TextSize size, String label, f1.b_2 align, int maxChars){
		super(
			x, 
			y, 
			(size == TextSize.BIG) ? AlignedText.bigFont : AlignedText.smallFont, 
			"", 
			maxChars,
			DoodleJuggleActivity.getInstance().r()
		);

		if(AlignedText.bigFont == null || AlignedText.smallFont == null)
			throw new IllegalStateException( "AlignedText has not been initialized" );

		// A null label becomes empty text.
		String text = (label == null) ? "" : label;
		p1(align);
		q1(text);
		baseX = x;
		baseY = y;
		realign();

		ColorPalette.addBrightTarget(this);
	}

	/**
	 * For example, with CENTER, baseX 151 and a width from a() of 100, the left edge is 101. Any
	 * alignment other than LEFT or CENTER gives 51.
	 */
	private void realign(){
		final float textWidth = a();
		final float left;

		if(g1() == f1.b_2.LEFT)
			left = baseX;
		else if(g1() == f1.b_2.CENTER)
			left = baseX - (0.5f * textWidth);
		else
			left = baseX - textWidth;

		super.I(left, baseY);
	}

	@Override
	public void I(float x, float y){
		baseY = y;
		baseX = x;
		realign();
	}

	@Override
	public void q1(CharSequence text){
		// The check compares references with Z, so passing the same CharSequence object skips both
		// the update and the realign.
		if(Z != text){
			super.q1(text);
			realign();
		}
	}

	public void setBaseY(float y){
		baseY = y;
		realign();
	}
	
	public enum TextSize{
		BIG,
		SMALL
	}
}
