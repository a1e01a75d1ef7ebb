package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

/**
 * Propagates date selection changes from the panel to the tool frame
 * and refreshes the frame.
 */
class DateSelectionHandler implements ActionListener {
	final DatePanel panel;

	DateSelectionHandler(DatePanel panel) {
		this.panel = panel;
	}

	/**
	 * Pushes the picked date to the panel and frame, then redraws the report list.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Date date = panel.getSelectedDate();
		panel.toolPanel.setDate(date);
		InfoReportToolFrame frame = (InfoReportToolFrame) panel.toolPanel.getFrame();
		frame.setDate(date);
		frame.getContext().selectDate(date);
	}
}
