package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/** Close hides the general collateral window. */
class CloseButtonListener implements ActionListener {

	private final GeneralCollateralPanel panel;

	CloseButtonListener(GeneralCollateralPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		Window window = SwingUtilities.getWindowAncestor(panel);
		if (window != null) {
			window.setVisible(false);
		}
	}
}
