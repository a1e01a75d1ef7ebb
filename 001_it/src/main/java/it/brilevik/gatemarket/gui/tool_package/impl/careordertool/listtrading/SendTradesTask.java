package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Color;
import java.awt.Window;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Off the event thread: the selected rows are sent one after another, each waiting for the answer
 * of its order, which the row's Response shows; the window leaves its wait state at the end.
 */
class SendTradesTask implements Runnable {

	final ListTrading listTrading;
	final List rowKeys;
	final Window window;

	SendTradesTask(ListTrading listTrading, List rowKeys, Window window) {
		this.listTrading = listTrading;
		this.rowKeys = rowKeys;
		this.window = window;
	}

	public void run() {
		listTrading.lock = new CancelButtonListener();
		for (int i = 0; i < rowKeys.size(); i++) {
			String rowKey = (String) rowKeys.get(i);
			listTrading.openOrderEntry(rowKey);
			final String key = rowKey;
			final boolean sent = listTrading.lock.successful;
			final String response = sent ? "Order sent" : "Refused: " + listTrading.lock.message;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					listTrading.setValueAt(response, key, ListTrading.COL_RESPONSE);
					listTrading.gTable.setBackground(key, ListTrading.COL_RESPONSE, sent ? Color.GREEN : Color.YELLOW);
				}
			});
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ToolFrame.setWaitState((JFrame) window, true);
			}
		});
	}
}
