/*
 * Prompts for a new strategy name and starts a StrategyCreateAction with it. When the event comes
 * from the "new from" menu item or button, the class selected in the frame's model is passed as
 * the base and named in the dialog title. Otherwise sc stays null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import unnamed.StrategyCreateAction;

class NewStgyListener implements ActionListener {
	final StgyMonitorToolFrame monitorFrame;

	NewStgyListener(StgyMonitorToolFrame f) {
		monitorFrame = f;
	}

	public void actionPerformed(ActionEvent a) {

		StgyClass sc = null;
		if (a.getSource().equals(monitorFrame.menuItemClassesNewFrom)
				|| a.getSource().equals(monitorFrame.buttonClassesNewFrom)) { // da classe
			
			sc = (StgyClass) monitorFrame.classSelectModel.getSelectedItem();
		}
		
		final String title = ToolInstance.getI18NString(monitorFrame.getToolIdentifier(), "NEW_STGY")
				+ (sc == null ? "" : " " + ToolInstance.getI18NString(monitorFrame.getToolIdentifier(), "FROM") + " " + sc.getName());

		boolean cont = true;
		String name = "";
		// Starting from "" forces the first prompt. The loop repeats while the entry is empty or
		// the last check failed, and it offers the previous entry as the default. For example,
		// "my-stgy" fails at '-', shows the error, and is offered again for correction.
		while ((name != null && name.length() == 0) || !cont) {
			name = (String) JOptionPane.showInputDialog(monitorFrame, ToolInstance.getI18NString(monitorFrame.getToolIdentifier(), "PLEASE_SPECIFY")
					+ " "
					+ ToolInstance.getI18NString(monitorFrame.getToolIdentifier(), "ACLASSNAME"), title, JOptionPane.QUESTION_MESSAGE,
					null, null, name);
			// Cancelling the dialog yields null, so nothing is created.
			if (name == null)
				return;

			cont = true;

			// Every character must be a letter, digit or underscore, and the first bad one stops
			// the scan.
			for (int s = 0; s < name.length(); s++)
				if ("_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(name.charAt(s)) == -1
						&& "0123456789".indexOf(name.charAt(s)) == -1) {
					JOptionPane.showMessageDialog(monitorFrame, '\'' + name + "' invalid name: must be: [a-zA-Z0-9_]*", title, JOptionPane.ERROR_MESSAGE);
					cont = false;
					break;
				}
		}

		new StrategyCreateAction(monitorFrame, name, sc)
		.start();

	}

}
