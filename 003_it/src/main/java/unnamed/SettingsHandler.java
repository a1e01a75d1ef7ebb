/*
 * Callbacks the settings dialog uses to load, save or cancel its settings.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface SettingsHandler
{
	void onCancel();

	void saveSettings(Map values);

	List getUserNotifications();

	Map getSettings();

	String getBundleName();
}
