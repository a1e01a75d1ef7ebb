package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersalarms;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Shows the selected alarm's message in the window's status line. */
class ActionEntry implements ListSelectionListener {

	private final MarketMakerAlarmsPanel panel;

	ActionEntry(MarketMakerAlarmsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) return;
		JTable table = panel.findTable();
		int row = table == null ? -1 : table.getSelectedRow();
		if (row < 0) {
			panel.showMessage(null, "");
			return;
		}
		int column = -1;
		for (int i = 0; i < table.getColumnCount(); i++) {
			if (BitopToolConstants.MESSAGE_COLUMN.equals(String.valueOf(table.getColumnModel().getColumn(i).getIdentifier()))) column = i;
		}
		Object message = column < 0 ? null : table.getValueAt(row, column);
		panel.showMessage(null, message == null ? "" : message.toString());
	}
}
