/*
 * Checks a date picked in a DatePanel against the panel's own copy of today. An earlier date
 * brings up an error dialog and puts the picker back to the last accepted date. Any other date
 * becomes the new last accepted date and is passed to the tool frame's context.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.gui.util.DateUtil;
import unnamed.ResourceBundleRegistry;

/**
 * Validates date selection: rejects dates that compare before today and
 * passes valid dates on to the tool.
 */
class DateChangeValidator implements ActionListener {
	final DatePanel panel;

	DateChangeValidator(DatePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A negative compareDates result takes the error branch; zero or a positive result is
		// accepted, so today itself passes.
		if (DateUtil.compareDates(panel.getSelectedDate(), panel.today) < 0) {
			JOptionPane.showMessageDialog(panel.toolPanel.getFrame(),
					ResourceBundleRegistry.getString(panel.toolPanel.getToolId(), "WRONG_BUSINESS_DATE"),
					ResourceBundleRegistry.getString(panel.toolPanel.getToolId(), "ERROR"),
					JOptionPane.ERROR_MESSAGE);
			// Restoring lastDate puts the picker back on the most recent date that passed this
			// check.
			panel.entryField.setDate(panel.lastDate);
		} else {
			panel.lastDate = panel.getSelectedDate();
			panel.toolPanel.getToolFrame().getContext().selectDate(panel.getSelectedDate());
		}
	}
}
