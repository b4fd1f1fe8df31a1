package org.andengine.opengl.vbo;

/**
 * Stand-in for AndEngine's VertexBufferObjectManager. No GL: there are no buffers to manage.
 */
public class VertexBufferObjectManager {
}
