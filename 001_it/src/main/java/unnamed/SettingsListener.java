/*
 * Receives a settings change: logging flag, settings as text, alert-sound flag.
 */
package unnamed;

public interface SettingsListener {
    public void onSettingChanged(boolean logOn, String settingsAsString, boolean alertSound);
}
