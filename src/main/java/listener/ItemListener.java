/*
 * Callback interface with two hooks: one for an item being detached, and one for an item being
 * measured with its parent's width and height.
 */
package listener;

import graphics.gl.GlStateCache;

public interface ItemListener {

    void onItemDetached(GlStateCache item);

    void onItemMeasured(GlStateCache item, int parentWidth, int parentHeight);
}
