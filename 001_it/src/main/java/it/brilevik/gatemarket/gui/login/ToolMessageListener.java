package it.brilevik.gatemarket.gui.login;

/**
 * Told by ChangePasswordPanel when the user confirms a new password.
 */
public interface ToolMessageListener {

	void submitPasswordChange();

}
