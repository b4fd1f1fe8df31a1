package com.tallevel.doodlejuggle.scenes;

/**
 * Gets the value that was given to the chosen button.
 */
public interface IOnMenuOptionSelectedListener {
	/**
	 * Se llamará cuando se seleccione la opción de menú option
	 * @param option
	 */
	public void onMenuOptionSelectedEvent(int option);
}
