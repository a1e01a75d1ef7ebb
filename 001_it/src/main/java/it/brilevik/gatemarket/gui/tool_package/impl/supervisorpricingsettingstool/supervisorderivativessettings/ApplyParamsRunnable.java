package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import unnamed.EditableColumnTable;

/**
 * The volatilities panel's Reset all volatilities, Apply: every row takes the volatilities typed, each side that holds
 * an option, as new rows take them (the calls the fields below Calls, the puts the fields below Puts).
 */
public class ApplyParamsRunnable implements ActionListener {

	final TradesDerivativesSettingsVolatilitiesPanel panel;

	ApplyParamsRunnable(TradesDerivativesSettingsVolatilitiesPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		resetAll(panel.gTableInstruments, panel.callsBid.getText(), panel.callsAsk.getText(), panel.putsBid.getText(), panel.putsAsk.getText());
		panel.refreshTableLater(true);
	}

	/** Every row of a volatilities table takes the calls' and the puts' bid and ask given, on each side that holds an option. */
	public static void resetAll(EditableColumnTable table, String callBid, String callAsk, String putBid, String putAsk) {
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		for (int row = 0; row < table.getRowCount(); row++) {
			Object key = table.getRowController().convertRowViewToRowKey(row);
			Map values = new HashMap();
			if (model.getValueAt(key, "C_ID") != null) {
				values.put("C_BID", callBid);
				values.put("C_ASK", callAsk);
			}
			if (model.getValueAt(key, "P_ID") != null) {
				values.put("P_BID", putBid);
				values.put("P_ASK", putAsk);
			}
			try {
				model.update(key, values);
			} catch (TableException notShown) {
				notShown.printStackTrace();
			}
		}
	}

	/**
	 * A volatility of a volatilities table's row shown: the call's (else the put's) bid (else ask); none where the table
	 * no longer holds the row (another underlying chosen since the reply came).
	 */
	public static void show(EditableColumnTable table, Object rowKey, boolean isCall, boolean isBid, String volatility) {
		if (((KeyedTableModel) table.getModel()).getRowByKey(rowKey) == -1)
			return;
		try {
			((KeyedTableModel) table.getModel()).setValueAt(volatility, rowKey, (isCall ? "C_" : "P_") + (isBid ? "BID" : "ASK"));
		} catch (TableException notShown) {
			notShown.printStackTrace();
		}
	}
}
