package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

/**
 * The page number typed: Enter loads that page of the last query.
 */
class PageChooserField extends JFormattedTextField implements ActionListener {

	final HistoricalTradesFrame frame;

	PageChooserField(HistoricalTradesFrame frame, NumberFormatter formatter) {
		super(formatter);
		this.frame = frame;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		Object page = getValue();
		if (page instanceof Number) {
			frame.loadPage(frame.lastQuery, ((Number) page).intValue());
		}
	}
}
