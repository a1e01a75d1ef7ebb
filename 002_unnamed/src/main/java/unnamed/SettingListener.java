/*
 * Callback that SettingsStore calls with an event name after each put.
 */
package unnamed;

public interface SettingListener {

	public void onSettingSaved(String evt);
}
