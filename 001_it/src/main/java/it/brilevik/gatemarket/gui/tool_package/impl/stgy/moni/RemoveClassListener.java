/*
 * Removes the class selected in the monitor frame's class combo model after the user confirms,
 * running the removal on a RemoveClassThread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import unnamed.RemoveClassThread;

class RemoveClassListener implements ActionListener {
	final StgyMonitorToolFrame monitor;

	RemoveClassListener(StgyMonitorToolFrame monitor) {
		this.monitor = monitor;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The name is read before the dialog opens, so the thread gets the class that was selected
		// when the item fired. A null selection fails here.
		final String name = ((StgyClass)this.monitor.classSelectModel.getSelectedItem()).getName();
		int answer = JOptionPane.showConfirmDialog(this.monitor, ToolInstance.getI18NString(this.monitor.getToolIdentifier(), "CLASSREMOVE_AREYOUSURE", new String[]{name}), ToolInstance.getI18NString(this.monitor.getToolIdentifier(), "INFO"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		// Only OK starts the removal; cancelling or closing the dialog does nothing.
		if (answer != JOptionPane.CANCEL_OPTION && answer != JOptionPane.CLOSED_OPTION) {
			(new RemoveClassThread(this.monitor, name)).start();
		}
	}
}
