/*
 * Callbacks that a SoundFilePanel sends when a file is chosen and when the Active box changes.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

public interface SoundFileListener {
	public void updateFile(String file);

	public void onActiveChanged(boolean active, String eventFile);
}
