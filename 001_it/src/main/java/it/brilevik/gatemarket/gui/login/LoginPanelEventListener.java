/*
 * Callbacks the login panel invokes for its Login and Cancel actions.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.ActionEvent;

public interface LoginPanelEventListener {

public abstract void onLogin();
public abstract void onCancel(ActionEvent ae);	
	
}
