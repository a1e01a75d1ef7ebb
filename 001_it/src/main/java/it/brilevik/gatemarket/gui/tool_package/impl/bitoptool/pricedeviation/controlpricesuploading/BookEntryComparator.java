package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Submit: sends the control price of each valid row (an instrument found in the dictionary) to the bitop
 * server, off the Swing thread, with the window disabled meanwhile; the answers mark the rows.
 */
class BookEntryComparator implements Runnable {

	final ControlPricesPanel panel;
	final Window window;

	BookEntryComparator(ControlPricesPanel panel, Window window) {
		this.panel = panel;
		this.window = window;
	}

	@Override
	public void run() {
		try {
			ControlPricesUploadingTool tool = (ControlPricesUploadingTool) panel.listener;
			KeyedTableModel model = (KeyedTableModel) panel.table.getModel();
			int n = model.getRowCount();
			for (int i = 0; i < n; i++) {
				Object key = model.getRowKey(i);
				if (!(key instanceof Instrument) || !"Y".equals(model.getValueAt(key, "Validity"))) continue;
				Object price = model.getValueAt(key, "10384");
				tool.sendPriceUpdate(tool, (Instrument) key, price == null ? null : String.valueOf(price));
			}
		} finally {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					window.setEnabled(true);
				}
			});
		}
	}
}
