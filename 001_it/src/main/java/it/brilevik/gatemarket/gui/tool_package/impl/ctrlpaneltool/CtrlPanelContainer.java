package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.Component;

/**
 * A place of the control panel that takes the panels built for it (the links panel adds itself).
 */
public interface CtrlPanelContainer {

	void addPanel(Component panel);
}
