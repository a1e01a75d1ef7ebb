/*
 * Receives the OK, apply and cancel actions that SettingsDialog forwards, window closing included.
 */
package unnamed;

public interface SettingsDialogListener 
{
	void onOk();  
	void onApply();
	void cancel();
}
