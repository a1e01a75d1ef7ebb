package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The answer to Remove Block: on Yes, the rows of refused trade reports (error or duplicate) leave
 * the table; nothing is sent.
 */
class RemoveBlockListener implements PropertyChangeListener {

	final Object[] rows;
	final TradeReportingCommonWindow window;

	RemoveBlockListener(TradeReportingCommonWindow window, Object[] rows) {
		this.window = window;
		this.rows = rows;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (!JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) || e.getNewValue() == null
				|| e.getNewValue() == JOptionPane.UNINITIALIZED_VALUE)
			return;
		if (((Integer) e.getNewValue()).intValue() == 0) {
			KeyedTableModel model = (KeyedTableModel) window.gTable.getModel();
			for (int i = 0; i < rows.length; i++)
				if (TradeReportingCommonWindow.isErrorOrDuplicate((String) model.getValueAt(rows[i], "OTCStatus")))
					model.removeRow(rows[i]);
		}
		window.setWaiting(true, null);
	}
}
