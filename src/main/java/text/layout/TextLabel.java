/*
 * Text shape that lays out its string into lines, measures them and sizes itself before passing
 * the geometry to a TextMesh. setText splits or wraps the text using the LabelStyle, records each
 * line's width, and sets width, height and the rotation and scale centres. The mesh then builds
 * vertices, and draw renders only the vertices for the visible character count. The mesh and its
 * capacity are fixed at construction, sized by maxChars.
 */
package text.layout;

import align.HorizontalAlign;

import buffer.BufferManager;
import buffer.DrawType;

import collection.FloatArrayList;
import collection.FloatList;

import app.base.BasicLabel;

import font.Font;
import font.FontUtils;

import graphics.gl.GlStateCache;

import java.util.ArrayList;

import mesh.DefaultTextMesh;
import mesh.TextMesh;

import render.RenderContext;

import shader.DefaultShaderProgram;
import shader.ShaderProgram;

import shape.Shape;

import vbo.VertexAttributes;
import vbo.VertexAttributesBuilder;

public class TextLabel extends Shape {

	/**
	 * Position and texture coordinates use two components each, and color uses four normalized
	 * components.
	 */
	public static final VertexAttributes ATTRIBUTES = (new VertexAttributesBuilder(3)).add(0, "a_position", 2, 5126, false).add(1, "a_color", 4, 5121, true).add(3, "a_textureCoordinates", 2, 5126, false).build();

	protected final TextMesh mesh;
	protected LabelStyle style;
	protected CharSequence text;
	protected final Font font;

	protected float measuredWidth;
	protected final int maxChars;
	/**
	 * Six vertices per character; for example, 10 characters allow 60 vertices.
	 */
	protected final int maxVertexCount;
	protected int visibleVertexCount;
	protected int visibleCount;

	/**
	 * setText replaces this reference with the list that FontUtils returns.
	 */
	protected ArrayList lines = new ArrayList(1);
	protected FloatList lineWidths = new FloatArrayList(1);
	protected float contentWidth;

	public TextLabel(float x, float y, Font font, CharSequence text, BufferManager usage) {
		this(x, y, font, text, usage, DrawType.STATIC);
	}

	@Override
	protected void onUpdateColor() {
		mesh.updateColor(this);
	}

	@Override
	protected void preDraw(GlStateCache glState, RenderContext renderContext) {
		// The font texture and mesh are bound before the base preDraw, and the mesh is unbound
		// after the base postDraw, so the base work runs with both in place.
		font.getTexture().bind(glState);
		mesh.bind(glState, shaderProgram);
		super.preDraw(glState, renderContext);
	}

	@Override
    protected void postDraw(GlStateCache glState, RenderContext renderContext) {
		super.postDraw(glState, renderContext);

		mesh.unbind(glState, shaderProgram);
	}

	@Override
	protected void onUpdateVertices() {
		mesh.updateVertices(this);
	}

	public int getMaxChars() {
		return maxChars;
	}

	public Font getFont() {
		return font;
	}

	public HorizontalAlign getAlign() {
		return style.align;
	}

	public float getLineSpacing() {
		return style.lineSpacing;
	}

	public float getContentWidth() {
		return contentWidth;
	}

	public FloatList getLineWidths() {
		return lineWidths;
	}

	public ArrayList getLines() {
		return lines;
	}

	public CharSequence getText() {
		return text;
	}

	@Override
	public TextMesh getMesh() {
		return mesh;
	}

	@Override
	protected void draw(GlStateCache glState, RenderContext renderContext) {
		// Only visibleVertexCount vertices are drawn, so setVisibleCount controls how many
		// characters appear.
		mesh.draw(4, visibleVertexCount);
	}

	public void refresh() {
		setText(text);
	}

	public void setVisibleCount(int count) {
		// The mesh is sized from maxChars, so a larger count is rejected; with maxChars 10, a
		// count of 11 throws and a count of 4 gives 24 vertices.
		if (count > maxChars)
			throw new BasicLabel("Characters: maximum: '" + maxChars + "' required: '" + count + "'.");

		visibleCount = count;
		visibleVertexCount = visibleCount * 6;
	}

