package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureManager. No GL: there are no textures to manage.
 */
public class TextureManager {
}
