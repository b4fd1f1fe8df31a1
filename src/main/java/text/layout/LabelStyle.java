/*
 * Layout settings read directly by TextLabel through package access. By default there is no
 * wrapping, a wrap width of 0, left alignment and no extra line spacing.
 */
package text.layout;

import org.andengine.util.HorizontalAlign;

public class LabelStyle {
	WrapMode wrapMode;
	/**
	 * Read only when wrapMode is not NONE; it then also becomes the label's width.
	 */
	float wrapWidth;
	HorizontalAlign align;
	float lineSpacing;

	public LabelStyle() {
		this(WrapMode.NONE, 0, HorizontalAlign.LEFT, 0f);
	}

	public LabelStyle(WrapMode wrapMode, float wrapWidth, HorizontalAlign align, float lineSpacing) {
		this.wrapMode = wrapMode;
		this.wrapWidth = wrapWidth;
		this.align = align;
		this.lineSpacing = lineSpacing;
	}
}
