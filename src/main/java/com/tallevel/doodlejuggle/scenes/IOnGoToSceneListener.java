package com.tallevel.doodlejuggle.scenes;

/**
 * Called by scene changes around a scene becoming visible or hidden.
 */
public interface IOnGoToSceneListener {
	/**
	 * Se llama antes de que la escena vaya a estar visible 
	 */
	public void onShow();

	/**
	 * Se llama antes de que la escena pase a estar oculta
	 */
	public void onHide();
}
