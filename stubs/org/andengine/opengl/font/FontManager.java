package org.andengine.opengl.font;

/**
 * Stand-in for AndEngine's FontManager. No GL: there are no font textures to manage.
 */
public class FontManager {
}
