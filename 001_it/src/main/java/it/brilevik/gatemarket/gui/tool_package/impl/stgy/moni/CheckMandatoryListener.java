/*
 * Checks the mandatory parameters of each selected instance. Every instance that passes is
 * launched at once on its own LaunchInstanceThread. Those that fail are collected and shown after
 * the loop in a single warning dialog, each listed with the details checkMandatory wrote for it,
 * indented beneath.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import unnamed.LaunchInstanceThread;

class CheckMandatoryListener implements ActionListener {
	final StgyMonitorToolFrame frame;

	CheckMandatoryListener(StgyMonitorToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Instance[] instances = this.frame.getSelectedInstances();
		StringBuffer failures = new StringBuffer();
		StringBuffer details = new StringBuffer();

		for (int i = 0; i < instances.length; ++i) {
			Instance instance = instances[i];
			String[] parameters = instance.getParamValues();
			// One details buffer is reused for all instances, so it is emptied before each check.
			details.delete(0, details.length());
			if (StgyMonitorToolFrame.checkMandatory(parameters, instance.getStgyClass().getParams(), null, false, details, this.frame.getToolIdentifier(), this.frame)) {
				(new LaunchInstanceThread(this.frame, instance)).start();
			} else {
				// Each failure begins with a dash. Every dash in the details becomes eight spaces
				// and a dash, so a detail "-p1" is listed as "        -p1" under its instance.
				failures.append("-").append(instance.toString()).append('\n').append(details.toString().replace("-", "        -"));
			}
		}

		// No dialog appears when all pass or when nothing is selected.
		if (failures.length() > 0) {
			StringBuffer message = new StringBuffer();
			message.append(ToolInstance.getI18NString(this.frame.getToolIdentifier(), "INSTANCES_CHK_MAND_KO")).append(':').append('\n').append(failures.toString());
			JOptionPane.showMessageDialog(this.frame, message.toString(), ToolInstance.getI18NString(this.frame.getToolIdentifier(), "WARNING"), JOptionPane.WARNING_MESSAGE);
			message = null;
		}

		failures = null;
		details = null;
	}
}
