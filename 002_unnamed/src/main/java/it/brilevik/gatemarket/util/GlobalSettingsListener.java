/*
 * Callback that putSetting invokes with SAVE_GLOBAL_SETTINGS after each stored setting.
 */
package it.brilevik.gatemarket.util;

public interface GlobalSettingsListener {
	public void saveSettings(String command);
}
