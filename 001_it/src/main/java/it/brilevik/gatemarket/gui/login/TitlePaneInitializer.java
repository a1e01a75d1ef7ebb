/*
 * Listens for property changes on a login tool frame's root pane and initializes the undecorated
 * title pane once it is installed.
 */
package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;
import it.brilevik.gatemarket.gui.util.laf.UndecTitlePane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JRootPane;

class TitlePaneInitializer implements PropertyChangeListener {

final LoginTool.LoginToolFrame frame;

TitlePaneInitializer(LoginTool.LoginToolFrame frame) {
	this.frame= frame;
}

public void propertyChange(PropertyChangeEvent evt) {
	JRootPane rp= frame.getRootPane();
	// The root pane UI must be an UndecRootPaneUI; otherwise this cast throws ClassCastException.
	UndecRootPaneUI rpui= (UndecRootPaneUI)rp.getUI();
	UndecTitlePane titlePane= rpui.getTitlePane();
	titlePane.initialize();
	// one-shot listener: only the first title pane change is handled
	rp.removePropertyChangeListener("titlePane", this);
}
}