	public void setAlign(HorizontalAlign align) {
		// The style object is shared by reference, so this alignment also affects any other label
		// built with the same LabelStyle.
		style.align = align;
		refresh();
	}

	/**
	 * Example with no wrapping: lines of width 40 and 65, a line height of 20 and spacing of 4
	 * give width 65 and height 2×20+1×4=44, with centres at (32.5, 22).
	 */
	public void setText(CharSequence text) {
		this.text = text;

		Font workingFont = font;
		lines.clear();
		lineWidths.clear();

		if (style.wrapMode == WrapMode.NONE) {
			lines = (ArrayList) FontUtils.splitLines(text, lines);
		} else {
			lines = (ArrayList) (FontUtils.wrapLines(workingFont, text, lines, style.wrapMode, style.wrapWidth));
		}

		int maxLines = lines.size();
		float longestLine = 0;

		for (int i = 0; i < maxLines; i++) {
			Object line = lines.get(i);

			float lineWidth = (FontUtils.measureText(workingFont, (CharSequence) line));
			longestLine = Math.max(longestLine, lineWidth);
			lineWidths.add(lineWidth);
		}

		measuredWidth = longestLine;

		if (style.wrapMode == WrapMode.NONE) {
			contentWidth = measuredWidth;
		} else {
			// When wrapping, the width is the wrap width even if every line is shorter.
			contentWidth = style.wrapWidth;
		}

		width = contentWidth;
		height = (maxLines * workingFont.getLineHeight()) + ((maxLines - 1) * style.lineSpacing);
		rotationCenterX = width * 0.5f;
		rotationCenterY = height * 0.5f;
		scaleCenterX = rotationCenterX;
		scaleCenterY = rotationCenterY;

		onUpdateVertices(); // Set mesh geometry.
	}

	public TextLabel(float x, float y, Font font, CharSequence text, BufferManager usage, DrawType usageHint) {
		this(x, y, font, text, new LabelStyle(), usage, usageHint);
	}

	public TextLabel(float x, float y, Font font, CharSequence text, LabelStyle style, BufferManager usage, DrawType usageHint) {
		// Capacity defaults to the initial text's length.
		this(x, y, font, text, text.length(), style, usage, usageHint);
	}

	public TextLabel(float x, float y, Font font, CharSequence text, int maxChars, BufferManager usage) {
		this(x, y, font, text, maxChars, usage, DrawType.STATIC);
	}

	public TextLabel(float x, float y, Font font, CharSequence text, int maxChars, BufferManager usage, DrawType usageHint) {
		this(x, y, font, text, maxChars, new LabelStyle(), usage, usageHint);
	}

	public TextLabel(float x, float y, Font font, CharSequence text, int maxChars, LabelStyle style, BufferManager usage, DrawType usageHint) {
		// The buffer holds maxChars × 5 × 6 entries, which is 300 for 10 characters.
		this(x, y, font, text, maxChars, style, new DefaultTextMesh(usage, maxChars * 5 * 6, usageHint, true, ATTRIBUTES));
	}

	public TextLabel(float x, float y, Font font, CharSequence text, int maxChars, LabelStyle style, TextMesh mesh) {
		this(x, y, font, text, maxChars, style, mesh, DefaultShaderProgram.getInstance());
	}

	public TextLabel(float x, float y, Font font, CharSequence text, int maxChars, LabelStyle style, TextMesh mesh, ShaderProgram shader) {
		// Width and height start at 0 and are set by setText below.
		super(x, y, 0, 0, shader);
		this.font = font;
		this.style = style;
		this.maxChars = maxChars;
		this.maxVertexCount = maxChars * 6;
		this.mesh = mesh;

		// The mesh and style must be assigned first, because onUpdateColor and setText both use
		// them.
		onUpdateColor();
		setText(text);
		setBlendingEnabled(true);
		initBlendFunction(font.getTexture());
	}
}
